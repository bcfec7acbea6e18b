/* Stand-in for the integration server's API, which is not to be had here: only what this adapter and its example use. */
package de.lanritro.x4.auth.api;

import de.lanritro.x4.auth.api.exception.AuthenticationContextException;

/**
 * Finds the user logged in for the call on the current thread, as the server's part set it.
 */
public class AuthenticatedUserLookup {

    private static final ThreadLocal<AuthenticatedUser> CURRENT_USER = new ThreadLocal<>();

    /**
     * Sets the current thread's user; null means no user is logged in.
     */
    public static void setAuthenticatedUser(AuthenticatedUser user) {
        CURRENT_USER.set(user);
    }

    public AuthenticatedUser getAuthenticatedUserOrThrow() throws AuthenticationContextException {
        AuthenticatedUser user = CURRENT_USER.get();
        if (user == null) {
            throw new AuthenticationContextException("No authenticated user in the current context");
        }
        return user;
    }
}

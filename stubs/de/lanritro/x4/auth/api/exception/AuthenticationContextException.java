/* Stand-in for the integration server's API, which is not to be had here: only what this adapter and its example use. */
package de.lanritro.x4.auth.api.exception;

public class AuthenticationContextException extends Exception {

    public AuthenticationContextException(String message) {
        super(message);
    }
}

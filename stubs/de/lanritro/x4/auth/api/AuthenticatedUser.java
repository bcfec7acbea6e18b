/* Stand-in for the integration server's API, which is not to be had here: only what this adapter and its example use. */
package de.lanritro.x4.auth.api;

import java.util.List;

/**
 * The logged-in user, as the server's auth layer hands it on.
 */
public class AuthenticatedUser {

    private final String username;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String accessToken;
    private final String sessionId;
    private final String tokenPayload;
    private final List<String> associatedGroups;

    public AuthenticatedUser(String username, String firstName, String lastName, String email, String accessToken,
                             String sessionId, String tokenPayload, List<String> associatedGroups) {
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.accessToken = accessToken;
        this.sessionId = sessionId;
        this.tokenPayload = tokenPayload;
        this.associatedGroups = associatedGroups;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTokenPayload() {
        return tokenPayload;
    }

    public List<String> getAssociatedGroups() {
        return associatedGroups;
    }
}

// Stand-in for the Microsoft Live SDK, written for this project: the tokens of a signed-in user.
package com.microsoft.live;

public class LiveConnectSession {

    private final String accessToken;
    private final String refreshToken;
    private long expiresAtMillis;

    LiveConnectSession(String accessToken, String refreshToken, long expiresAtMillis) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAtMillis = expiresAtMillis;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    /**
     * Ends the session at logout: it counts as expired from then on.
     */
    void expire() {
        expiresAtMillis = 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}

package com.dravolor.app.entity;

/**
 * The token pair the auth endpoints answer with; expiresIn is the access token's life in seconds.
 */
public class AuthBean {
    private String accessToken;
    private String refreshToken;
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}

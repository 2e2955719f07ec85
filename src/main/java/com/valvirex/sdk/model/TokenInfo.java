package com.valvirex.sdk.model;

/**
 * An access token with its lifetime in seconds.
 */
public class TokenInfo {

    private String accessToken;
    /**
     * The lifetime is in seconds, so 3600 means one hour from when the token was issued.
     */
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}

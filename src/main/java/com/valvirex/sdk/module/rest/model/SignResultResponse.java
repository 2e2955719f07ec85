package com.valvirex.sdk.module.rest.model;

/**
 * Outcome of a sign-in during a meeting.
 */
public class SignResultResponse {

    private String signId;
    private boolean success;

    public String getSignId() {
        return signId;
    }

    public boolean isSuccess() {
        return success;
    }
}

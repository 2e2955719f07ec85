package com.valvirex.sdk.module.rest.model;

/**
 * Outcome of a sign-in during a meeting.
 */
public class SignResultResponse {

    private String signId;
    private boolean success;
    /** One of SignStatus. */
    private String status;

    public SignResultResponse(String signId, String status) {
        this.signId = signId;
        this.status = status;
        // success is fixed at construction. Only an exact, case-sensitive "SUCCESS" counts, and a
        // null status gives false.
        this.success = "SUCCESS".equals(status);
    }

    public String getSignId() {
        return signId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }
}

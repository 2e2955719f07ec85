package com.valvirex.sdk.otf;

/**
 * The account the meeting cloud answered a login with.
 */
public class LoginResponseData {

    /**
     * All fields are final, so a built instance can be shared across threads.
     */
    private final long userId;
    private final String callNumber;
    private final String deviceDisplayName;

    public LoginResponseData(long userId, String callNumber, String deviceDisplayName) {
        this.userId = userId;
        this.callNumber = callNumber;
        this.deviceDisplayName = deviceDisplayName;
    }

    public long getUserId() {
        return userId;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    @Override
    public String toString() {
        return "LoginResponseData{userId=" + userId + ", callNumber='" + callNumber
                + "', deviceDisplayName='" + deviceDisplayName + "'}";
    }
}

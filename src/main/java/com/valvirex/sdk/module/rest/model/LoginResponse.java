package com.valvirex.sdk.module.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Account data of a token login.
 */
public class LoginResponse implements Parcelable, Serializable {

    private long userId;
    private String callNumber;
    private String displayName;

    /**
     * Reads in the order writeToParcel writes: userId, then callNumber, then displayName. Change
     * both methods together.
     */
    protected LoginResponse(Parcel in) {
        userId = in.readLong();
        callNumber = in.readString();
        displayName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(callNumber);
        dest.writeString(displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}

/*
 * Holds the server reply to a token login: a success flag and an error code kept as strings, a
 * message, an id, and the login data as a nested LoginResponse. It can be passed as a Parcel, with
 * the nested LoginResponse written and read as a Parcelable of its own.
 */
package com.valvirex.sdk.module.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoginByTokenResponse implements Parcelable, Serializable {

    private String longId;

    /**
     * Kept as text rather than a boolean, so callers compare its string value.
     */
    private String success;

    private String message;

    private LoginResponse data;

    private String errorCode;

    /**
     * The only constructor declared, so code outside this package and its subclasses gets
     * instances through CREATOR.
     */
    protected LoginByTokenResponse(Parcel in) {
        longId = in.readString();
        success = in.readString();
        message = in.readString();
        // Uses LoginResponse's class loader so the nested object can be resolved; a null data
        // written by writeParcelable comes back as null.
        data = in.readParcelable(LoginResponse.class.getClassLoader());
        errorCode = in.readString();
    }

    public static final Creator<LoginByTokenResponse> CREATOR = new Creator<LoginByTokenResponse>() {
        @Override
        public LoginByTokenResponse createFromParcel(Parcel in) {
            return new LoginByTokenResponse(in);
        }

        @Override
        public LoginByTokenResponse[] newArray(int size) {
            return new LoginByTokenResponse[size];
        }
    };

    public String getLongId() {
        return longId;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LoginResponse getData() {
        return data;
    }

    public void setData(LoginResponse data) {
        this.data = data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(longId);
        dest.writeString(success);
        dest.writeString(message);
        // Must stay between message and errorCode to match the read order in the Parcel
        // constructor.
        dest.writeParcelable(data, flags);
        dest.writeString(errorCode);
    }

    @Override
    public String toString() {
        return "LoginByTokenResponse{" +
                "longId='" + longId + '\'' +
                ", success='" + success + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}

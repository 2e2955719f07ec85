/*
 * Carries the account, the server token and device details for a token login, and can move between
 * Android components as a Parcel or be written with Java serialization. Fields are filled through
 * the setters after the no-argument constructor, or read back in one step from a Parcel.
 * writeToParcel and the Parcel constructor must handle the thirteen fields in the same order and
 * with the same types, since a Parcel holds no field names.
 */
package com.valvirex.sdk.module.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implements both Parcelable and Serializable. Parcelable uses the two methods below, while
 * Serializable writes the instance fields by default and leaves out the static CREATOR.
 */
public class LoginByTokenParams implements Parcelable, Serializable {
    /**
     * 主账号
     */
    private String account;

    /**
     * 服务器返回的token
     */
    private String authCode;

    /**
     * 设备Sn
     */
    private String deviceSn;

    /**
     * 设备显示名称，即昵称
     */
    private String deviceDisplayName;

    /**
     * 设备类型
     */
    private int deviceType;

    /**
     * 设备型号
     */
    private String model;

    /**
     * cpu名称
     */
    private String cpu;

    /**
     * cpu核数
     */
    private int cores;

    /**
     * cpu频率
     */
    private int freq;

    private String deviceToken;

    private String softVersion;

    private String hardVersion;

    private String packageName;

    /**
     * Leaves every string null and every int zero, including deviceType, until the setters run.
     */
    public LoginByTokenParams() {
        
    }
    
    /**
     * Reads the fields in the exact order writeToParcel writes them: strings with readString, and
     * deviceType, cores and freq with readInt. Adding, removing or reordering a field on one side
     * only would shift every later value.
     */
    public LoginByTokenParams(Parcel in) {
        account = in.readString();
        authCode = in.readString();
        deviceSn = in.readString();
        deviceDisplayName = in.readString();
        deviceType = in.readInt();
        model = in.readString();
        cpu = in.readString();
        cores = in.readInt();
        freq = in.readInt();
        deviceToken = in.readString();
        softVersion = in.readString();
        hardVersion = in.readString();
        packageName = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel; the platform looks this field up by the name
     * CREATOR, so it must stay public and static.
     */
    public static final Creator<LoginByTokenParams> CREATOR = new Creator<LoginByTokenParams>() {
        @Override
        public LoginByTokenParams createFromParcel(Parcel in) {
            return new LoginByTokenParams(in);
        }

        @Override
        public LoginByTokenParams[] newArray(int size) {
            // Returns an array of nulls of the given length for the platform to fill.
            return new LoginByTokenParams[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public int getCores() {
        return cores;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are unused because every field is a string or an int; a null string is written as a
     * null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(authCode);
        dest.writeString(deviceSn);
        dest.writeString(deviceDisplayName);
        dest.writeInt(deviceType);
        dest.writeString(model);
        dest.writeString(cpu);
        dest.writeInt(cores);
        dest.writeInt(freq);
        dest.writeString(deviceToken);
        dest.writeString(softVersion);
        dest.writeString(hardVersion);
        dest.writeString(packageName);
    }

    /**
     * Prints all thirteen fields with the strings in single quotes, so a null string shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "LoginByTokenParams{" +
                "account='" + account + '\'' +
                ", authCode='" + authCode + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", deviceDisplayName='" + deviceDisplayName + '\'' +
                ", deviceType=" + deviceType +
                ", model='" + model + '\'' +
                ", cpu='" + cpu + '\'' +
                ", cores=" + cores +
                ", freq=" + freq +
                ", deviceToken='" + deviceToken + '\'' +
                ", softVersion='" + softVersion + '\'' +
                ", hardVersion='" + hardVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}

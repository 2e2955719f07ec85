/*
 * Holds one caption entry for a participant: its pid, source and target text, and end and active
 * flags. It crosses Parcel boundaries by writing the whole object as a single Serializable, so
 * every non-transient field is carried without field-by-field parcel code, and reading must use
 * the matching readSerializable.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AICaptionInfo implements Parcelable, Serializable {
    private long pid;
    private String src;
    private String target;
    private boolean isEnd;
    private boolean isActive;

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored; the object goes into the parcel as one serialized blob rather than
        // individual fields.
        dest.writeSerializable(this);
    }

    public static final Creator<AICaptionInfo> CREATOR = new Creator<AICaptionInfo>() {
        @Override
        public AICaptionInfo createFromParcel(Parcel in) {
            // The cast holds only for parcels produced by writeToParcel above; the result is a new
            // deserialized object, not the sender's instance.
            return (AICaptionInfo) in.readSerializable();
        }

        @Override
        public AICaptionInfo[] newArray(int size) {
            return new AICaptionInfo[size];
        }

    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no special content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "AICaptionInfo{" +
                "pid=" + pid +
                ", src='" + src + '\'' +
                ", target='" + target + '\'' +
                ", isEnd=" + isEnd +
                ", isActive=" + isActive +
                '}';
    }
}

/*
 * Carries a per-participant AI entry: participant id, call URI, type, sequence number and a list
 * of face positions. Like the other parcelable models it parcels by serializing the whole object,
 * so positionVec and every FacePosition in it must be serializable for writeToParcel to succeed.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AIParam implements Parcelable, Serializable {

    private long participantId;
    /**
     * Public as well as exposed through getCallUri and setCallUri, so callers can write it without
     * going through the setter.
     */
    public String callUri;
    private int type;
    private int seq;
    /**
     * Null until set; toString then prints null, and the getter returns the same list reference
     * that was stored.
     */
    private List<FacePosition> positionVec;

    public long getParticipantId() {
        return participantId;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public List<FacePosition> getPositionVec() {
        return positionVec;
    }

    public void setPositionVec(List<FacePosition> positionVec) {
        this.positionVec = positionVec;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<AIParam> CREATOR = new Creator<AIParam>() {
        @Override
        public AIParam createFromParcel(Parcel in) {
            // Deserialization rebuilds the object and its list from the parcelled bytes, so the
            // receiver gets its own instances.
            return (AIParam) in.readSerializable();
        }

        @Override
        public AIParam[] newArray(int size) {
            return new AIParam[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AIParam{" +
                "participantId=" + participantId +
                "callUri=" + callUri +
                ", type=" + type +
                ", seq=" + seq +
                ", positionVec=" + positionVec +
                '}';
    }
}

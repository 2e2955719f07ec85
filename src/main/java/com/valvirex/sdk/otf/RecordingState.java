package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recording state of a call as the engine reports it (for example "RECORDING" or "IDLE").
 */
public class RecordingState implements Parcelable {

    private final String state;

    public RecordingState(String state) {
        this.state = state;
    }

    /**
     * Reads the single string that writeToParcel writes, and a null state survives the round trip.
     */
    protected RecordingState(Parcel in) {
        state = in.readString();
    }

    public String getState() {
        return state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordingState> CREATOR = new Creator<RecordingState>() {
        @Override
        public RecordingState createFromParcel(Parcel in) {
            return new RecordingState(in);
        }

        @Override
        public RecordingState[] newArray(int size) {
            return new RecordingState[size];
        }
    };

    @Override
    public String toString() {
        return "RecordingState{" + state + "}";
    }
}

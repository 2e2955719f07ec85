/*
 * Holds one participant's entry in a CustomLayout: participant id, width, height, optional
 * priority and quality strings, and a face-detect flag. Instances cross process boundaries through
 * writeToParcel and the protected Parcel constructor, which is reached via CREATOR. CustomLayout
 * uses the same CREATOR to rebuild its element list. Width, height, priority and quality can be
 * filled together from a ResolutionRatio.
 */
package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LayoutElement implements Parcelable, Serializable {
    private int participantId;
    private int width;
    private int height;
    /**
     * 是否需要人脸探测
     */
    private boolean requestFaceDetect;
    /**
     * 视频质量; 为空时候按照默认
     */
    private String videoQuality;

    /**
     * 为空时候按照默认
     */
    private String layoutPriority;

    /**
     * CustomLayout passes this to createTypedArrayList, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<LayoutElement> CREATOR = new Creator<LayoutElement>() {

        @Override
        public LayoutElement createFromParcel(Parcel source) {
            return new LayoutElement(source);
        }

        @Override
        public LayoutElement[] newArray(int size) {
            return new LayoutElement[size];
        }
    };

    /**
     * Because this is protected, code outside the package and outside subclasses rebuilds
     * instances through CREATOR rather than calling it directly.
     */
    protected LayoutElement(Parcel parcel) {
        participantId = parcel.readInt();
        width = parcel.readInt();
        height = parcel.readInt();
        layoutPriority = parcel.readString();
        videoQuality = parcel.readString();
    }

    public LayoutElement() {

    }

    /**
     * 布局比例对象
     * @param resolutionRatio ResolutionRatio
     */
    public void setResolutionRatio(ResolutionRatio resolutionRatio) {
        // Reads the ratio's fields directly, so a null argument throws NullPointerException;
        // participantId and requestFaceDetect keep their earlier values.
        this.width = resolutionRatio.width;
        this.height = resolutionRatio.height;
        this.layoutPriority = resolutionRatio.layoutPriority;
        this.videoQuality = resolutionRatio.videoQuality;
    }

    /**
     * Writes id, width, height, priority, then quality, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(participantId);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(layoutPriority);
        dest.writeString(videoQuality);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * getPriority and setPriority serve layoutPriority without the layout prefix, and getQuality
     * and setQuality likewise serve videoQuality.
     */
    public String getPriority() {
        return layoutPriority;
    }

    public void setPriority(String priority) {
        this.layoutPriority = priority;
    }

    public String getQuality() {
        return videoQuality;
    }

    /**
     * 设置视频质量
     * @param quality  VideoQuality
     */
    public void setQuality(String quality) {
        this.videoQuality = quality;

    }

    public boolean isRequestFaceDetect() {
        return requestFaceDetect;
    }

    public void setRequestFaceDetect(boolean requestFaceDetect) {
        this.requestFaceDetect = requestFaceDetect;
    }
}

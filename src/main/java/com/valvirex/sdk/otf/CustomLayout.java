/*
 * Describes a requested video layout as a mode string, two flags and a list of LayoutElement
 * entries. It can pass between Android components as a Parcelable or be written with Java
 * serialization. Callers build one with the no-argument constructor and setters. The receiving
 * side gets it back through CREATOR, which calls the Parcel constructor. The element list is
 * parceled by delegating to each LayoutElement's own writeToParcel and CREATOR.
 */
package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 定制布局模式
 */
public class CustomLayout implements Parcelable, Serializable {
    /**
     * 1+N 模式，即将主讲人与分屏用户内容区分开，提高主讲人画面占比。
     */
    public static final String MODE_1_N = "1+N";
    /**
     * 参会设备能力最大化
     */
    @Deprecated
    public static final String MODE_NxM = "NxM";
    /**
     * 参会设备仅本地发布
     */
    @Deprecated
    public static final String MODE_LOCAL_ONLY = "LocalOnly";
    /**
     * 参会设备仅远端发布
     */
    @Deprecated
    public static final String MODE_REMOTE_ONLY = "RemoteOnly";

    /**
     * Quality names are plain Strings rather than an enum, so the compiler accepts any string
     * where a quality is expected.
     */
    public static final String QUALITY_HIGH = "kVideoQualityHigh";
    public static final String QUALITY_NORMAL = "kVideoQualityNormal";
    public static final String QUALITY_BASE = "kVideoQualityBase";
    public static final String QUALITY_UNKNOWN = "kVideoQualityUnknown";

    /**
     * Priority names follow the same plain-String pattern as the quality names above.
     */
    public static final String PRIORITY_NORMAL = "kLayoutPriorityNormal";
    public static final String PRIORITY_HIGH = "kLayoutPriorityHigh";
    public static final String PRIORITY_LOW = "kLayoutPriorityLow";
    public static final String PRIORITY_UNKNOWN = "kLayoutPriorityUnknown";

    private boolean immediate;
    private boolean forceUpdate;
    private String layoutMode;
    // 总的布局信息
    private List<LayoutElement> layoutInfos;

    /**
     * Android locates this static field by its exact name when unmarshalling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<CustomLayout> CREATOR = new Creator<CustomLayout>() {

        @Override
        public CustomLayout createFromParcel(Parcel source) {
            return new CustomLayout(source);
        }

        @Override
        public CustomLayout[] newArray(int size) {
            return new CustomLayout[size];
        }
    };

    public CustomLayout(Parcel parcel) {
        // Each flag occupies one byte, and any nonzero byte reads back as true.
        immediate = parcel.readByte() != 0;
        forceUpdate = parcel.readByte() != 0;
        layoutMode = parcel.readString();
        // Builds a new ArrayList of LayoutElement through LayoutElement.CREATOR, or yields null
        // when a null list was written.
        layoutInfos = parcel.createTypedArrayList(LayoutElement.CREATOR);
    }

    public CustomLayout() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two flag bytes, then the mode string, then the element list, in the order the
     * Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (immediate ? 1 : 0));
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(layoutMode);
        dest.writeTypedList(layoutInfos);
    }


    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this layout.
     */
    public List<LayoutElement> getLayoutInfos() {
        return layoutInfos;
    }

    public void setLayoutInfos(List<LayoutElement> layoutInfos) {
        this.layoutInfos = layoutInfos;
    }

    @Override
    public String toString() {
        // Prints the two flags and the mode only; the element list is left out.
        return "CustomLayout{" +
                "immediate=" + immediate +
                ", forceUpdate=" + forceUpdate +
                ", layoutMode='" + layoutMode + '\'' +
                '}';
    }
}

package com.valvirex.sdk.otf;

/**
 * Size, priority and quality asked for one element of a custom layout.
 */
public class ResolutionRatio {
    /**
     * These are public mutable fields. Priority and quality are free strings with no checks.
     */
    public int width;
    public int height;
    public String layoutPriority;
    public String videoQuality;

    public ResolutionRatio(int width, int height, String layoutPriority, String videoQuality) {
        this.width = width;
        this.height = height;
        this.layoutPriority = layoutPriority;
        this.videoQuality = videoQuality;
    }
}

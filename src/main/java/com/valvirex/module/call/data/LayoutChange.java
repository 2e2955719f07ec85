package com.valvirex.module.call.data;

import java.util.ArrayList;

/**
 * A layout the engine reported: whether it shows content, and the remote videos in order.
 */
public class LayoutChange {

    public final boolean isContentLayout;
    public final boolean lastFrame;
    public final boolean layoutUpdated;
    public final int layoutSize;
    /**
     * The list is stored as passed, not copied. final fixes only the reference, so the list's
     * contents can still change.
     */
    public final ArrayList<SDKLayoutInfo> layoutInfos;

    public LayoutChange(boolean isContentLayout, boolean lastFrame, boolean layoutUpdated, int layoutSize,
                        ArrayList<SDKLayoutInfo> layoutInfos) {
        this.isContentLayout = isContentLayout;
        this.lastFrame = lastFrame;
        this.layoutUpdated = layoutUpdated;
        this.layoutSize = layoutSize;
        this.layoutInfos = layoutInfos;
    }
}

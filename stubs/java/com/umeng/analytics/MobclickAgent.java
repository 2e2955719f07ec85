// Stand-in for the Umeng analytics SDK, which can't be had here: only keeps the page collection mode the app chooses.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode { AUTO }

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        // Kept only; no page is collected.
        pageMode = mode;
    }
}

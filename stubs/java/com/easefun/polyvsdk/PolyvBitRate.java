// Stand-in for the Polyv video SDK's bit-rate choice, which can't be had here: the player screens hand playback to the framework's VideoView.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    /** Automatic: the player picks the rate. */
    ziDong(0);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}

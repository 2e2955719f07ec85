/*
 * Callback a floating window uses to report an integer event code.
 */
package com.jalrovik.uisdk.share.screen;

public interface FloatingWIndowCallback {
    int STOP_SHARESCREEN = 0;
    int GOBACK_APP = 1;

    void callback(int type);
}

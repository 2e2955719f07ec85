/*
 * Shows or hides a floating window and its menu, and sets the mic.
 */
package com.jalrovik.uisdk.share.screen;

public interface IScreenRecordFloatingWIndow {
    void showFloatingWindow(boolean visible);
    void showMenu(boolean visible);

    void openMic(boolean isChecked);
}

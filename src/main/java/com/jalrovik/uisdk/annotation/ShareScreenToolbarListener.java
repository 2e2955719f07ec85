/*
 * Adds stop-sharing and back-to-app taps to the whiteboard toolbar callbacks.
 */
package com.jalrovik.uisdk.annotation;

public interface ShareScreenToolbarListener extends BaseWhiteboardToolbarListener {
  /**
   * 用户点击停止共享按钮
   */
  void onStopShare();

  /**
   * 点击后台按钮
   */
  void onBackApp();
}

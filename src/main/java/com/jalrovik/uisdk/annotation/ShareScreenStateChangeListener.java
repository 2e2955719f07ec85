/*
 * Adds stop-sharing and back-to-app callbacks to the content-state listener.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;

public interface ShareScreenStateChangeListener extends ShareContentStateChangeListener {

  void onStopShare();

  void onBackApp(Context context);
}

package com.jalrovik.uisdk.utils;

import android.view.View;

/**
 * Click listener that lets one click through per half second, so a double tap acts once.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        // Measured from the last accepted click; clicks inside the window are dropped, not
        // delayed. The state is per instance.
        if (now - lastClick >= MIN_INTERVAL_MS) {
            lastClick = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}

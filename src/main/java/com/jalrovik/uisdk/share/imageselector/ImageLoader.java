package com.jalrovik.uisdk.share.imageselector;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * App-wide image loader; the loading itself is handed to Glide. init is called once from the
 * Application.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Sets up Glide's shared instance for the application context.
     */
    public void init(Context context) {
        // Builds Glide's shared instance on first use; the application context keeps it from
        // holding on to an activity.
        Glide.get(context.getApplicationContext());
    }
}

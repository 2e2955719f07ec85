/*
 * An image view that switches between two drawables based on a muted flag. setMuted stores the
 * flag and shows the mute drawable when it is true, the unmute drawable otherwise. Drawables come
 * from the three-argument constructor or from XML attributes. The one-argument constructor leaves
 * both null, so setMuted then clears the image.
 */
package com.jalrovik.uisdk.share.whiteboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jalrovik.uisdk.R;

public class MuteImageView extends AppCompatImageView {

    private volatile boolean isMuted = false;
    private Drawable mMuteDrawable = null;
    private Drawable mUnmuteDrawable = null;

    public MuteImageView(Context context) {
        super(context);
    }

    public MuteImageView(Context context, Drawable muteDrawable, Drawable unmuteDrawable) {
        super(context);
        this.mMuteDrawable = muteDrawable;
        this.mUnmuteDrawable = unmuteDrawable;
    }

    public MuteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MuteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MuteImageView);
        mMuteDrawable = typedArray.getDrawable(R.styleable.MuteImageView_mutePhoto);
        mUnmuteDrawable = typedArray.getDrawable(R.styleable.MuteImageView_unmutePhoto);

        // Runs only after both drawables are read, so the first image matches the isMute
        // attribute, which defaults to unmuted.
        setMuted(typedArray.getBoolean(R.styleable.MuteImageView_isMute, false));

        // recycle hands the TypedArray back for reuse, so it must not be read after this point.
        typedArray.recycle();
    }
    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
        setImageDrawable(isMuted ? mMuteDrawable : mUnmuteDrawable);
    }
}

/*
 * Builds fresh 500 ms view animations for sliding a view down out of place, sliding it back up,
 * fading in and fading out. Each method makes and returns a new instance, so callers can change or
 * start one without affecting the others.
 */
package com.jalrovik.uisdk.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationManager {
    private static final String TAG = AnimationManager.class.getSimpleName();

    //从控件所在位置移动到控件的底部
    public static TranslateAnimation moveToViewBottom() {
        // Only the Y delta moves, from 0 to +1.0 of the parent's height, so the view ends one full
        // parent height below where it started.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f);
        mHiddenAction.setDuration(500L);
        return mHiddenAction;
    }

    //从控件的底部移动到控件所在位置
    public static TranslateAnimation moveToViewLocation() {
        // This is the reverse of moveToViewBottom: the view starts one parent height below its
        // place (Y = +1.0) and ends at 0, with X fixed.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        mHiddenAction.setDuration(500L);
        return mHiddenAction;
    }

    //显示渐变动画
    public static AlphaAnimation showAlphaAnimation() {
        // Alpha goes from 0 (fully transparent) to 1 (fully opaque).
        AlphaAnimation showAlpha = new AlphaAnimation(0,1);
        showAlpha.setDuration(500L);
        return showAlpha;
    }

    //隐藏渐变动画
    public static AlphaAnimation hideAlphaAnimation() {
        // Alpha goes from 1 to 0.
        AlphaAnimation showAlpha = new AlphaAnimation(1,0);
        showAlpha.setDuration(500L);
        return showAlpha;
    }
}

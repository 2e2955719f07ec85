/*
 * A LinearLayout the user can drag around while it is kept inside the usable screen area.
 * onMeasure records the view's own size and the screen limits, subtracting the status bar and,
 * when a navigation bar view exists, its height: from the width in landscape and from the height
 * in portrait. onTouchEvent moves the view with layout() by the finger's offset from the grab
 * point, clamped to those limits. isDrag resets on every press, while isMove stays set until
 * setMove clears it, so callers can tell a tap from a drag.
 */
package com.jalrovik.uisdk.view.floatmic;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.utils.DisplayUtils;
import com.jalrovik.uisdk.utils.NavitionUtils;
import com.jalrovik.uisdk.utils.ScreenUtil;

public class FloatAudioView extends LinearLayout {

    private boolean isDrag = false;
    private int width;
    private int height;

    private boolean isMove;
    private Context mContext;
    private int screenWidth;
    private int screenHeight;
    private float downX;
    private float downY;

    public FloatAudioView(Context context) {
        super(context);
        mContext = context;
    }

    public FloatAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public FloatAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        //如果没有NavigationBar,则只取状态栏高度
        View decorView = ((XyCallActivity)mContext).getWindow().findViewById(android.R.id.navigationBarBackground);
        int orientation = getResources().getConfiguration().orientation;
        // In landscape the bars are treated as lying along the width, so screenHeight stays the
        // full height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenHeight = ScreenUtil.getScreenHeight(mContext);
            if (NavitionUtils.hasNavigationBar(mContext)) {
                // Even when hasNavigationBar reports a bar, its height is only subtracted if the
                // window actually contains the bar view.
                if (null == decorView) {
                    screenWidth = ScreenUtil.getScreenWidth(mContext)
                            - DisplayUtils.getStatusBarHeight(mContext);
                } else {
                    screenWidth = ScreenUtil.getScreenWidth(mContext)
                            - DisplayUtils.getStatusBarHeight(mContext)
                            - getNavigationBarHeight(mContext);
                }
            } else {
                screenWidth = ScreenUtil.getScreenWidth(mContext)
                        - DisplayUtils.getStatusBarHeight(mContext);
            }
        } else {
            // In portrait the width is full and the bars reduce the usable height.
            screenWidth = ScreenUtil.getScreenWidth(mContext);
            if (NavitionUtils.hasNavigationBar(mContext)) {
                if (null == decorView) {
                    screenHeight = ScreenUtil.getScreenHeight(mContext)
                            - DisplayUtils.getStatusBarHeight(mContext);
                } else {
                    screenHeight = ScreenUtil.getScreenHeight(mContext)
                            - DisplayUtils.getStatusBarHeight(mContext)
                            - getNavigationBarHeight(mContext);
                }
            } else {
                screenHeight = ScreenUtil.getScreenHeight(mContext)
                        - DisplayUtils.getStatusBarHeight(mContext);
            }
        }
    }

    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The system navigation_bar_height dimension is looked up by name in the android package.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    // getX and getY are relative to this view, which moves with the finger, so
                    // later MOVE offsets are measured from this grab point.
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float curX = event.getX() - downX;
                    float curY = event.getY() - downY;
                    // A 10-pixel dead zone keeps small finger jitter from counting as a drag, so a
                    // tap leaves isDrag false.
                    if (Math.abs(curX) > 10
                            || Math.abs(curY) > 10) {
                        isDrag = true;
                        isMove = true;
                        // For example, with width 100 and screenWidth 1080, a computed left of
                        // 1000 gives right 1100, which is clamped to right 1080 and left 980.
                        int l = (int) (getLeft() + curX);
                        int r = l + width;
                        int t = (int) (getTop() + curY);
                        int b = t + height;
                        if (l < 0) {
                            l = 0;
                            r = l + width;
                        } else if (r > screenWidth) {
                            r = screenWidth;
                            l = r - width;
                        }
                        //上下不能超过屏幕
                        if (t < 0) {
                            t = 0;
                            b = t + height;
                        } else if (b > screenHeight) {
                            b = screenHeight;
                            t = b - height;
                        }
                        layout(l, t, r, b);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing or cancelling only clears the pressed state; drag flags are left
                    // for callers to inspect.
                    setPressed(false);
                    break;
                default:
                    break;
            }
            // The view consumes every event while enabled, so it keeps getting the MOVE and UP
            // events that follow a DOWN.
            return true;
        }
        return false;
    }

    /**
     * True only if the current or last gesture passed the 10-pixel threshold.
     */
    public boolean isDrag() {
        return isDrag;
    }

    /**
     * Unlike isDrag, this is never cleared by a new touch, only through setMove.
     */
    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }
}

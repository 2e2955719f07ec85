/*
 * Transparent custom View that hosts at most one IDanmakuItem and redraws it continuously while
 * running. status gates onDraw: in the running state it draws the item and calls invalidate() at
 * the end of each draw to request the next frame, which is what animates scrolling; in any other
 * state it clears the canvas. updateDanmaku lazily creates a DanmakuItem and onSizeChanged
 * forwards new sizes to it. show, hide and clear switch status and visibility, and
 * hideAndSaveState and showAndRestoreState keep visibility and status in a Bundle across a hide.
 */
package com.jalrovik.uisdk.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class DanmakuView extends View {
    public static final String TAG = "DanmakuView";
    private static final String STATE_STATUS = "danmaku_status";
    private static final String STATE_VISIBILITY = "danmaku_visibility";

    /**
     * view is running
     */
    private static final int STATUS_RUNNING = 1;
    /**
     * view is pause
     */
    private static final int STATUS_PAUSE = 2;
    /**
     * view is stop
     */
    private static final int STATUS_STOP = 3;

    /**
     * Volatile so a status written by a caller is seen by the next onDraw on another thread.
     */
    private volatile int status = STATUS_STOP;

    private IDanmakuItem mDanmakuItem;
    private Bundle mStateBundle = null;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Accepts start in [0, 1) and end in [0, 1] with start strictly less than end; (0.2, 0.8)
     * passes while (0.5, 0.5) throws.
     */
    private void checkYOffset(float start_Y_offset, float end_Y_offset) {
        if (start_Y_offset >= end_Y_offset) {
            throw new IllegalArgumentException("start_Y_offset must < end_Y_offset");
        }
        if (start_Y_offset < 0 || start_Y_offset >= 1 || end_Y_offset < 0 || end_Y_offset > 1) {
            throw new IllegalArgumentException("start_Y_offset and end_Y_offset must between 0 and 1)");
        }
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "onMeasure, width : " + getWidth() + ", height : " + getHeight());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (status == STATUS_RUNNING) {
            try {
                canvas.drawColor(Color.TRANSPARENT);
                if (mDanmakuItem != null) {
                    mDanmakuItem.doDraw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            invalidate();
        } else {
            // CLEAR mode wipes the pixels instead of blending a transparent colour over them.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged, w : " + w + ", h : " + h + ", oldw : " + oldw + ", oldh : " + oldh);
        if (mDanmakuItem != null) {
            mDanmakuItem.sizeChanged(w, h);
        }
    }

    public boolean isPaused() {
        return STATUS_PAUSE == status;
    }

    public void show() {
        status = STATUS_RUNNING;
        invalidate();
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        status = STATUS_PAUSE;
        invalidate();
        if (getVisibility() != GONE) {
            setVisibility(View.GONE);
        }
    }

    public void clear() {
        status = STATUS_STOP;
        // Dropping the item means the next updateDanmaku creates and sizes a fresh one.
        mDanmakuItem = null;
        mStateBundle = null;
        invalidate();
    }

    public void hideAndSaveState() {
        // State is saved only while visible, so a second call cannot overwrite the saved state
        // with the hidden state.
        if (getVisibility() == View.VISIBLE) {
            if (mStateBundle == null) {
                mStateBundle = new Bundle();
            }
            mStateBundle.putInt(STATE_VISIBILITY, getVisibility());
            mStateBundle.putInt(STATE_STATUS, status);
            setVisibility(View.GONE);
            status = STATUS_PAUSE;
            invalidate();
        }
    }

    public void showAndRestoreState() {
        // Without saved state nothing changes, and the state is consumed so it is restored only
        // once.
        if (mStateBundle != null) {
            setVisibility(mStateBundle.getInt(STATE_VISIBILITY));
            status = mStateBundle.getInt(STATE_STATUS);
            mStateBundle = null;
            invalidate();
        }
    }

    public void updateDanmaku(DanmakuCommand danmakuCommand) {
        if (mDanmakuItem == null) {
            mDanmakuItem = new DanmakuItem(getContext());
            // Before layout the width and height may be 0; the later onSizeChanged passes the real
            // size and the item replays its command.
            mDanmakuItem.sizeChanged(getWidth(), getHeight());
        }
        mDanmakuItem.updateDanmaku(danmakuCommand);
    }

    /**
     * 校验偏移量：start_Y_offset 需要 < end_Y_offset，且均在 0~1 之间
     */
    public void setStartYOffset(float start_Y_offset, float end_Y_offset) {
        checkYOffset(start_Y_offset, end_Y_offset);
    }
}

/*
 * Serves as the abstract base for floating whiteboard toolbars. Every constructor ends in the
 * three-argument one, which calls initView and then initColorSelectorPopupWindow, so subclasses
 * build their views and colorSelectorWindow there. It keeps the toolbar listener, the current
 * PenType and a static pen color shared by all instances. Showing or hiding the color popup does
 * nothing if it is already in that state. Touch interception decides whether a gesture is a tap
 * for the child buttons or a drag that the toolbar keeps for itself.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;
import android.log.L;
import android.support.v4.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalrovik.uisdk.share.whiteboard.message.PenType;

public abstract class BaseWhiteboardToolbar extends LinearLayout {
    public static final int BAR_WHITEBOARD = 0;
    public static final int BAR_SHARE_IMAGE = 1;
    public static final int BAR_SHARE_SCREEN = 2;

    /**
     * Static, so a color chosen on one toolbar instance is seen by every other instance.
     */
    public static int currentPenColor = 0xFF4081;
    protected PopupWindow colorSelectorWindow;
    protected BaseWhiteboardToolbarListener whiteboardToolbarListener;
    protected PenType currentPen = PenType.OPAQUE;
    private static final String TAG = "BaseWhiteboardToolbar";
    private float xDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private float yDownInScreen;

    public BaseWhiteboardToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These abstract methods run inside the superclass constructor, before subclass field
        // initializers run, so they must not rely on subclass fields set in declarations.
        initView(context, attrs, defStyleAttr);
        initColorSelectorPopupWindow(context);
    }

    public BaseWhiteboardToolbar(Context context) {
        this(context, null);
    }

    public BaseWhiteboardToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public abstract void initView(Context context, AttributeSet attrs, int defStyleAttr);

    public abstract void initColorSelectorPopupWindow(Context context);

    public void addWhiteboardToolbarListener(BaseWhiteboardToolbarListener whiteboardToolbarListener) {
        this.whiteboardToolbarListener = whiteboardToolbarListener;
    }

    public void showColorSelector(View anchor, int xoff, int yoff, int gravity) {
        if (!isColorSelectorShowing()) {
            PopupWindowCompat.showAsDropDown(colorSelectorWindow, anchor, xoff, yoff, gravity);
        }
    }

    public void hideColorSelector() {
        if (isColorSelectorShowing()) {
            colorSelectorWindow.dismiss();
        }
    }

    public boolean isColorSelectorShowing() {
        // Returns false while the popup has not been created, so hideColorSelector is then a
        // no-op.
        return colorSelectorWindow != null && colorSelectorWindow.isShowing();
    }

    public PenType getCurrentPen() {
        return currentPen;
    }

    public int getCurrentPenColor() {
        return currentPenColor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        L.i(TAG, "base whiteboard toolbar onInterceptTouchEvent:" + ev.toString());

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the distance stays correct even if the
                // toolbar itself moves during the drag.
                xDownInScreen = ev.getRawX();
                yDownInScreen = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                xInScreen = ev.getRawX();
                yInScreen = ev.getRawY();
                // With a slop of 8 px and a press at (100,100), a move to (105,103) stays a tap
                // and children keep the events, while a move to (120,100) is intercepted.
                return !isClickedEvent();
        }

        return super.onInterceptTouchEvent(ev);
    }

    private boolean isClickedEvent() {
        // The slop is read from ViewConfiguration, so it is already scaled to the display density.
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (Math.abs(xDownInScreen - xInScreen) <= touchSlop && Math.abs(yDownInScreen - yInScreen) <= touchSlop) {
            return true;
        } else {
            return false;
        }
    }
}

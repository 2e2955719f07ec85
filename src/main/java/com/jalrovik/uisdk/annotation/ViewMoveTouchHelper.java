/*
 * Lets a user drag a view with a finger. A touch listener turns the change in raw screen
 * coordinates between events into a shift of the view's left and top. layoutView then clamps the
 * new bounds into the screen area and calls View.layout directly. Screen metrics come from
 * ScreenUtil in the constructor, and one bindTouchListener overload can refresh them. layoutView
 * moves only the view stored by the latest bind call, and an optional TouchCallback hears down,
 * move and up events.
 */
package com.jalrovik.uisdk.annotation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.view.MotionEvent;
import android.view.View;

import com.jalrovik.uisdk.utils.ScreenUtil;

public class ViewMoveTouchHelper {
    private static final String TAG = "ToolbarTouchHelper";

    public static final int VIEW_SHOW_TYPE_INNER = 0;
    public static final int VIEW_SHOW_TYPE_OUTER = 1;

    private Context context;
    private int statusBarHeight;
    private boolean isCanPositionStatusBar;
    private boolean hasNav;
    private boolean hasNotch;
    private int notchHeight;
    private int navHeight;          //底部虚拟键的高度
    private int screenWidth;        //屏幕宽度
    private int screenHeight;       //屏幕高度
    private float xInView;          //手指按下位置相对于被移动view的x
    private float yInView;
    private float xInScreen;        //坐标在移动时的位置
    private float yInScreen;
    /**
     * These are -1 until the first ACTION_DOWN. They hold the previous raw position, so each
     * layoutView moves the view by the distance since the last handled event.
     */
    private float xLastInScreen = -1f;
    private float yLastInScreen = -1f;
    private boolean isMoving = false;       //是否正在移动状态

    /**
     * On notched screens, INNER subtracts the notch height from the edge limit, or the status bar
     * height when the notch height is not positive; OUTER skips that subtraction.
     */
    private int viewShowType = VIEW_SHOW_TYPE_INNER;

    private TouchCallback touchCallback;
    private View view;

    public ViewMoveTouchHelper(Context context, boolean hasNav, boolean isCanPositionStatusBar) {
        this.hasNav = hasNav;
        this.context = context;
        this.isCanPositionStatusBar = isCanPositionStatusBar;
        this.statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        this.hasNotch = ScreenUtil.hasNotch(context);
        this.notchHeight = ScreenUtil.getNotchHeight(context);
        this.screenWidth = ScreenUtil.getScreenWidth(context);
        this.screenHeight = ScreenUtil.getScreenHeight(context);
        this.navHeight = ScreenUtil.getNavigationBarHeight(context);
        L.i(TAG, "isHasNav:" + hasNav + ", isCanPositionStatusBar:" + isCanPositionStatusBar + ",statusBarHeight:" + statusBarHeight + ",screenW:" + screenWidth + ",screenH:" + screenHeight);
    }

    /**
     * Always returns true, so the view consumes the whole gesture and keeps receiving MOVE and UP
     * events.
     */
    private View.OnTouchListener listener = (v, event) -> {
        L.i(TAG, "action:" + event.getAction() + ",x:"+event.getX()+", y:"+event.getY()+", rawX:"+event.getRawX()+", rawY:"+event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Setting last equal to current makes the following layoutView a zero shift, which
                // only clamps the view where it already is.
                xLastInScreen=event.getRawX();
                yLastInScreen=event.getRawY();
                xInScreen = xLastInScreen;
                yInScreen = yLastInScreen;
                xInView = event.getX();
                yInView = event.getY();
                if (touchCallback != null) {
                    L.i(TAG, "touch down callback");
                    touchCallback.onTouchDown(v, event);
                }
                layoutView();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen=event.getRawY();
                // On the first MOVE of a gesture the delta is reset to zero, so the distance
                // between DOWN and that first MOVE is not applied.
                if(!isMoving){
                    xLastInScreen=xInScreen;
                    yLastInScreen=yInScreen;
                }
                xInView=event.getX();
                yInView=event.getY();
                if(touchCallback!=null)touchCallback.onTouchMoving(v,event);
                layoutView();
                isMoving=true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL reports onTouchUp but does no final layout, so the view stays where the
                // last MOVE put it.
                if(touchCallback!=null)touchCallback.onTouchUp(v,event);
                isMoving=false;
                break;
            case MotionEvent.ACTION_UP:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                layoutView();
                if (touchCallback != null) {
                    touchCallback.onTouchUp(v, event);
                }
                isMoving = false;
                break;
        }
        return true;
    };

    /**
     * Defaults isCanPositionStatusBar to true, which lets the view go up to the very top.
     */
    public ViewMoveTouchHelper(Context context, boolean hasNav) {
        this(context, hasNav, true);
    }

    /**
     * Replaces the navigation bar and screen size values taken in the constructor with values read
     * from the activity.
     */
    public void bindTouchListener(View v, Activity activity, int viewShowType, boolean isCanPositionStatusBar) {
        this.view = v;
        this.viewShowType = viewShowType;
        this.isCanPositionStatusBar = isCanPositionStatusBar;
        hasNav = ScreenUtil.isNavigationBarExist(activity);
        navHeight = ScreenUtil.getNavigationBarHeight(activity);
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getScreenHeight(activity);
        v.setOnTouchListener(listener);
    }

    public void bindTouchListener(View v) {
        this.view = v;
        v.setOnTouchListener(listener);
    }

    public void bindTouchListener(View v, boolean hasNotch, boolean isCanPositionStatusBar) {
        this.hasNotch = hasNotch;
        this.isCanPositionStatusBar = isCanPositionStatusBar;
        this.view = v;
        v.setOnTouchListener(listener);
    }


    /**
     * This is the only overload that sets touchCallback; with the others it stays null and every
     * callback is skipped.
     */
    public void bindTouchListener(View v, int viewShowType, TouchCallback touchCallback) {
        this.view = v;
        this.viewShowType = viewShowType;
        v.setOnTouchListener(listener);
        this.touchCallback = touchCallback;
    }

    public void unbindTouchListener(){
        if(view!=null){
            view.setOnTouchListener(null);
        }
    }

    private void layoutView() {
        if(view==null)return;
        L.i(TAG, "xInScreen:" + xInScreen + ",yInScreen:" + yInScreen+", xLastInScreen:"+xLastInScreen+", yLastInScreen:"+yLastInScreen+",xInView:"+xInView+",yInView:"+yInView);
        // The (int) cast truncates the fractional delta, so a 3.7 px move gives 3 px, while the
        // last position is still set to the exact value.
        int left = view.getLeft()+(int)(xInScreen-xLastInScreen);
        xLastInScreen=xInScreen;
        int top = view.getTop()+(int)(yInScreen-yLastInScreen);
        yLastInScreen=yInScreen;

        L.i(TAG, "before, left:" + left + ", top:" + top);
        left=left<0? 0:left;

        // When the status bar area is off limits, top cannot go above statusBarHeight.
        if(isCanPositionStatusBar){
            top=top<0? 0:top;
        }else {
            top=top<statusBarHeight? statusBarHeight:top;
        }

        int right= view.getWidth() +left;
        int bottom = view.getHeight() + top;
        int minWidth, maxWidth;
        // minWidth ends up as the right-hand limit and maxWidth as the bottom limit. Portrait uses
        // the cached sizes, while landscape asks ScreenUtil again on every call.
        if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            minWidth = Math.min(screenHeight, screenWidth);
            maxWidth= Math.max(screenHeight, screenWidth);

            if(hasNav)maxWidth-=navHeight;
            if(ScreenUtil.hasNotch(context) && viewShowType == VIEW_SHOW_TYPE_INNER) maxWidth-=notchHeight>0?notchHeight:statusBarHeight;
        }else {
            maxWidth = ScreenUtil.getScreenHeight(context);
            minWidth = ScreenUtil.getScreenWidth(context);

            if(hasNav)minWidth-=navHeight;
            if(ScreenUtil.hasNotch(context) && viewShowType == VIEW_SHOW_TYPE_INNER) minWidth-=notchHeight>0?notchHeight:statusBarHeight;
        }


        L.i(TAG,"display w:"+minWidth+", h:"+maxWidth);

        // keep the view inside the display area
        if(left != 0 &&  right >= minWidth) {
            left = minWidth-view.getWidth();
            L.i(TAG,"view width:"+view.getWidth());
            right = minWidth;
        }

        // The same rule applies vertically. When the status bar is off limits, top is never 0
        // unless statusBarHeight is 0.
        if(top != 0 &&  bottom >= maxWidth) {
            top = maxWidth -view.getHeight();
            L.i(TAG,"view height:"+view.getHeight());
            bottom = maxWidth ;
        }
        L.i(TAG, "left:" + left + ", top:" + top +", right:"+right+", bottom:"+bottom);
        view.layout(left, top, right, bottom);
    }

    /**
     * onTouchUp fires both for ACTION_UP, after the final layout, and for ACTION_CANCEL.
     */
    public interface TouchCallback {
        public void onTouchDown(View v, MotionEvent event);

        public void onTouchMoving(View v, MotionEvent event);

        public void onTouchUp(View v, MotionEvent event);
    }
}

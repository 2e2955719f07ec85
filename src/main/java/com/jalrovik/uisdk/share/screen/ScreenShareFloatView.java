/*
 * Shows a floating overlay that holds a drawing palette and a mark toolbar, and draws annotation
 * lines passed in from outside through a presenter. When drawing is disabled, the window is
 * toolbar-sized and dragging the toolbar moves the whole window. When drawing is enabled, the
 * window fills the display and dragging moves only the toolbar inside it. orientationChanged
 * resizes the window between these two modes and moves it back to the bottom centre. The window's
 * LayoutParams come from the caller, are changed in place, and are pushed back through
 * WindowManager.
 */
package com.jalrovik.uisdk.share.screen;

import android.app.Activity;
import android.content.Context;
import android.log.L;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.sdk.model.LineMessage;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.annotation.PalettePresenter;
import com.jalrovik.uisdk.annotation.PaletteView;
import com.jalrovik.uisdk.annotation.PaletteViewHelper;
import com.jalrovik.uisdk.annotation.ShareScreenMarkToolbar;
import com.jalrovik.uisdk.annotation.ShareScreenStateChangeListener;
import com.jalrovik.uisdk.dialog.BlueDialogButton;
import com.jalrovik.uisdk.dialog.GreyDialogButton;
import com.jalrovik.uisdk.utils.ScreenUtil;
import com.jalrovik.uisdk.utils.SizeConvert;

import java.util.List;

/**
 * ScreenShareFloatView
 *
 */

public class ScreenShareFloatView extends RelativeLayout implements IScreenRecordFloatingWIndow {

    private static final String TAG = "ScreenShareFloatView";
    private PaletteView paletteView;
    private PaletteViewHelper paletteViewHelper;

    private ShareScreenMarkToolbar markToolbar;
    private PalettePresenter palettePresenter;

    /**
     * Last raw screen touch position of the drag; each MOVE measures from here, and UP or CANCEL
     * reset it to 0.
     */
    private float xInScreen;
    private float yInScreen;

    /**
     * default toolbar width:108dp,height:40dp
     */
    public static final int DEFAULT_VIEW_WIDTH = 108;
    /**
     * Sizes in dp; orientationChanged converts them to pixels for the toolbar-only window size and
     * for the bottom-centre position.
     */
    public static final int DEFAULT_VIEW_HEIGHT = 40;
    private FrameLayout dialog;
    private RelativeLayout rootView;

    public ScreenShareFloatView(Context context) {
        super(context);
    }

    /**
     * The same params object the caller passes in, edited in place; updateViewLayout applies every
     * change.
     */
    private WindowManager.LayoutParams wmLayoutParam;
    private WindowManager windowManager;

    /**
     * Read once at construction; orientationChanged subtracts navHeight from the width in
     * landscape and from the height in portrait.
     */
    private boolean hasNav;
    private int navHeight;

    public ScreenShareFloatView(Activity activity, WindowManager.LayoutParams wmLayoutParam) {
        super(activity);
        initView(activity);
        this.wmLayoutParam = wmLayoutParam;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        hasNav = ScreenUtil.isNavigationBarExist(activity);
        navHeight = ScreenUtil.getNavigationBarHeight(activity);
    }

    /**
     * bindMarkToolbar whiteboard event to ShareScreenStateChangeListener
     */
    public void bindMarkToolbarWhiteboard(ShareScreenStateChangeListener listener) {
        paletteViewHelper.bindShareScreenMarkToolbar(markToolbar, listener);
    }

    /**
     * show drawing by LineMessage
     */
    public void drawLineMessage(LineMessage lineMessage) {
        palettePresenter.drawLineMessage(lineMessage);
    }

    /**
     * batch drawLineMessage
     */
    public void drawLineMessages(List<LineMessage> messages) {
        palettePresenter.drawLineMessages(messages);
    }

    private void initView(Activity activity) {
        LayoutInflater.from(activity).inflate(R.layout.layout_screen_share_float, this);
        paletteView = findViewById(R.id.toolbar_float_pv);
        paletteView.setMode(1);
        // Drawing starts off, so the toolbar first drags the whole window and orientationChanged
        // sizes the window to the toolbar.
        paletteView.setEnableDraw(false);

        paletteViewHelper = new PaletteViewHelper(paletteView);
        markToolbar = findViewById(R.id.share_screen_ssmt);
        // The drag listener sits on the toolbar, not on the palette, so only toolbar gestures move
        // anything.
        markToolbar.setOnTouchListener(onTouchListener);
        rootView = findViewById(R.id.layout_floating_window_rl);

        palettePresenter = new PalettePresenter(paletteView);

        dialog = findViewById(R.id.dialog_fl);
        TextView title = findViewById(R.id.dialog_title_tv);
        title.setText(R.string.clear_annotation_title);
        TextView content = findViewById(R.id.dialog_content_tv);
        content.setText(R.string.clear_annotation_content);
        GreyDialogButton cancel = findViewById(R.id.dialog_second_button);
        cancel.setText(R.string.cancel);
        BlueDialogButton sure = findViewById(R.id.dialog_primary_button);
        sure.setText(R.string.sure);
        // Confirm wipes every stroke and then hides the dialog; cancel only hides it.
        sure.setOnClickListener(v -> {
            paletteView.clearAll();
            dialog.setVisibility(GONE);
        });
        cancel.setOnClickListener(v -> {
            dialog.setVisibility(GONE);
        });
    }

    /**
     * 用户控制toolbar拖动事件
     */
    private OnTouchListener onTouchListener = (v, event) -> {
        // Returning true for every event, ACTION_DOWN included, claims the gesture so the later
        // MOVE events reach this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对screen的坐标，即以整个屏幕为参照系赋值
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                xInScreen = 0;
                yInScreen = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取相对screen的坐标，即以整个屏幕为参照系赋值
                float xInScreenMove = event.getRawX();
                float yInScreenMove = event.getRawY();
                float distanceX = xInScreenMove - xInScreen;
                float distanceY = yInScreenMove - yInScreen;
                // Steps of 100 px or more on either axis are dropped as jumps. For example, a last
                // x of 500 and a new x of 620 give a step of 120, so nothing moves. This also
                // stops a MOVE whose baseline was reset to 0 from snapping the window.
                if (Math.abs(distanceX) < 100 && Math.abs(distanceY) < 100) {
                    if (paletteView.isEnableDraw()) {
                        layoutMarkbar(distanceX, distanceY);
                    } else {
                        // Steps are cut to whole pixels, so fractions of a pixel on each step are
                        // lost.
                        layoutMenubar((int)distanceX, (int)distanceY);
                    }
                }

                // The baseline advances even when the step was dropped, so the next step is
                // measured from the new point.
                xInScreen = xInScreenMove;
                yInScreen = yInScreenMove;

                break;
            default:
                break;
        }

        return true;
    };

    /**
     * 未显示标注界面时，整个悬浮窗口可拖动
     */
    private void layoutMenubar(int distanceX, int distanceY) {
        // Adds the step to the current window offset; updateWindowXYPosition stores it back into
        // wmLayoutParam.
        int x = wmLayoutParam.x + distanceX;
        int y = wmLayoutParam.y + distanceY;

        updateWindowXYPosition(x, y);
    }

    /**
     * 显示标注界面时，只拖动工具栏，并限制在窗口范围内
     */
    private void layoutMarkbar(float distanceX, float distanceY) {
        // Moves the toolbar by the step, then clamps it inside this view. For example, with a view
        // width of 1080, a toolbar width of 300, a left of 900 and a step of 50: l becomes 950 and
        // r becomes 1250, which is over 1080, so r is set to 1080 and l to 780. The toolbar keeps
        // its full size.
        int w = markToolbar.getWidth();
        int h = markToolbar.getHeight();
        int l = markToolbar.getLeft();
        int t = markToolbar.getTop();

        l += (int) distanceX;
        t += (int) distanceY;
        int r = l + w;
        int b = t + h;

        if (l < 0) {
            l = 0;
            r = l + markToolbar.getWidth();
        }
        if (r > getWidth()) {
            r = getWidth();
            l = r - markToolbar.getWidth();
        }
        if (t < 0) {
            t = 0;
            b = t + markToolbar.getHeight();
        }
        if (b > getHeight()) {
            b = getHeight();
            t = b - markToolbar.getHeight();
        }

        // Places the toolbar with layout() directly, without changing its layout params.
        markToolbar.layout(l, t, r, b);
        L.i(TAG, "layoutMarkbar, width : " + w + ", height : " + h + ", distanceX : " + distanceX + ", distanceY : " + distanceY);
        L.i(TAG, "layoutMarkbar, left : " + l + ", top : " + t + ", right : " + r + ", bottom : " + b);
    }

    /**
     * 清空标注
     */
    public void clearAll() {
        paletteView.clearAll();
    }

    /**
     * 获取画板view
     */
    public PaletteView getPaletteView() {
        return paletteView;
    }

    /**
     * 清屏时显示确认弹窗
     */
    public void showClearDialog() {
        if (dialog != null) {
            dialog.setVisibility(VISIBLE);
        }
    }

    /**
     * Strokes are wiped only when isShare is true; the toolbar's marking is stopped in both cases.
     */
    public void reset(boolean isShare) {
        if (isShare) {
            paletteView.clearAll();
        }
        markToolbar.stopMark();
    }

    public void showAnnotationView() {
        paletteView.setVisibility(View.VISIBLE);
        // Drawing is enabled before orientationChanged runs, which makes it choose the
        // full-display size.
        paletteView.setEnableDraw(true);
        orientationChanged();
    }

    public void hideAnnotationView() {
        paletteView.setVisibility(View.GONE);
        paletteView.setEnableDraw(false);
        markToolbar.setOnTouchListener(onTouchListener);
        orientationChanged();
    }

    /**
     * Picks the window size from the drawing mode, gives the same size to rootView, then moves the
     * window. For example, on a 1080x2340 portrait display with a 126 px navigation bar, the full
     * size is 1080x2214. Turned to landscape (2340x1080), it becomes 2214x1080.
     */
    public void orientationChanged() {
        int barWidth = SizeConvert.dp2px(getContext(), DEFAULT_VIEW_WIDTH);
        int barHeight = SizeConvert.dp2px(getContext(), DEFAULT_VIEW_HEIGHT);
        L.i(TAG, "orientationChanged, barWidth : " + barWidth + ", barHeight : " + barHeight + ", isEnableDraw : " + paletteView.isEnableDraw());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        Log.d(TAG, "hasNav : " + hasNav + ", navHeigth : " + navHeight + ", widthPixels : " + displayMetrics.widthPixels + ", heightPixels : " + displayMetrics.heightPixels);
        if (paletteView.isEnableDraw()) {
            if (hasNav) {
                if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                    wmLayoutParam.width = displayMetrics.widthPixels - navHeight;
                    wmLayoutParam.height = displayMetrics.heightPixels;
                } else {
                    wmLayoutParam.width = displayMetrics.widthPixels;
                    wmLayoutParam.height = displayMetrics.heightPixels - navHeight;
                }
            } else {
                wmLayoutParam.width = displayMetrics.widthPixels;
                wmLayoutParam.height = displayMetrics.heightPixels;
            }
        } else {
            wmLayoutParam.width = barWidth;
            wmLayoutParam.height = barHeight;
        }

        RelativeLayout.LayoutParams rlLayoutParam = (LayoutParams) rootView.getLayoutParams();
        rlLayoutParam.width = wmLayoutParam.width;
        rlLayoutParam.height = wmLayoutParam.height;
        rootView.setLayoutParams(rlLayoutParam);

        // The position uses the toolbar size in both modes. For example, at 3x density barWidth is
        // 324 and barHeight is 120, so a 1080x2340 display gives x=378 and y=2220.
        updateWindowXYPosition((displayMetrics.widthPixels - barWidth) / 2, displayMetrics.heightPixels - barHeight);
    }

    private void setViewVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Does nothing when no WindowManager was set, which is the case after the Context-only
     * constructor.
     */
    private synchronized void updateWindowXYPosition(int x, int y) {
        L.i(TAG, "updateWindowXYPosition, x:" + x + ", y:" + y);
        if (windowManager != null) {
            wmLayoutParam.x = x;
            wmLayoutParam.y = y;
            windowManager.updateViewLayout(this, wmLayoutParam);
        }
    }

    @Override
    public void showFloatingWindow(boolean isShow) {
        // Only the inner root view is shown or hidden; the window itself stays attached.
        setViewVisible(rootView, isShow);
    }

    @Override
    public void showMenu(boolean isShow) {

    }

    @Override
    public void openMic(boolean open) {

    }
}

/*
 * Keeps one overlay window that hosts a ScreenShareFloatView. init(activity) must run first to
 * store the WindowManager and the display sizes; showFloatView then builds the window params and
 * the view and adds the window. The toolbar listener maps user actions to SDK annotation calls and
 * reports to the registered callback: 0 when sharing stops, 1 when returning to the app.
 * Annotation JSON from the SDK is handled on the main thread and drawn on the view.
 * removeSmallWindow takes the window down, and isFloatShow tracks whether it is up.
 */
package com.jalrovik.uisdk.share.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.log.L;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.valvirex.sdk.model.BaseMessage;
import com.valvirex.sdk.model.LineMessage;
import com.valvirex.sdk.model.ReceiptMessage;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.util.JsonUtil;
import com.jalrovik.uisdk.annotation.ShareScreenStateChangeListener;
import com.jalrovik.uisdk.utils.ScreenUtil;
import com.jalrovik.uisdk.utils.SizeConvert;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * ScreenShareFloatWindowManager
 *
 */

public class ScreenShareFloatWindowManager {

    /**
     * Minimum window size in dp; initData converts it to pixels for the first window size.
     */
    public static final int DEFAULT_VIEW_WIDTH = 160;
    public static final int DEFAULT_VIEW_HEIGHT = 90;
    private static final String TAG = "ScreenShareFloatWindowManager";
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ScreenShareFloatView floatView;
    private Activity activity;

    /**
     * Filled by initData; the max values only reach callers through the getters.
     */
    private int navHeight;
    private int width;
    private int height;
    private int minWidth;
    private int minHeight;
    private int maxWidth;
    private int maxHeight;

    private ScreenShareFloatWindowManager(){}

    private static final class InstanceHolder {
        private static final ScreenShareFloatWindowManager INSTANCE = new ScreenShareFloatWindowManager();
    }

    public static ScreenShareFloatWindowManager getInstance() {
        // The holder class builds the single instance on first use, and JVM class initialisation
        // makes that thread-safe.
        return ScreenShareFloatWindowManager.InstanceHolder.INSTANCE;
    }

    private FloatingWIndowCallback callback;

    /**
     * Without this call windowManager stays null, and showFloatView then does nothing.
     */
    public void init(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        initData();
    }

    private void initData() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        minWidth = SizeConvert.dp2px(activity, DEFAULT_VIEW_WIDTH);
        minHeight = SizeConvert.dp2px(activity, DEFAULT_VIEW_HEIGHT);

        boolean hasNav = ScreenUtil.isNavigationBarExist(activity);
        navHeight = ScreenUtil.getNavigationBarHeight(activity);
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        // The long side becomes maxHeight and the short side maxWidth, whatever the orientation.
        // For example, 1080x2340 gives 2340 and 1080, and a 126 px navigation bar brings maxHeight
        // to 2214.
        maxHeight = Math.max(screenHeight, screenWidth);
        maxWidth = Math.min(screenHeight, screenWidth);

        if (hasNav) {
            maxHeight = maxHeight - ScreenUtil.getNavigationBarHeight(activity);
        }

        L.i(TAG, "width : " + displayMetrics.widthPixels + ", height : " + displayMetrics.heightPixels);
        L.i(TAG, "hasNavBar:" + hasNav + ", navHeight:" + navHeight);
        L.i(TAG, "minWidth:" + minWidth  + ", minHeight : " + minHeight);
        L.i(TAG, "maxWidth:" + maxWidth + ",maxHeight:" + maxHeight);

    }

    private void initFloatWindow() {
        // The params must exist first, because the view's constructor keeps a reference to them.
        initWindowParams();
        initFloatView();
    }

    private void initWindowParams() {
        windowParams = new WindowManager.LayoutParams();
        windowParams.flags = 82344;

        // Android O and later requires TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.gravity = Gravity.START | Gravity.TOP;
        windowParams.width = minWidth;
        windowParams.height = minHeight;
        // Starts at bottom centre. For example, width 1080 and minWidth 480 give x=300, and height
        // 2340 and minHeight 270 give y=2070.
        windowParams.x = (width - minWidth) / 2;
        windowParams.y = height - minHeight;
        disableWindowAnimation(windowParams);

    }

    // 通过反射设置 PRIVATE_FLAG_NO_MOVE_ANIMATION，拖动时不播放窗口移动动画
    private void disableWindowAnimation(WindowManager.LayoutParams windowParams) {
        // A failure here is only logged, and the window is still shown.
        try {
            Field field = Class.forName("android.view.WindowManager$LayoutParams").getField("privateFlags");
            Field field2 = Class.forName("android.view.WindowManager$LayoutParams").getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            int f1 = field.getInt(windowParams);
            int f2 = field2.getInt(windowParams);
            field.setInt(windowParams, f1 | f2);
        }  catch (ClassNotFoundException e) {
            L.i(TAG,"resolve windowManager animation fail because ClassNotFoundException");
        } catch (Exception e) {
            L.i(TAG,"resolve windowManager animation fail because Unknown Exception");
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getNavHeight() {
        return navHeight;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    private void initFloatView() {
        // The view gets the very params object used for addView, so its moves and resizes act on
        // this window.
        floatView = new ScreenShareFloatView(activity, windowParams);
        ShareScreenStateChangeListener listener = new ShareScreenStateChangeListener() {
            @Override
            public void onStopShare() {
                L.i(TAG, "stopScreenAndBackApp 1");
                // The window is removed with strokes wiped, and the callback gets 0, before
                // annotation is stopped in the SDK.
                stopScreenAndBackApp();
                NemoSDK.getInstance().stopAnnotation();
            }

            @Override
            public void onStopAnnotation() {
            }

            @Override
            public void onBackApp(Context context) {
                L.i(TAG, "removeSmallWindow3");
                // false keeps the strokes on removal; the callback gets 1.
                removeSmallWindow(false);
                if (callback != null) {
                    callback.callback(1);
                }
            }

            @Override
            public void onClearAll() {
                floatView.showClearDialog();
            }

            @Override
            public void onPauseAnnotation() {
                // The palette is hidden first, which shrinks the window back to the toolbar; then
                // the other side is told that annotation paused.
                floatView.hideAnnotationView();
                BaseMessage baseMessage = new BaseMessage(BaseMessage.PauseAnnotation);
                NemoSDK.getInstance().sendAnnotationMessage(JsonUtil.toJson(baseMessage));
            }

            @Override
            public void onOpenAnnotation() {
                // The SDK starts annotation before the palette is shown and the resume message is
                // sent.
                NemoSDK.getInstance().startAnnotation();
                floatView.showAnnotationView();
                BaseMessage baseMessage = new BaseMessage(BaseMessage.ResumeAnnotation);
                NemoSDK.getInstance().sendAnnotationMessage(JsonUtil.toJson(baseMessage));
            }

            @Override
            public void onShareContentClicked(boolean isSharing) {

            }
        };
        floatView.bindMarkToolbarWhiteboard(listener);
    }

    /**
     * SDK接收到标注数据
     * @param list:标注数据JSON列表
     */
    public void receiveAnnotationLines(ArrayList<String> list) {
        // Moves the work to the Android main thread, as view changes require. The null check runs
        // there because the window may be removed before it runs.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if (floatView == null) {
                return;
            }
            // Each entry is read as a LineMessage. Line types are drawn, and a receipt carrying
            // their cid is sent. ClearLines wipes the palette, and any other type is skipped.
            for (String json : list) {
                LineMessage lineMessage = JsonUtil.toObject(json, LineMessage.class);
                if (lineMessage.getType() == BaseMessage.LineType) {
                    floatView.drawLineMessage(lineMessage);
                    ReceiptMessage receiptMessage = new ReceiptMessage(lineMessage.getCid());
                    NemoSDK.getInstance().sendAnnotationMessage(JsonUtil.toJson(receiptMessage));
                }
                if (lineMessage.getType() == BaseMessage.ClearLines) {
                    floatView.clearAll();
                }
            }
        });
    }

    /**
     * SDK接收到清屏事件
     * @param json:标注数据
     */
    public void onClearLine(String json) {
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            BaseMessage baseMessage = JsonUtil.toObject(json, BaseMessage.class);
            if (baseMessage.getType() == BaseMessage.ClearLines && floatView != null) {
                floatView.clearAll();
            }
        });
    }

    public void stopScreenAndBackApp() {
        L.i(TAG, "stopScreenAndBackApp");
        L.i(TAG, "removeSmallWindow2");
        removeSmallWindow(true);
        if (callback != null) {
            callback.callback(0);
        }
    }

    public void setFloatingWIndowCallback(FloatingWIndowCallback callback) {
        this.callback = callback;
    }

    public FloatingWIndowCallback getCallback() {
        return callback;
    }

    private boolean isFloatShow = false;
    public void showFloatView() {
        // Builds and adds a window only once, only after init, and not for a destroyed activity.
        if (windowManager != null && floatView == null && !isFloatShow) {
            if (activity.isDestroyed()) {
                return;
            }

            initFloatWindow();
            try {
                // On failure floatView is dropped so a later call can build a new one; isFloatShow
                // stays false and the exception is passed on.
                windowManager.addView(floatView, windowParams);
            } catch (RuntimeException e) {
                floatView = null;
                throw e;
            }
            isFloatShow = true;
        }
    }

    public void orientationChanged() {
        if (floatView != null && isFloatShow) {
            floatView.orientationChanged();
        }
    }

    public void removeSmallWindow(boolean isShare) {
        if (floatView != null && windowManager != null && isFloatShow) {
            // The view is reset while still attached, then removeViewImmediate detaches it at
            // once, before the fields are cleared.
            floatView.reset(isShare);
            windowManager.removeViewImmediate(floatView);
            floatView = null;
            isFloatShow = false;
        }
    }

    public boolean isWindowShowing() {
        return isFloatShow;
    }
}

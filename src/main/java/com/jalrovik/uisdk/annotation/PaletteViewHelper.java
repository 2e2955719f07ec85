/*
 * Connects annotation toolbars to a single PaletteView. Each bind method registers a toolbar
 * listener that turns open, close, pen-change and clear-all events into pen settings, drawing
 * switches and calls on an optional state listener. All pen settings go through setPenWidthColor.
 * Clear-all is either passed to the state listener or, in bindMarkToollbar, sent through a
 * confirmation dialog that clears the board and sends a clear-all annotation message through the
 * SDK. getDisplaySize is separate: it reports an activity's display width and height, with a
 * navigation bar adjustment in one case.
 */
package com.jalrovik.uisdk.annotation;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.log.L;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.valvirex.sdk.model.ClearAllLineMessage;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.util.JsonUtil;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.dialog.DoubleButtonDialog;
import com.jalrovik.uisdk.share.whiteboard.message.PenType;
import com.jalrovik.uisdk.utils.RomUtils;
import com.jalrovik.uisdk.utils.ScreenUtil;

public class PaletteViewHelper {

    private static final String TAG = "PaletteViewHelper";
    /**
     * Set once in the constructor and shared by every listener and dialog callback this helper
     * creates; its context also supplies the dialog strings.
     */
    private PaletteView paletteView;

    public PaletteViewHelper(PaletteView paletteView) {
        this.paletteView = paletteView;
    }

    /**
     * 绑定共享标记工具条
     *
     * @param markToolbar        标记工具条
     * @param stateChangeListener 状态改变监听
     */
    public void bindShareScreenMarkToolbar(ShareScreenMarkToolbar markToolbar, ShareScreenStateChangeListener stateChangeListener) {

        // Unlike bindMarkToolbar, this method has no null check, so a null toolbar throws a
        // NullPointerException. The stateChangeListener itself may be null.
        markToolbar.addWhiteboardToolbarListener(new ShareScreenToolbarListener() {
            @Override
            public void onBackApp() {
                if (stateChangeListener != null) {
                    stateChangeListener.onBackApp(paletteView.getContext());
                }
            }

            @Override
            public void onStopShare() {
                // The listener is told first, and the board is then cleared whether or not a
                // listener is set.
                if (stateChangeListener != null) {
                    stateChangeListener.onStopShare();
                }
                //结束分享内容，清除画板
                paletteView.clearAll();
            }

            @Override
            public void onOpenMark(PenType penType, int color) {
                if (stateChangeListener != null) {
                    stateChangeListener.onOpenAnnotation();
                }
                setPenWidthColor(penType, color);
            }

            @Override
            public void onCloseMark() {
                if (stateChangeListener != null) {
                    stateChangeListener.onPauseAnnotation();
                }
            }

            @Override
            public void onPenStateChanged(PenType penType, int color) {
                setPenWidthColor(penType, color);
            }

            @Override
            public void onClearAll() {
                // Only forwarded; the board itself is not cleared here, so clearing is left to the
                // listener.
                if (stateChangeListener != null) {
                    stateChangeListener.onClearAll();
                }
            }
        });
    }


    /**
     * 绑定标记工具条
     *
     * @param markToolbar         标记工具条
     * @param stateChangeListener 状态改变监听
     */
    public void bindMarkToolbar(final MarkToolbar markToolbar, final ShareContentStateChangeListener stateChangeListener) {
        // With no toolbar, nothing is bound and later toolbar events never reach the palette.
        if (markToolbar == null) {
            L.i(TAG, "mark toolbar is null!");
            return;
        }
        markToolbar.addWhiteboardToolbarListener(new BaseWhiteboardToolbarListener() {

            @Override
            public void onOpenMark(PenType penType, int color) {
                // Drawing is switched on and the pen applied before the listener hears of it, so
                // the listener already sees an active board.
                paletteView.setEnableDraw(true);
                setPenWidthColor(penType, color);

                if (stateChangeListener != null) {
                    stateChangeListener.onOpenAnnotation();
                }

            }

            @Override
            public void onCloseMark() {
                // Closing only stops new strokes; lines already drawn stay on the board.
                paletteView.setEnableDraw(false);

                if (stateChangeListener != null) {
                    stateChangeListener.onPauseAnnotation();
                }
            }

            @Override
            public void onPenStateChanged(PenType penType, int color) {
                setPenWidthColor(penType, color);
            }

            @Override
            public void onClearAll() {
                if (stateChangeListener != null) {
                    stateChangeListener.onClearAll();
                }

            }

        });
    }


    /**
     * 绑定标记工具条
     *
     * @param markToolbar 标记工具条
     */
    public void bindMarkToollbar(MarkToolbar markToolbar) {
        // No state listener is involved here, and clear-all asks the user for confirmation before
        // anything is erased.
        markToolbar.addWhiteboardToolbarListener(new BaseWhiteboardToolbarListener() {

            @Override
            public void onOpenMark(PenType penType, int color) {
                paletteView.setEnableDraw(true);
                setPenWidthColor(penType, color);
            }

            @Override
            public void onCloseMark() {
                paletteView.setEnableDraw(false);
            }

            @Override
            public void onPenStateChanged(PenType penType, int color) {
                setPenWidthColor(penType, color);
            }

            @Override
            public void onClearAll() {
                showClearMarkDialog();
            }

        });
    }

    public void showClearMarkDialog() {
        // The four texts are read from the palette's context: title, content, confirm and cancel.
        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder()
                .setTitle(paletteView.getContext().getString(R.string.clear_annotation_title))
                .setContent(paletteView.getContext().getString(R.string.clear_annotation_content))
                .setPrimaryButton(paletteView.getContext().getString(R.string.sure))
                .setSecondButton(paletteView.getContext().getString(R.string.cancel))
                .build();
        // The dialog cannot be dismissed by back or an outside tap, so the user has to press one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button buttonClicked) {
                // The local board is cleared first, and then a ClearAllLineMessage, serialised to
                // JSON, is sent so the other side clears as well.
                paletteView.clearAll();
                ClearAllLineMessage clearAllLineMessage = new ClearAllLineMessage();
                String json = JsonUtil.toJson(clearAllLineMessage);
                NemoSDK.getInstance().sendAnnotationMessage(json);
            }

            @Override
            public void onSecondButtonClicked(Button buttonClicked) {

            }
        });
        // The dialog is shown only when the palette sits in a FragmentActivity. Any other context
        // builds the dialog but never displays it.
        if (paletteView.getContext() instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) paletteView.getContext()).getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    /**
     * 设置画笔样式和颜色
     *
     * @param penType 画笔类型
     * @param color   画笔颜色值
     */
    private void setPenWidthColor(PenType penType, int color) {
        // There are three independent checks. Any other pen type leaves the width and colour as
        // they were. For example, TRANSLUCENT gives width 18 at alpha 127, about half opacity,
        // while OPAQUE gives width 3 at full alpha 255.
        if (penType == PenType.OPAQUE) {
            paletteView.setFrontPenWidth(3);
            paletteView.setLocalPenColor(toPaletteViewColor(color), 255);
        }

        if (penType == PenType.TRANSLUCENT) {
            paletteView.setFrontPenWidth(18);
            paletteView.setLocalPenColor(toPaletteViewColor(color), 127);
        }

        if (penType == PenType.ERASER) {
            // The eraser is the widest pen, at 30, and uses colour 0 with alpha 0 instead of the
            // blue.
            paletteView.setFrontPenWidth(30);
            paletteView.setLocalPenColor(0, 0);
        }
    }

    /**
     * 不论传入何值，固定返回蓝色
     */
    private int toPaletteViewColor(int colorValue) {
        return Color.parseColor(PaletteView.COLOR_BLUE);
    }


    public int[] getDisplaySize(Activity activity) {

        Point realSize = new Point();
        // Display.getSize reports the app-usable area for the current rotation, which can leave
        // out system decorations such as the navigation bar.
        activity.getWindowManager().getDefaultDisplay().getSize(realSize);

        int heightDisplay = realSize.y;
        int widthDisplay = realSize.x;
        // 是否需要添加导航栏高度
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isMIUI = RomUtils.isMIUI();
        boolean isLandScape = orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean hasNorch = ScreenUtil.hasNotch(activity);
        boolean isNavigationBarExist = ScreenUtil.isNavigationBarExist(activity);

        if (isLandScape && isMIUI && hasNorch && !isNavigationBarExist) {
            // The bar height is added to the height only when all four checks pass; otherwise the
            // getSize values are returned unchanged.
            int navigationBarHeight = ScreenUtil.getNavigationBarHeight(activity);
            heightDisplay = heightDisplay + navigationBarHeight;
        }

        // Index 0 holds the width and index 1 holds the height.
        return new int[]{widthDisplay, heightDisplay};
    }
}

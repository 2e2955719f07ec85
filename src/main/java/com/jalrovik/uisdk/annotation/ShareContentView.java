/*
 * A composite view for shared content. It stacks an image pager, an annotation palette, a mark
 * toolbar and page-indicator dots, and routes touches among them. Remote annotation input arrives
 * as JSON: lines are drawn through PalettePresenter and acknowledged with delayed receipts, and
 * clear messages wipe the board. onSendShareImage renders the content layout to a bitmap and
 * pushes its raw pixels to the native data source. The listener registered through
 * addShareContentStateChangeListener also ties the toolbar to the palette through
 * PaletteViewHelper, so opening and closing marks switches drawing on and off.
 */
package com.jalrovik.uisdk.annotation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.log.L;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvirex.sdk.model.BaseMessage;
import com.valvirex.sdk.model.LineMessage;
import com.valvirex.sdk.model.ReceiptMessage;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.util.JsonUtil;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.share.imageselector.ImageParams;
import com.jalrovik.uisdk.utils.BitmapUtil;
import com.jalrovik.uisdk.utils.ScreenUtil;
import com.jalrovik.uisdk.utils.SizeConvert;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * 分享内容页
 *
 */
public class ShareContentView extends RelativeLayout implements View.OnClickListener, ShareImageView.ShareImageEventListener {

    private static final String TAG = "ShareContentView";
    /**
     * Holds the pixel bytes of the most recently pushed bitmap.
     */
    private byte[] frames;
    private ShareImageView shareImageView;
    private MarkToolbar markToolbar;
    private PaletteView paletteView;
    private PalettePresenter palettePresenter;
    private RelativeLayout contentLayout;
    private GridView indicateGridView;
    private IndicateAdapter indicateAdapter;
    private ViewMoveTouchHelper touchHelper;
    private ShareContentStateChangeListener listener;
    /**
     * Counts successful native pushes; it is used only to throttle logging.
     */
    private long frameCount;
    /**
     * True while the current gesture began on the toolbar. It is set on DOWN and reset on UP or
     * CANCEL.
     */
    private boolean isDownOnMarkToolbar = false;


    public ShareContentView(Context context) {
        this(context, null);
    }

    public ShareContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context content
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_call_share_content, this);
        shareImageView = findViewById(R.id.share_content_civ);
        shareImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shareImageView.setOnClickListener(this);
        shareImageView.setShareImageEventListener(this);
        contentLayout = findViewById(R.id.share_image_mark_rl);
        indicateGridView = findViewById(R.id.share_list_indicate);
        //提示页面
        indicateAdapter = new IndicateAdapter(context, new int[]{1});
        indicateGridView.setAdapter(indicateAdapter);

        indicateAdapter.updatePosition(0);
        shareImageView.setCircleIndicatorListener((position) -> indicateAdapter.updatePosition(position));

        markToolbar = findViewById(R.id.share_content_mt);
        markToolbar.setToolbarType(1);
        paletteView = findViewById(R.id.share_palette_view);
        paletteView.setMode(1);
        paletteView.setOnDrawListener(line -> {

        });
        paletteView.setOnContentClickListener(isClicked -> {
        });
        // This replaces the click listener set on the image view above, since a view holds one
        // click listener, so taps report the toolbar's marking state to the listener.
        shareImageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareContentClicked(markToolbar.isMarking());
            }
        });
        palettePresenter = new PalettePresenter(paletteView);
        // The board starts switched off, so touches reach the image view until annotation is
        // enabled.
        disableAnnotationBoard();
    }


    /**
     * 是否支持标注操作
     *
     * @param enable enable
     */
    public void setEnableAnnotation(boolean enable) {
        paletteView.setEnableDraw(enable);
    }


    /**
     * 绑定 工具条触摸事件
     *
     * @param activity activity
     */
    public void bindTouchListener(Activity activity) {
        // Whether a navigation bar exists is read once, when the helper is bound.
        touchHelper = new ViewMoveTouchHelper(activity, ScreenUtil.isNavigationBarExist(activity));
        touchHelper.bindTouchListener(markToolbar, 0, new ViewMoveTouchHelper.TouchCallback() {
            @Override
            public void onTouchDown(View view, MotionEvent event) {
                L.i(TAG, "onTouchDown");

            }

            @Override
            public void onTouchMoving(View view, MotionEvent event) {
                //如果拖动 暂时禁止画线
                if (paletteView.isEnableDraw() && markToolbar.isMarking()) {
                    setEnableAnnotation(false);
                }
            }

            @Override
            public void onTouchUp(View view, MotionEvent event) {
                if (markToolbar.isMarking()) {
                    setEnableAnnotation(true);
                }
            }
        });
    }


    public void unbindTouchListener() {
        // This removes the touch listener from the toolbar, so drags no longer move it.
        markToolbar.setOnTouchListener(null);
    }

    public boolean isEnableAnnotation() {
        return paletteView.isEnableDraw();
    }

    public boolean isMarking() {
        return markToolbar.isMarking();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG, "dispatchTouchEvent : " + ev.getAction());
        // Routing is decided on DOWN and kept for the whole gesture. A gesture that starts on the
        // toolbar stays with it even if the finger moves onto the board.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchMarkToolbar(ev)) {
                isDownOnMarkToolbar = true;
            } else {
                isDownOnMarkToolbar = false;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isDownOnMarkToolbar = false;
        }
        if (isDownOnMarkToolbar) {
            markToolbar.onTouchEvent(ev);
        } else {
            // Otherwise the event goes to the palette when drawing is enabled, or to the image
            // view for paging. Normal dispatch still runs afterwards.
            if (isEnableAnnotation()) {
                paletteView.onTouchEvent(ev);
            } else {
                shareImageView.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 清除标记
     */
    public void resetView() {
        // The board is cleared, the toolbar's mark state is reset, and then marking is stopped.
        paletteView.clearAll();
        markToolbar.resetMark();
        markToolbar.stopMark();

    }

    /**
     * touch的坐标是否在工具条上
     *
     * @return 是否在工具条上
     */
    public boolean isTouchMarkToolbar(MotionEvent motionEvent) {
        // Raw screen coordinates are compared with the toolbar's bounds on screen. The edges are
        // exclusive.
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();
        int[] location = new int[2];
        markToolbar.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + markToolbar.getWidth();
        int bottom = top + markToolbar.getHeight();
        // For example, a toolbar at screen position (100, 200) with size 300×80 accepts 100<x<400
        // and 200<y<280.
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * 开始共享关闭标记
     */
    public void disableAnnotationBoard() {
        // The view is disabled, made unfocusable and unclickable, and drawing is turned off, so
        // dispatchTouchEvent sends touches to the image view.
        paletteView.setEnabled(false);
        paletteView.setFocusable(false);
        paletteView.setClickable(false);
        paletteView.setEnableDraw(false);
    }


    /**
     * 开始共享开始标记
     */
    public void enableAnnotationBoard() {
        paletteView.setEnabled(true);
        paletteView.setFocusable(true);
        paletteView.setClickable(true);
        paletteView.setEnableDraw(true);
    }


    public void setMarkbarVisiable(int visiable) {
        markToolbar.setVisibility(visiable);
    }

    /**
     * 更新导览小点
     */
    public void updateContentImage(List<ImageParams> paths) {
        // One dot is created per image, and the selection returns to the first dot.
        indicateAdapter.updateList(new int[paths.size()]);
        indicateAdapter.updatePosition(0);
        // The width is 12dp per dot and the height is a fixed 50 px; three images give 36dp, and
        // an empty list gives zero width.
        indicateGridView.setLayoutParams(new LinearLayout.LayoutParams(SizeConvert.dp2px(12) * paths.size(), 50));
    }

    public void receiveAnnotationLine(String lineMessageJson) {
        BaseMessage baseMessage = JsonUtil.toObject(lineMessageJson, BaseMessage.class);
        // Only clear-lines messages are acted on; any other type, or JSON that fails to parse into
        // a message, is ignored.
        if (baseMessage != null && baseMessage.getType() == BaseMessage.ClearLines) {
            paletteView.clearAll();
        }
    }

    public void receiveAnnotationLines(List<String> lines, long duration) {
        for (String lineMessageJson : lines) {
            try {
                // Each line is parsed and drawn on its own, so one bad entry is logged and the
                // rest still draw.
                LineMessage lineMessage = JsonUtil.toObject(lineMessageJson, LineMessage.class);
                palettePresenter.drawLineMessage(lineMessage);
                // The receipt for each line, keyed by its cid, is sent after the given delay in
                // milliseconds. RxJava's delay emits on its computation scheduler, so the send
                // happens off the calling thread.
                Observable.just(0)
                        .delay(duration, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                ReceiptMessage receiptMessage = new ReceiptMessage(lineMessage.getCid());
                                NemoSDK.getInstance().sendAnnotationMessage(JsonUtil.toJson(receiptMessage));
                            }
                        });

            } catch (Exception e) {
                L.e(TAG, "receiveAnnotationLines error:" + e.getMessage());
                e.printStackTrace();
            }

        }

    }


    public void setFragmentManager(FragmentManager fragmentManager) {
    }

    /**
     * 添加共享图片
     *
     * @param currentImagePath 当前图片
     */
    public void addImage(String currentImagePath, ArrayList<ImageParams> currentImagePaths) {
        shareImageView.addImage(currentImagePath, currentImagePaths);
    }

    public void closeMarkToolbar() {
        markToolbar.stopMark();
    }


    @Override
    public void onClick(View v) {

    }

    public void clearAllLines() {
        paletteView.clearAll();
    }

    public void receiveAnnotationBoardProp(String boardPropMsg) {
    }

    public void onDestroy() {
        // Marks are cleared and the toolbar is stopped before the image view releases its
        // resources.
        resetView();
        shareImageView.release();
        shareImageView.destroyDrawingCache();
    }


    public void disableSwitchImage() {
        shareImageView.disableSwitch();
    }

    public void enableSwitchImage() {
        shareImageView.enableSwitch();
    }

    public PaletteView getPaletteView() {
        return paletteView;
    }

    public void addShareContentStateChangeListener(ShareContentStateChangeListener listener){
        this.listener = listener;
        // A new helper binds the toolbar to the palette with this listener, so toolbar open and
        // close events toggle drawing and are reported here.
        new PaletteViewHelper(paletteView).bindMarkToolbar(markToolbar,listener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.i(TAG, "onConfigurationChanged, orientation " + newConfig.orientation);
        if (paletteView != null) {
            // After a configuration change, such as rotation, all stored lines are cleared and
            // redrawn.
            paletteView.clearAndRedrawAllLines();
        }
    }

    @Override
    public void onSendShareImage(String currentImagePath) {
        // The path is not used; the whole content layout is snapshotted as it is currently drawn.
        Bitmap bitmap = BitmapUtil.convertView2BitmapByCanvas(contentLayout);
        shareBitmap2Remote(NemoSDK.getInstance().getDataSourceId(), bitmap);
    }

    public void shareBitmap2Remote(String dataSourceId, Bitmap bmp) {
        // The buffer is sized to the bitmap's byte count, for example 1280×720×4 = 3,686,400 bytes
        // for ARGB_8888, and receives the raw pixels in the bitmap's own format.
        ByteBuffer buffer = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(buffer);
        byte[] bytes = buffer.array();
        frames = bytes;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // With a null source id nothing is pushed, but frames still holds the new pixels.
        if (null != dataSourceId) {
            try {
                NativeDataSourceManager.putContentData2(dataSourceId, bytes, frames.length, width, height, 0, 0, 0, true);
                // Only every tenth push is logged (frameCount 0, 10, 20 and so on); a failed push
                // does not advance the count.
                if (frameCount % 10 == 0) {
                    L.i(TAG, "putContentData2, frameCount : " + frameCount + ", sourceId : " + dataSourceId + ", width : " + width + ", height : " + height);
                }
                frameCount += 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // clear() only resets the buffer's position and limit; the bytes stay in the array.
        buffer.clear();
    }


}

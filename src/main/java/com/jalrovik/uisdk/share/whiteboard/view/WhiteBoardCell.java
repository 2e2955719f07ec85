/*
 * Hosts a whiteboard texture view and a draggable mark toolbar, and turns touches into drawing
 * input plus gestures for an outside listener. A touch enters through onTouchEvent, which records
 * raw drag anchors, then passes the event to onTouch and finally to the gesture detector. onTouch
 * maps the touch into texture-view coordinates and adds up/down events when the finger leaves or
 * re-enters its bounds. show and hide drive a DisplayState machine with delayed Runnables on a
 * Handler, so the background layout becomes visible only once the state reaches STARTED.
 * onMarkbarScroll stores the clamped toolbar position on the toolbar, and layoutMarkToolbar reuses
 * it on every layout pass.
 */
package com.jalrovik.uisdk.share.whiteboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.log.L;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valvirex.module.call.data.SDKLayoutInfo;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.annotation.MarkToolbar;
import com.jalrovik.uisdk.dialog.DoubleButtonDialog;
import com.jalrovik.uisdk.share.whiteboard.message.PenType;
import com.jalrovik.uisdk.utils.SizeConvert;

public class WhiteBoardCell extends RelativeLayout implements IVideoCell, MarkToolbar.OnMarkToolbarListener {

    private static final String TAG = WhiteBoardCell.class.getSimpleName();
    /**
     * Static, so every instance shares it. show sets it to true and stop clears it; hide leaves it
     * unchanged.
     */
    public static boolean isShowingWhiteBoard;
    private WhiteBoardTextureView mVideoView;
    private RelativeLayout mWhiteboardViewLayout;
    private MarkToolbar markToolbar;

    /**
     * True while the last touch fell outside the texture view. onTouch uses it so that exactly one
     * UP is sent on leaving and one DOWN on re-entering.
     */
    private boolean mTouchOutofRange = false;
    /**
     * Last in-range touch position in texture-view coordinates, or -1 before any such touch. The
     * UP sent when the finger leaves the board uses this position.
     */
    private float mPrevX = -1;
    private float mPrevY = -1;
    private Handler mHandler;
    private WhiteBoardCellListener mListener;
    /**
     * show only moves this forward by ordinal; only hide resets it to STOPPED.
     */
    private DisplayState mDisplayState = DisplayState.STOPPED;

    /**
     * Raw screen coordinates of the previous touch. SurfaceGestureListener.onScroll uses them to
     * get an incremental drag distance, and they are zeroed on up or cancel.
     */
    private int mLastDragX;
    private int mLastDragY;
    private GestureDetector mGestureDetector;
    private SurfaceGestureListener mGestureListener = new SurfaceGestureListener();
    /**
     * While false, onTouch drops every event so nothing is drawn. handleOpenMark sets it and
     * handleCloseMark clears it.
     */
    private boolean enableWhiteboard = true;

    /**
     * The declaration order matters because show compares ordinals; reordering these constants
     * changes which transitions are allowed.
     */
    private enum DisplayState {
        STOPPED,        //未开始预览
        INIT,           //初始化，但未开始预览
        STARTING,       //正在预览
        STARTED;        //正常预览显示
    }

    public interface WhiteBoardCellListener {
        //通知显示markbar
        void onSlideBarShow();
    }

    public WhiteBoardCell(Context context) {
        this(context, null);
    }

    public WhiteBoardCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoardCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public WhiteBoardTextureView getBoardTextureView() {
        return mVideoView;
    }

    private void initView(Context context, AttributeSet attrs) {
        mHandler = new Handler();
        // The layout must be inflated into this view before the findViewById calls below can
        // resolve the background and texture views.
        LayoutInflater.from(getContext()).inflate(R.layout.conversation_whiteboard_cell, this);
        mWhiteboardViewLayout = findViewById(R.id.whiteboard_video_view_bg);
        mVideoView = findViewById(R.id.whiteboard_video_view);
        mVideoView.setDrawingCacheEnabled(true);
        // No attribute is read from this TypedArray before it is recycled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WhiteBoardCell);
        initGesture();
        ta.recycle();

        // The toolbar is added after the inflated children, and layoutMarkToolbar also brings it
        // to the front on each layout, so it stays above the board.
        markToolbar = new MarkToolbar(getContext());
        //mark bar
        LayoutParams markParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(markToolbar, markParams);
        markToolbar.setToolbarType(0);
        markToolbar.setVisibility(VISIBLE);
        markToolbar.setOnMarkToolbarListener(this);
        BindWhiteboardToolbarHelper bindWhiteboardToolbarHelper = new BindWhiteboardToolbarHelper(this);
        bindWhiteboardToolbarHelper.bindMarkToolbar(markToolbar, null);
    }

    /**
     * Applies the chosen pen and colour and also re-enables drawing, unlike handlePenStateChanged,
     * which leaves enableWhiteboard as it is.
     */
    public void handleOpenMark(PenType type, int color) {
        mVideoView.setCurrentLocalPenType(type);
        mVideoView.setLocalColor(color);
        enableWhiteboard = true;
    }

    public void handleCloseMark() {
        enableWhiteboard = false;
    }

    public void handleClearAll() {
        showClearWhiteBoardConfirmView();
    }

    public void handlePenStateChanged(PenType type, int color) {
        mVideoView.setCurrentLocalPenType(type);
        mVideoView.setLocalColor(color);
    }

    public View getVideoView() {
        return mVideoView;
    }

    public void onPause() {
        mVideoView.pause();
    }

    public void onResume() {
        mVideoView.resume();
    }

    @Override
    public int getViewId() {
        return -1;
    }

    /**
     * Afterwards mVideoView is null. The null-checked methods (onMessage, onMessages,
     * setWhiteBoardUrl, setWhiteBoardResolution, onTouch) then do nothing.
     */
    @Override
    public void onDestory() {
        if (null != mVideoView) {
            mVideoView.destroy();
            removeView(mVideoView);
            mVideoView = null;
        }
    }

    /**
     * Resetting the toolbar's dragged flag makes the next layout pass put it back at the bottom
     * centre.
     */
    public void stop() {
        if (null != mVideoView) {
            mVideoView.close();
        }

        if (null != markToolbar) {
            markToolbar.setHasDraged(false);
        }

        isShowingWhiteBoard = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The background and texture view are both stretched over the whole cell, so the centring
        // margins computed in onTouch normally come out as zero.
        if (mWhiteboardViewLayout != null) {
            mWhiteboardViewLayout.layout(0, 0, right - left, bottom - top);
        }

        if (null != mVideoView) {
            mVideoView.layout(0, 0, right - left, bottom - top);
        }
        if (markToolbar != null) {
            layoutMarkToolbar(left, top, right, bottom);
        }
    }

    /**
     * Example at density 3: the bar is 810 by 150 px. In a 1080 by 1920 cell it lands at left
     * (1080-810)/2 = 135 and top 1920-150 = 1770.
     */
    private void layoutMarkToolbar(int left, int top, int right, int bottom) {
        //默认底部居中显示
        int markBarWidth = SizeConvert.dp2px(getContext(), 270);
        int markBarHeight = SizeConvert.dp2px(getContext(), 50);
        if (markToolbar.hasDraged()) {
            //重新定义日志layout规制，让日志栏不超过当前layout边界
            int x = markToolbar.getDragLeft();
            int y = markToolbar.getDragTop();
            int r = x + markBarWidth;
            int b = y + markBarHeight;

            // The unclamped edges use the fixed dp size, but the clamped ones use the toolbar's
            // current size. For example, dragLeft -20 becomes x 0 with r equal to the toolbar's
            // width.
            if (x < 0) {
                x = 0;
                r = x + markToolbar.getWidth();
            }
            if (r > getWidth()) {
                r = getWidth();
                x = r - markToolbar.getWidth();
            }
            if (y < 0) {
                y = 0;
                b = y + markToolbar.getHeight();
            }
            if (b > getHeight()) {
                b = getHeight();
                y = b - markToolbar.getHeight();
            }
            markToolbar.layout(x, y, r, b);
        } else {
            int logLeft = (right - left - markBarWidth) / 2;
            int logTop = bottom - top - markBarHeight;
            int logRight = logLeft + markBarWidth;
            int logBottom = logTop + markBarHeight;
            markToolbar.layout(logLeft, logTop, logRight, logBottom);
        }
        markToolbar.bringToFront();
    }

    /**
     * 远端消息，白纸画板消息
     *
     * @param msg
     */
    public void onMessage(String msg) {
        if (mVideoView != null) {
            mVideoView.onMessage(msg);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Each child is measured UNSPECIFIED with the cell's size only as a hint. The toolbar is
        // then measured again with the parent's own specs, so that last pass decides its size.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
            v.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        markToolbar.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onMessages(Object messages) {
        if (mVideoView != null) {
            mVideoView.onMessages(messages);
        }
    }

    public void switchToDisplayState() {
        onResume();
    }

    public void setWhiteBoardResolution(String resolution) {

        // split must receive a non-null string, because this line sits outside the try block.
        String[] whiteboard = resolution.split("x");
        int w = 1024, h = 768;

        // h is assigned only after w parses, so any failure leaves h at 768 and resets w to 1024.
        // For example, "1280x720" gives 1280 by 720, while "1280" or "1280xabc" gives 1024 by 768.
        try {
            w = Integer.parseInt(whiteboard[0]);
            h = Integer.parseInt(whiteboard[1]);
        } catch (Exception e) {
            w = 1024;
        }

        if (null != mVideoView) {
            mVideoView.setWhiteBoardResolution(w, h);
        }
    }

    public void setWhiteBoardListener(WhiteBoardTextureView.WhiteBoardViewListener listener) {

        if (null != mVideoView) {
            mVideoView.setWhiteBoardViewListener(listener);
        }
    }

    public void setWhiteBoardCellListener(WhiteBoardCellListener listener) {
        this.mListener = listener;
    }

    public void onTouch(MotionEvent event) {
        L.i(TAG, "onTouch event: " + event.toString());
        if (!enableWhiteboard) {
            L.i(TAG, "whiteboard is disable");
            return;
        }

        if (mVideoView != null) {

            //解决画笔超出范围触发touchUp问题
            //根据坐标点换算出touch点是否在画板视频范围内
            float x = event.getX();
            float y = event.getY();

            // These margins centre the texture view inside the cell, converting cell coordinates
            // into board coordinates.
            int margin_x = (this.getWidth() - mVideoView.getWidth()) / 2;
            int margin_y = (this.getHeight() - mVideoView.getHeight()) / 2;

            x -= margin_x;
            y -= margin_y;

            // The first event outside the board sends UP at the last in-range point, ending the
            // stroke there. Further outside events are dropped, including a real UP, since the
            // stroke is already closed.
            if (x < 0 || x > mVideoView.getWidth() || y < 0 || y > mVideoView.getHeight()) {
                if (!mTouchOutofRange) {
                    mVideoView.onTouch(MotionEvent.ACTION_UP, mPrevX, mPrevY);
                }

                mTouchOutofRange = true;
                return;
            }

            mPrevX = x;
            mPrevY = y;

            // On re-entry, a MOVE or DOWN starts a new stroke with a DOWN at the current point.
            // That event is not also forwarded, and an UP on re-entry only clears the flag.
            if (mTouchOutofRange) {

                if (MotionEvent.ACTION_MOVE == event.getAction() || event.getAction() == MotionEvent.ACTION_DOWN) {
                    mVideoView.onTouch(MotionEvent.ACTION_DOWN, x, y);
                }

                mTouchOutofRange = false;
                return;
            }

            mVideoView.onTouch(event.getAction(), x, y);
        }
    }

    public void setWhiteBoardUrl(String wbUrl) {
        if (null != mVideoView) {
            mVideoView.setDeviceUrl(wbUrl);
        }
    }

    public void show(boolean init) {

        // Example: show(true) from STOPPED moves to INIT and schedules the runnable after 500 ms.
        // show(false) from STOPPED or INIT goes straight to STARTED and shows at once. show(false)
        // while STARTING leaves the pending runnable to show the board within a second.
        DisplayState ds = init ? DisplayState.INIT : DisplayState.STARTED;

        // A request that does not advance the state, such as show(true) while already STARTED,
        // changes nothing here but still sets isShowingWhiteBoard.
        if (ds.ordinal() > mDisplayState.ordinal()) {
            DisplayState oldDisplayState = mDisplayState;
            mDisplayState = ds;


            if (init && DisplayState.INIT == mDisplayState) {

                mHandler.removeCallbacks(changeDisplayStateRunnable);
                mHandler.postDelayed(changeDisplayStateRunnable, 500);

            } else if (!init && DisplayState.STARTING != oldDisplayState) {
                //从未开始预览到预览状态

                mHandler.removeCallbacks(changeDisplayStateRunnable);
                showWhiteboardView();
            }
        }
        isShowingWhiteBoard = true;
    }

    /**
     * This hides the whole cell, while show only changes the visibility of mWhiteboardViewLayout.
     */
    public void hide() {
        mDisplayState = DisplayState.STOPPED;
        mHandler.removeCallbacks(changeDisplayStateRunnable);
        setVisibility(GONE);
    }

    private void showWhiteboardView() {
        mWhiteboardViewLayout.setVisibility(VISIBLE);
    }

    /**
     * It runs on the Handler created in initView. It moves INIT to STARTING and then repeats each
     * second while STARTING, until a show(false) sets STARTED and the next run makes the board
     * visible. In STOPPED it stops rescheduling itself.
     */
    private Runnable changeDisplayStateRunnable = new Runnable() {
        @Override
        public void run() {

            L.i("changeDisplayStateRunnable " + String.valueOf(mDisplayState));

            //如果延迟处理中的请求是初始化画面则，重新设置状态为显示中，此时不展示画面
            if (DisplayState.INIT == mDisplayState) {

                mDisplayState = DisplayState.STARTING;

                // Clearing pending copies before reposting keeps at most one scheduled run.
                mHandler.removeCallbacks(changeDisplayStateRunnable);
                mHandler.postDelayed(this, 1000);

            } else if (DisplayState.STARTING == mDisplayState) {

                //如果过了还是显示中状态，刚更新延迟展示，避免重复显示
                mHandler.removeCallbacks(changeDisplayStateRunnable);
                mHandler.postDelayed(this, 1000);

            } else if (DisplayState.STARTED == mDisplayState) {
                showWhiteboardView();
            }
        }
    };


    /**
     * Always returning true makes the cell receive the whole gesture stream. The drag anchors are
     * updated before the detector runs, so onScroll measures from the DOWN point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDragX = (int) event.getRawX();
                mLastDragY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastDragX = 0;
                mLastDragY = 0;
                break;
        }
        onTouch(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void initGesture() {
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        mGestureDetector.setOnDoubleTapListener(mGestureListener);
    }

    public class SurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // These deltas are current minus previous raw position, the opposite sign to the
            // detector's distanceX and distanceY, which are previous minus current.
            float d1 = e2.getRawX() - mLastDragX;
            float d2 = e2.getRawY() - mLastDragY;
            boolean handled = onWhiteBoardCellEventListener != null && onWhiteBoardCellEventListener.onScroll(e1, e2, d1, d2, WhiteBoardCell.this);
            // Moving the anchor after each scroll makes the next delta incremental rather than
            // measured from the gesture's start.
            mLastDragX = (int) e2.getRawX();
            mLastDragY = (int) e2.getRawY();
            return handled;
        }

        public boolean onDoubleTap(MotionEvent e1) {
            return onWhiteBoardCellEventListener != null && onWhiteBoardCellEventListener.onDoubleTap(e1, WhiteBoardCell.this);
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return onWhiteBoardCellEventListener != null && onWhiteBoardCellEventListener.onSingleTapConfirmed(e, WhiteBoardCell.this);
        }

        public void onLongPress(MotionEvent e) {
            if (onWhiteBoardCellEventListener != null) {
                onWhiteBoardCellEventListener.onLongPress(e, WhiteBoardCell.this);
            }
        }
    }

    @Override
    public boolean onMarkbarScroll(float distanceX, float distanceY, MarkToolbar sourceView) {
        int left = sourceView.getLeft();
        int top = sourceView.getTop();
        //新边界
        int l = left + (int) distanceX;
        int t = top + (int) distanceY;
        int r = l + (sourceView.getRight() - left);
        int b = t + (sourceView.getBottom() - top);
        if (l < 0) {
            l = 0;
            r = l + sourceView.getWidth();
        }
        if (r > getWidth()) {
            r = getWidth();
            l = r - sourceView.getWidth();
        }
        if (t < 0) {
            t = 0;
            b = t + sourceView.getHeight();
        }
        if (b > getHeight()) {
            b = getHeight();
            t = b - sourceView.getHeight();
        }

        // Storing the clamped position on the toolbar lets layoutMarkToolbar keep it after later
        // layout passes instead of recentring it.
        sourceView.setHasDraged(true);
        sourceView.setDragLeft(l);
        sourceView.setDragTop(t);
        sourceView.layout(l, t, r, b);
        return true;
    }

    @Override
    public void onMarkbarExpand(MarkToolbar sourceView, boolean expanded) {

    }

    public interface OnWhiteBoardCellEventListener {
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, WhiteBoardCell cell);

        boolean onDoubleTap(MotionEvent e, WhiteBoardCell cell);

        boolean onSingleTapConfirmed(MotionEvent e, WhiteBoardCell cell);

        void onLongPress(MotionEvent e, WhiteBoardCell cell);
    }

    private OnWhiteBoardCellEventListener onWhiteBoardCellEventListener;

    public void setOnWhiteBoardCellEventListener(OnWhiteBoardCellEventListener listener) {
        onWhiteBoardCellEventListener = listener;
    }

    public void clearAllLine() {
        mVideoView.clear();
    }

    /**
     * The listener is notified before the dialog is built. The dialog is shown only when the
     * context is a FragmentActivity; otherwise nothing appears.
     */
    private void showClearWhiteBoardConfirmView() {
        if (null != mListener) {
            mListener.onSlideBarShow();
        }
        DoubleButtonDialog clearWhiteBoardConfirmView = new DoubleButtonDialog.Builder()
                .setTitle(getResources().getString(R.string.clear_white_board_title))
                .setContent(getResources().getString(R.string.clear_white_board_content))
                .setPrimaryButton(getContext().getString(R.string.sure))
                .setSecondButton(getContext().getString(R.string.cancel)).build();
        // Not cancelable, so it closes only through one of its two buttons.
        clearWhiteBoardConfirmView.setCancelable(false);
        clearWhiteBoardConfirmView.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {

            @Override
            public void onPrimaryButtonClicked(Button primaryButton) {
                // Confirming clears every line on the board, the same as clearAllLine.
                mVideoView.clear();
            }

            @Override
            public void onSecondButtonClicked(Button secondButton) {

            }
        });

        if (getContext() instanceof FragmentActivity) {
            clearWhiteBoardConfirmView.show(((FragmentActivity) getContext()).getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    @Override
    public View getCellLayout() {
        return this;
    }

    /**
     * These IVideoCell methods return fixed values or do nothing, since this cell carries no
     * layout info and is never a camera.
     */
    @Override
    public SDKLayoutInfo getLayoutInfo() {
        return null;
    }

    @Override
    public void setLayoutInfo(SDKLayoutInfo layoutInfo) {
    }

    @Override
    public boolean isCamera() {
        return false;
    }

    @Override
    public void setEnableCellRect(boolean enable) {

    }
}

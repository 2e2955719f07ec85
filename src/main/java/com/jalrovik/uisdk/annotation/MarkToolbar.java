/*
 * Shows an annotation toolbar and drives a whiteboard listener from it, with pen, highlighter,
 * eraser, clear-all and color choices. The barType attribute picks a mode. Type 0 always shows the
 * tool row. Any other type shows a start button that expands the row and a stop button that
 * collapses it. Tool items are MarkView checkables that all report to onMarkFunClick, which
 * updates the inherited currentPen and notifies the inherited whiteboardToolbarListener. Touches
 * are fed to a GestureDetector, whose scroll offsets go to OnMarkToolbarListener so the host can
 * move the bar. The start/stop state is also copied into static flags that every instance shares.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.share.whiteboard.message.PenType;
import com.jalrovik.uisdk.utils.OnSingleClickListener;
import com.jalrovik.uisdk.utils.SizeConvert;

/**
 * 标注工具条；包含开启/关闭标注，开启标注后承载荧光笔、画笔、橡皮、颜色选择、清除全部等
 */
public class MarkToolbar extends BaseWhiteboardToolbar {
    private static final String TAG = "MarkToolbar";

    /**
     * Static, so it is shared by every MarkToolbar. The start handler sets it true and the stop
     * handler sets it false.
     */
    public static boolean isMarkbarExpand;
    /**
     * Static and shared. It is true from ACTION_DOWN or ACTION_MOVE until an ACTION_UP or
     * ACTION_CANCEL reaches either touch method.
     */
    public static boolean isConsumingEvent;

    private OnMarkToolbarListener onMarkToolbarListener;
    private ConstraintLayout startMarkTv;
    private ImageView stopMarkIv;
    private View markFunToolbar;
    private View markToolbar;
    private MarkView brushPenOmv, fluorescentPenOmv, eraserOmv, clearOmv, colorOmv;
    private ImageView blueColorIv;

    /**
     * The tool treated as selected. It starts as the brush and is only ever set to the brush,
     * highlighter or eraser, never the clear item, so clear works as a momentary action.
     */
    private MarkView lastMarkView;
    private boolean isMarking = false;
    //control enabled
    private boolean isAnnotationEnabled = false;
    //0: toolbar on whiteboard, otherwise toolbar with start/stop mark buttons
    private int barType;
    /**
     * One-shot flag. showMarkFunItem and hideMarkFunItem set it before performClick so the click
     * handler skips whiteboardToolbarListener. The handler then clears it.
     */
    private boolean isInnerClick = false;

    //gesture
    private int lastDragX;
    private int lastDragY;
    /**
     * dragLeft and dragTop are only stored and returned here. Callers keep the bar's dragged
     * position in them.
     */
    private int dragLeft;
    private int dragTop;
    /**
     * Only the public setter sets this. The stop handler clears it, so a collapsed bar counts as
     * not dragged.
     */
    private boolean hasDraged;
    private GestureDetector gestureDetector;
    private MyGestureListener myGestureListener;

    public MarkToolbar(Context context) {
        super(context);
    }

    public MarkToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated with this view as its root, so every findViewById below searches
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mark_toolbar, this);
        startMarkTv = findViewById(R.id.mark_toolbar_start_mark_tv);
        stopMarkIv = findViewById(R.id.mark_toolbar_stop_mark_iv);
        markToolbar = findViewById(R.id.mark_toolbar_ll);
        markFunToolbar = findViewById(R.id.mark_toolbar_fun_ll);
        brushPenOmv = findViewById(R.id.mark_brush_pen_omv);
        fluorescentPenOmv = findViewById(R.id.mark_fluorescent_pen_omv);
        eraserOmv = findViewById(R.id.mark_eraser_omv);
        clearOmv = findViewById(R.id.mark_clear_omv);
        colorOmv = findViewById(R.id.mark_color_omv);
        // The color item starts hidden, and no method in this class shows it again.
        colorOmv.setVisibility(GONE);
        lastMarkView = brushPenOmv;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarkToolbar);

        // With no barType attribute the default is 0, which is the always-expanded whiteboard
        // mode.
        barType = array.getInt(R.styleable
                .MarkToolbar_barType, 0);

        array.recycle();

        // Type 0 hides both start and stop and keeps the tool row visible. Other types show only
        // the start button until it is clicked.
        if (barType == 0) {
            startMarkTv.setVisibility(GONE);
            stopMarkIv.setVisibility(GONE);
            markFunToolbar.setVisibility(VISIBLE);
            markToolbar.setBackgroundResource(R.drawable.bg_mark_toolbar_whiteboard);
        } else {
            startMarkTv.setVisibility(VISIBLE);
            markFunToolbar.setVisibility(GONE);
        }

        // Expands the bar. The left-rounded background, the tool row and the stop button appear,
        // and the start button hides. Any open color popup is dismissed first.
        startMarkTv.setOnClickListener(v -> {
            markToolbar.setBackgroundResource(R.drawable.bg_mark_toolbar_left_circle);
            markFunToolbar.setVisibility(VISIBLE);
            stopMarkIv.setVisibility(VISIBLE);
            startMarkTv.setVisibility(GONE);
            if (isColorSelectorShowing()) {
                hideColorSelector();
            }
            // A programmatic expand (isInnerClick) does not reopen marking on the whiteboard.
            // onMarkToolbarListener is still told about the expand below.
            if (isInnerClick) {
                //return from inner call, set in hide or show method
                isInnerClick = false;
            } else if (whiteboardToolbarListener != null) {
                whiteboardToolbarListener.onOpenMark(currentPen, currentPenColor);
            }
            isMarking = true;
            isMarkbarExpand = true;

            if (onMarkToolbarListener != null) {
                onMarkToolbarListener.onMarkbarExpand(this, true);
            }
        });

        // Collapses the bar. It also resets isMarking, the static expand flag and hasDraged, and
        // tells onMarkToolbarListener.
        stopMarkIv.setOnClickListener(v -> {
            markToolbar.setBackground(null);
            markFunToolbar.setVisibility(GONE);
            startMarkTv.setVisibility(VISIBLE);
            if (isColorSelectorShowing()) {
                hideColorSelector();
            }
            if (isInnerClick) {
                //return from inner call, set in hide or show method
                isInnerClick = false;
            } else if (whiteboardToolbarListener != null) {
                whiteboardToolbarListener.onCloseMark();
            }
            isMarking = false;
            isMarkbarExpand = false;
            hasDraged = false;

            if (onMarkToolbarListener != null) {
                onMarkToolbarListener.onMarkbarExpand(this, false);
            }
        });

        // The brush, highlighter, eraser and clear items share one listener. The color item has
        // its own handler below.
        MarkView.OnCheckStateChangedListener onCheckStateChangedListener = (markVew, isChecked) -> onMarkFunClick(markVew, isChecked);
        brushPenOmv.setOnCheckStateChangedListener(onCheckStateChangedListener);
        fluorescentPenOmv.setOnCheckStateChangedListener(onCheckStateChangedListener);
        eraserOmv.setOnCheckStateChangedListener(onCheckStateChangedListener);
        clearOmv.setOnCheckStateChangedListener(onCheckStateChangedListener);

        // Tapping the color item toggles the popup: an open popup is hidden, otherwise it is shown
        // anchored to markToolbar.
        colorOmv.setOnCheckStateChangedListener((markView, isChecked) -> {
            if (isColorSelectorShowing()) {
                hideColorSelector();
            } else {
                int popWidth = SizeConvert.dp2px(getContext(), 92f);
                if (barType == 1) {
                    popWidth = SizeConvert.dp2px(getContext(), 132f);
                }
                int offsetX = SizeConvert.dp2px(getContext(), 2f);
                int offsetY = offsetX;
                // The popup height is 94dp plus a 2dp gap. If the bar's top is below that height,
                // offsetY becomes -popHeight and the popup opens above the bar; otherwise it opens
                // 2dp below. At a density of 2, popHeight is 192px, so a bar at top 300 gets
                // offsetY -192.
                int popHeight = SizeConvert.dp2px(getContext(), 94f) + offsetX;
                //上边距足够时显示在上边，否则显示在下边
                if (getTop() > popHeight) {
                    offsetY = -popHeight;
                }
                showColorSelector(markToolbar, popWidth, offsetY, Gravity.START);
            }
        });

        initGesture();
    }

    @Override
    public void initColorSelectorPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mark_toolbar_color_selector, this, false);
        // The popup is 176dp by 44dp. The last argument makes it focusable.
        colorSelectorWindow = new PopupWindow(view, SizeConvert.dp2px(getContext(), 176f),
                SizeConvert.dp2px(getContext(), 44f), true);
        OnSingleClickListener singleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        };

        view.findViewById(R.id.mark_color_select_black_iv).setOnClickListener(singleClickListener);
        blueColorIv = view.findViewById(R.id.mark_color_select_blue_iv);
        blueColorIv.setOnClickListener(singleClickListener);
        view.findViewById(R.id.mark_color_select_yellow_iv).setOnClickListener(singleClickListener);
        view.findViewById(R.id.mark_color_select_red_iv).setOnClickListener(singleClickListener);

    }

    /**
     * Switches mode at run time like initView does, but type 1 also clears the background. It
     * leaves stopMarkIv, isMarking and the listeners as they are.
     */
    public void setToolbarType(int barType) {
        if (barType == 0) {
            startMarkTv.setVisibility(GONE);
            stopMarkIv.setVisibility(GONE);
            markFunToolbar.setVisibility(VISIBLE);
            markToolbar.setBackgroundResource(R.drawable.bg_mark_toolbar_whiteboard);
        } else {
            markToolbar.setBackground(null);
            startMarkTv.setVisibility(VISIBLE);
            markFunToolbar.setVisibility(GONE);
        }
        this.barType = barType;
    }

    public boolean isShowingMarkButton() {
        return startMarkTv.getVisibility() == VISIBLE;
    }

    public boolean isMarking() {
        return isMarking;
    }

    /**
     * In type 0 annotation always counts as enabled. The stored flag is only used for the other
     * types.
     */
    public boolean isAnnotationEnabled() {
        if (barType != 0) {
            return isAnnotationEnabled;
        }
        return true;
    }

    /**
     * put annotation enable or disable
     *
     * @param isAnnotationEnabled true: show the toolbar; false: hide it
     */
    public void setAnnotationEnabled(boolean isAnnotationEnabled) {
        // Ignored in type 0. Otherwise the flag is stored and the whole toolbar is shown or
        // removed from layout.
        if (barType != 0) {
            this.isAnnotationEnabled = isAnnotationEnabled;
            setVisibility(isAnnotationEnabled ? VISIBLE : GONE);
        }
    }

    /**
     * Only a change to checked on a tool other than the current one does anything. Unchecked
     * events, including those fired by the setChecked(false) calls below, return at once. Tapping
     * the current tool therefore unchecks it without changing currentPen.
     */
    private void onMarkFunClick(MarkView markView, boolean isChecked) {
        if (isChecked && markView != lastMarkView) {
            // Clear keeps the current tool checked; setChecked(true) does nothing if it is already
            // checked. Clear unchecks itself straight away and then asks the listener to clear
            // everything.
            if (markView == clearOmv) {
                lastMarkView.setChecked(true);
                markView.setChecked(false);
                hideColorSelector();
                if (whiteboardToolbarListener != null) {
                    whiteboardToolbarListener.onClearAll();
                }
            } else {
                // Each pen item sets its PenType, unchecks the previous tool and becomes
                // lastMarkView. The listener then gets the new pen together with the unchanged
                // currentPenColor.
                if (markView == brushPenOmv) {
                    currentPen = PenType.OPAQUE;
                    lastMarkView.setChecked(false);
                    lastMarkView = markView;
                }
                if (markView == fluorescentPenOmv) {
                    currentPen = PenType.TRANSLUCENT;
                    lastMarkView.setChecked(false);
                    lastMarkView = markView;
                }
                if (markView == eraserOmv) {
                    currentPen = PenType.ERASER;
                    lastMarkView.setChecked(false);
                    lastMarkView = markView;
                }
                hideColorSelector();
                if (whiteboardToolbarListener != null) {
                    whiteboardToolbarListener.onPenStateChanged(currentPen, currentPenColor);
                }
            }
        }
    }

    /**
     * The same listener object handles both the gesture and double-tap callbacks. Only onScroll is
     * overridden.
     */
    private void initGesture() {
        myGestureListener = new MyGestureListener();
        gestureDetector = new GestureDetector(getContext(), myGestureListener);
        gestureDetector.setIsLongpressEnabled(true);
        gestureDetector.setOnDoubleTapListener(myGestureListener);
    }

    /**
     * Does nothing in type 0. Otherwise it expands only when the row is hidden, through a flagged
     * performClick, so whiteboardToolbarListener is not notified.
     */
    public void showMarkFunItem() {
        if (barType == 0) {
            //MarkToolbar 位于白板，不进行控制
            return;
        }
        if (markFunToolbar.getVisibility() == GONE) {
            isInnerClick = true;
            startMarkTv.performClick();
        }
    }

    public void hideMarkFunItem() {
        if (barType == 0) {
            return;
        }
        if (markFunToolbar.getVisibility() == VISIBLE) {
            isInnerClick = true;
            stopMarkIv.performClick();
        }
    }

    /**
     * Unlike showMarkFunItem, this leaves isInnerClick unset, so the start handler does call
     * onOpenMark.
     */
    public void startMark() {
        if (markFunToolbar.getVisibility() == GONE) {
            startMarkTv.callOnClick();
        }
    }

    /**
     * Clicking an unchecked brush toggles it to checked, and onMarkFunClick then selects
     * PenType.OPAQUE and notifies the listener.
     */
    public void resetMark() {
        if (!brushPenOmv.isChecked()) {
            brushPenOmv.performClick();
        }
        blueColorIv.performClick();
    }

    /**
     * The counterpart of startMark. It does not set isInnerClick, so the stop handler calls
     * onCloseMark.
     */
    public void stopMark() {
        if (markFunToolbar.getVisibility() == VISIBLE) {
            stopMarkIv.callOnClick();
        }
    }

    /**
     * Only the start button is disabled. Items in a bar that is already expanded stay usable.
     */
    public void disableMark() {
        startMarkTv.setEnabled(false);
    }

    public void enableMark() {
        startMarkTv.setEnabled(true);
    }

    public void setDragLeft(int dragLeft) {
        this.dragLeft = dragLeft;
    }

    public void setDragTop(int dragTop) {
        this.dragTop = dragTop;
    }

    public int getDragLeft() {
        return dragLeft;
    }

    public int getDragTop() {
        return dragTop;
    }

    public void setHasDraged(boolean hasDraged) {
        this.hasDraged = hasDraged;
    }

    public boolean hasDraged() {
        return hasDraged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN always passes through here before onTouchEvent, so the raw down point is
        // saved here as the drag origin for onScroll.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                isConsumingEvent = false;
                lastDragX = 0;
                lastDragY = 0;
                break;
            case MotionEvent.ACTION_UP:
                isConsumingEvent = false;
                lastDragX = 0;
                lastDragY = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                isConsumingEvent = true;
                lastDragX = (int) ev.getRawX();
                lastDragY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                isConsumingEvent = true;
                break;
        }

        // The super result is returned, so children such as the tool items still receive their
        // taps.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isConsumingEvent = false;
                lastDragX = 0;
                lastDragY = 0;
                break;
        }
        // Dragging works only while the start button is hidden, meaning the bar is expanded or in
        // type 0.
        if (startMarkTv.getVisibility() != VISIBLE) {
            //start按钮隐藏时才处理拖动手势
            gestureDetector.onTouchEvent(event);
        }
        // Always returns true, so every touch stream that reaches this view ends here and does not
        // reach the views behind it.
        return true;
    }

    public void setOnMarkToolbarListener(OnMarkToolbarListener onMarkToolbarListener) {
        this.onMarkToolbarListener = onMarkToolbarListener;
    }

    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The offset is measured from the last raw point, not from e1. Going from a down at
            // (100,200) to a move at (110,195) gives (10,-5), and the origin then moves to
            // (110,195).
            float offsetX = e2.getRawX() - lastDragX;
            float offsetY = e2.getRawY() - lastDragY;
            boolean isConsume = false;
            if (onMarkToolbarListener != null) {
                isConsume = onMarkToolbarListener.onMarkbarScroll(offsetX, offsetY, MarkToolbar.this);
            }

            lastDragX = (int) e2.getRawX();
            lastDragY = (int) e2.getRawY();

            // Whatever the host returns is passed back to the detector. With no listener it is
            // false.
            return isConsume;
        }

    }

    public interface OnMarkToolbarListener {
        /**
         * 展开或者收起标注栏
         *
         * @param markToolbar 标注栏
         * @param isExpand    true：展开标注栏；false：收起标注栏
         */
        void onMarkbarExpand(MarkToolbar markToolbar, boolean isExpand);

        /**
         * @param offsetX 横向拖动距离
         * @param offsetY 纵向拖动距离
         * @param view    MarkToolbar
         * @return 是否消费该滚动事件
         */
        boolean onMarkbarScroll(float offsetX, float offsetY, MarkToolbar view);
    }

}

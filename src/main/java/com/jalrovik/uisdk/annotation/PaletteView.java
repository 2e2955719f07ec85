/*
 * Provides a two-layer annotation canvas: a back DrawView holds committed strokes and a front
 * DrawView shows the stroke being drawn, and both are laid out to fill this ViewGroup. In send
 * mode, touch events build a local XyLine, report it through OnDrawListener, keep it in localLines
 * and repaint the kept lines onto the back layer. Lines leave localLines when clearReceiptLine(s)
 * reports them received or when the PaletteHandler check finds them older than ten seconds. In
 * receive mode, drawLine takes lines from PalettePresenter, prepares them for the back layer and
 * records them in remoteLines, and transparent lines act as erasers. onDraw flushes the pending
 * paths onto the layers whenever the view is invalidated.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valvirex.util.JsonUtil;
import com.jalrovik.uisdk.utils.CollectionUtils;
import com.jalrovik.uisdk.utils.UUIDUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaletteView extends ViewGroup {

    public static final int SEND_MODE = 0;
    public static final int RECEIVE_MODE = 1;

    private static final String TAG = "AnnotationView";

    public static String COLOR_BLUE = "#ff6446";
    public static final String COLOR_RED = "#ff6666";
    public static final String COLOR_YELLOW = "#ffc766";
    public static final String COLOR_BLACK = "#181818";


    /**
     * These widths also select a style. The private drawLine forces alpha 127 for
     * TRANSLUCENT_WIDTH and 255 for OPAQUE_WIDTH, and PalettePresenter maps ERASER_WIDTH and
     * TRANSLUCENT_WIDTH to the 00 and 80 alpha suffixes.
     */
    public static final int TRANSLUCENT_WIDTH = 18;
    public static final int OPAQUE_WIDTH = 3;

    public static final int ERASER_WIDTH = 30;
    public static final float TRANSLUCENT_ALPHA = 0.5f;

    private static final long CHECK_DELETE_LOCAL_LINE_TIME = 5000L;//定时检查超过10秒的本地批注的时间间隔
    private static final long LOCAL_LINE_TIMEOUT_DELETE_TIME = 10000L;//超过10秒的本地批注，删除掉

    /**
     * backView is added before frontView, so the front layer is drawn above the back layer.
     */
    private DrawView frontView;
    private DrawView backView;
    private OnDrawListener onDrawListener;
    private OnContentClickListener contentClickListener;//内容区域被点击的事件监听器

    private boolean enableDraw = true;
    private int mode = SEND_MODE;//批注区域的模式，发送模式和接收模式

    private int frontPenColor = Color.parseColor(COLOR_BLUE);
    /**
     * Stored unscaled; the front paint's stroke width is always this value times lineWidthRate.
     */
    private int frontPenWidth = TRANSLUCENT_WIDTH;//默认厚线

    /**
     * 是否是本地橡皮模式
     */
    private boolean isEraserMode = false;


    private float lineWidthRate = 1f;//线宽的放大比例


    private Paint frontPaint;
    private Path frontPath;
    private Paint backPaint;
    private Path backPath;

    private Path frontEraserPath;//本地橡皮线
    private Path backEraserPath;//远端橡皮线
    private Paint erasePaint;

    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;


    /**
     * Non-null only from a touchDown with drawing enabled until the matching touchUp; touchMove
     * and touchUp skip stroke work when it is null.
     */
    private XyLine localLine;

    /**
     * SRC writes the paint's color and alpha directly instead of blending over existing pixels,
     * while CLEAR sets the covered pixels to transparent for erasing.
     */
    private PorterDuffXfermode drawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private PorterDuffXfermode eraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);


    /**
     * Both maps are LinkedHashMaps, so they iterate in insertion order; a line drawn again under
     * the same cid replaces the earlier entry.
     */
    private Map<String, XyLine> localLines;//本地画的所有批注线
    private Map<String, XyLine> remoteLines;//远端画的所有批注线

    /**
     * Holds received cids until they are matched in localLines; a cid that arrives before its line
     * is stored stays here and is applied on a later repaint.
     */
    private Set<String> needClearLines;//需要被清除掉的純发送端的批注cid

    public PaletteHandler handler;

    /**
     * Template copied by Message.obtain in setMode, so each posting uses its own Message instance.
     */
    private Message checkDeleteMessage;

    /**
     * 原始宽高
     */
    private int originalWidth;
    private int originalHeight;


    /**
     * 内容区域宽高
     */
    private int contentWidth;
    private int contentHeight;


    /**
     * Gates the gesture so that only one down, moves and one up or cancel sequence is processed at
     * a time.
     */
    private boolean isTouching = false;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initView(context);
        initPaintParam();
        initData();
    }

    /**
     * Disabling motion-event splitting keeps a whole gesture on this view instead of dividing
     * pointers among the child layers.
     */
    private void initView(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        setMotionEventSplittingEnabled(false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backView = new DrawView(context);
        backView.setBackgroundColor(Color.TRANSPARENT);
        addView(backView, params);
        frontView = new DrawView(context);
        frontView.setBackgroundColor(Color.TRANSPARENT);
        addView(frontView, params);
    }

    /**
     * The front paint's width follows lineWidthRate, while the eraser paint keeps the fixed
     * ERASER_WIDTH; the handler and template message are also created here.
     */
    private void initPaintParam() {
        frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        frontPaint.setColor(frontPenColor);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(frontPenWidth * lineWidthRate);
        frontPaint.setStrokeCap(Paint.Cap.ROUND);
        frontPaint.setStrokeJoin(Paint.Join.ROUND);
        frontPaint.setXfermode(drawMode);
        frontPath = new Path();

        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backPaint.setStrokeJoin(Paint.Join.ROUND);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setStyle(Paint.Style.STROKE);
        backPath = new Path();

        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(ERASER_WIDTH);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setXfermode(eraserMode);
        erasePaint.setColor(Color.TRANSPARENT);
        erasePaint.setAlpha(0);
        frontEraserPath = new Path();
        backEraserPath = new Path();

        handler = new PaletteHandler(this);

        checkDeleteMessage = new Message();
        checkDeleteMessage.what = PaletteHandler.CLEAR_LOCAL_LINE;
    }


    private void initData() {
        localLines = new LinkedHashMap<>(16);
        needClearLines = new HashSet<>(16);
        remoteLines = new LinkedHashMap<>(16);
    }


    /**
     * 设置批注模式，发送模式或接收模式
     *
     * @param mode 批注模式
     */
    public void setMode(int mode) {
        // Each call also posts a delayed expiry check. That check reschedules itself only in send
        // mode with local lines present, so switching mode restarts the chain.
        this.mode = mode;
        handler.sendMessageDelayed(Message.obtain(checkDeleteMessage), CHECK_DELETE_LOCAL_LINE_TIME);
    }

    /**
     * 设置线宽的放大系数
     *
     * @param lineWidthRate 放大系数
     */
    public void setLineWidthRate(float lineWidthRate) {
        L.i(TAG, "setLineWidthRate:" + lineWidthRate);
        // Changing the rate ends any stroke in progress, but the front paint width is not rescaled
        // here; PalettePresenter.setLineWidthRate follows with setFrontPenWidth to do that.
        if (this.lineWidthRate != lineWidthRate) {
            this.lineWidthRate = lineWidthRate;
            sendCancelEvent();
        }

    }

    public float getLineWidthRate() {
        return lineWidthRate;
    }


    /**
     * 设置是否允许画线
     *
     * @param b 是否允许画线
     */
    public void setEnableDraw(boolean b) {
        L.i(TAG, "setEnableDraw:" + b);
        // The cancel is sent before the flag flips, so touchUp still sees the old value: when
        // drawing is being disabled, the current stroke is committed as a line rather than treated
        // as a click.
        if (enableDraw != b) {
            sendCancelEvent();
            enableDraw = b;
        }
    }

    /**
     * 正在触摸时，模拟一次取消事件结束当前画线
     */
    private void sendCancelEvent(){
        // Replays an ACTION_CANCEL at the last recorded screen position; onTouchEvent routes it to
        // touchUp and clears isTouching, so the partial stroke is stored and reported like a
        // finished one.
        Log.d(TAG, "sendCancelEvent, isTouching " + isTouching + ", xInScreen : " + xInScreen + ", yInScreen : " + yInScreen);
        if (isTouching) {
            onTouchEvent(MotionEvent.obtain(1, 1, MotionEvent.ACTION_CANCEL, xInScreen, yInScreen, 0));
        }
    }

    public boolean isEnableDraw() {
        return enableDraw;
    }


    /**
     * 设置本地画笔线宽
     *
     * @param width 线宽
     */
    public void setFrontPenWidth(int width) {
        L.i(TAG, "setFrontPenWidth, width:" + width + ", rate:" + lineWidthRate);
        // Ends the current stroke first so it keeps the width captured at its touchDown, then
        // resets the path so no old segment is drawn with the new width.
        sendCancelEvent();
        frontPenWidth = width;
        frontPaint.setStrokeWidth(width * lineWidthRate);
        frontPath.reset();
    }

    public int getFrontPenWidth() {
        return frontPenWidth;
    }

    /**
     * 设置画笔的颜色和透明度
     *
     * @param color 颜色，透明色表示橡皮
     * @param alpha 透明度
     */
    public void setLocalPenColor(int color, int alpha) {
        // A transparent color switches to eraser mode: frontPaint clears pixels on the front
        // layer, and touches also build backEraserPath, which onDraw uses to erase committed
        // strokes on the back layer.
        if (frontPenColor != color || frontPaint.getAlpha() != alpha) {
            sendCancelEvent();
            frontPenColor = color;
            frontPaint.setColor(color);
            frontPaint.setAlpha(alpha);
            if (color == Color.TRANSPARENT){
                frontPaint.setXfermode(eraserMode);
                isEraserMode = true;
            }else {
                frontPaint.setXfermode(drawMode);
                isEraserMode = false;
            }
        }
    }

    public void clearFront() {
        frontView.clear();
    }

    public void clearBack() {
        backView.clear();
    }


    /**
     * The cancel runs first, so a stroke in progress is committed before the maps are emptied and
     * does not survive the clear.
     */
    public void clearAll(){
        L.i(TAG, "clearAll");
        sendCancelEvent();
        frontView.clear();
        frontView.reset();
        backView.clear();
        backView.reset();
        localLines.clear();
        needClearLines.clear();
        remoteLines.clear();
    }



    /**
     * 通知纯发送端的批注已被接收，不需要本地再缓存
     */
    public void clearReceiptLine(String cid) {
        // Ignored outside send mode; otherwise the back layer is repainted from whichever local
        // lines remain.
        L.i(TAG, "clearReceiptLine:" + cid);
        if (mode != SEND_MODE){
            L.i(TAG, "current mode is not local!");
            return;
        }
        needClearLines.add(cid);
        drawLocalDrewLines();
    }

    /**
     * 通知纯发送端的批注们已被接收，不需要本地再缓存
     */
    public void clearReceiptLines(Set<String> cids) {
        L.i(TAG, "clearReceiptLines:" + JsonUtil.toJson(cids));
        if (mode != SEND_MODE){
            L.i(TAG, "current mode is not local!");
            return;
        }
        needClearLines.addAll(cids);
        drawLocalDrewLines();
    }

    /**
     * 检查是否是本地主动发送模式，是否需要将超过LOCAL_LINE_TIMEOUT_DELETE_TIME的线主动清除掉
     */
    private void checkNeedClearLocalLine(){
        // Returns without rescheduling when not in send mode or when there are no local lines,
        // which stops the five-second chain until setMode posts again. Otherwise, lines whose
        // drewTime is more than 10 s old are treated as received; a line finished at t=0 is
        // removed by the first check after t=10 s, and the next check is then posted.
        L.i(TAG, "checkNeedClearLocalLine");
        if (mode != SEND_MODE || localLines.size() <= 0){
            L.i(TAG,"mode is not send only or local lines is empty!");
            return;
        }
        //发送者模式，并且有线
        Set<String> noNeedCacheLines = new HashSet<>();
        for (Map.Entry<String, XyLine> lineEntry : localLines.entrySet()){
            if (System.currentTimeMillis() - lineEntry.getValue().drewTime > LOCAL_LINE_TIMEOUT_DELETE_TIME){
                noNeedCacheLines.add(lineEntry.getValue().cid);
            }
        }
        if (noNeedCacheLines.size() > 0){
            clearReceiptLines(noNeedCacheLines);
        }
        Message message = new Message();
        message.what = PaletteHandler.CLEAR_LOCAL_LINE;
        handler.sendMessageDelayed(message, CHECK_DELETE_LOCAL_LINE_TIME);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The back eraser path is applied first, and only in eraser mode. frontPath is drawn
        // without being reset so the live stroke grows across frames. backPath and frontEraserPath
        // are one-shot and are reset after drawing, so each remote line is painted once.
        super.onDraw(canvas);

        if (isEraserMode && !backEraserPath.isEmpty()) {
            backView.drawLine(erasePaint, backEraserPath);
        }
        if (!frontPath.isEmpty()) {
            frontView.drawLine(frontPaint, frontPath);
        }
        if (!backPath.isEmpty()) {
            backView.drawLine(backPaint, backPath);
            backPath.reset();
        }
        if (!frontEraserPath.isEmpty()) {
            frontView.drawLine(erasePaint, frontEraserPath);
            frontEraserPath.reset();
        }
    }

    /**
     * Both layers are measured with this view's own specs so they match its size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        frontView.measure(widthMeasureSpec, heightMeasureSpec);
        backView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        frontView.layout(0, 0, r - l, b - t);
        backView.layout(0, 0, r - l, b - t);
    }

    /**
     * Always consumes the event. isTouching makes a second DOWN during a gesture a no-op, and
     * drops moves or ups that have no prior down. touchDown runs even when drawing is disabled, so
     * touchUp can still detect a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent" +
                ", event : " + event.getAction() +
                ", rawX : " + event.getRawX() + ", rawY ; " + event.getRawY() +
                ", isTouching : " + isTouching +
                ", x : " + event.getX() +
                ", y : " + event.getY());
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!isTouching) {
                    touchDown(event);
                    isTouching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouching) {
                    touchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTouching) {
                    touchUp(event);
                    isTouching = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 判断用户是否单击事件
     *
     * @return 是否为单击
     */
    private boolean isClickedEvent() {
        // Compares the raw down position with the last recorded raw position: with a slop of 24
        // pixels, a finger that drifted 10 pixels on each axis counts as a click.
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        float xOffset = Math.abs(xDownInScreen - xInScreen);
        float yOffset = Math.abs(yDownInScreen - yInScreen);
        return xOffset <= touchSlop && yOffset <= touchSlop;
    }

    private void touchDown(MotionEvent event) {
        // The down position is recorded before the enableDraw check, so click detection in touchUp
        // works while drawing is off.
        xDownInScreen = event.getRawX();
        yDownInScreen = event.getRawY();
        if (!enableDraw) {
            return;
        }
        L.i(TAG, "touchDown, xDownInScreen:" + xDownInScreen + ", yDownInScreen:" + yDownInScreen);

        // Each stroke gets a random cid and captures the pen width and color in effect at
        // touch-down.
        localLine = new XyLine(frontPenWidth, frontPenColor, UUIDUtil.randomUUID());

        float xInView = event.getX();
        float yInView = event.getY();
        L.i(TAG, "touchDown, xInView:" + xInView + ", yInView:" + yInView);
        Point p = new Point((int) xInView, (int) yInView);
        localLine.addPoint(p);
        frontPath.reset();
        frontPath.moveTo(xInView, yInView);

        // Reset on every down so an earlier eraser stroke is not extended; it is filled only in
        // eraser mode.
        backEraserPath.reset();
        if (isEraserMode) {
            backEraserPath.moveTo(xInView, yInView);
        }
    }

    private void touchMove(MotionEvent event) {
        if (!enableDraw) {
            return;
        }
        float xInView = event.getX();
        float yInView = event.getY();

        L.i(TAG, "touchMove, xInView:" + xInView + ", yInView:" + yInView);


        if (localLine != null) {
            Point p = new Point((int) xInView, (int) yInView);
            localLine.addPoint(p);
            frontPath.lineTo(xInView, yInView);

            if (isEraserMode) {
                backEraserPath.lineTo(xInView, yInView);
            }
            invalidate();
            // The screen position is updated only while a line is being built; sendCancelEvent
            // replays it and isClickedEvent compares against it.
            xInScreen = event.getRawX();
            yInScreen = event.getRawY();
        }
    }


    private void touchUp(MotionEvent event) {
        // Without a line, the gesture is checked against the touch slop and reported as a content
        // click with the current enableDraw value.
        if (!enableDraw || localLine == null) {//没有开启画线功能或者没有获取当前线的对象，则尝试触发内容点击事件
            xInScreen = event.getRawX();
            yInScreen = event.getRawY();
            if (isClickedEvent() && contentClickListener != null) {
                contentClickListener.onClick(enableDraw);
            }
            return;
        }

        float xInView = event.getX();
        float yInView = event.getY();
        L.i(TAG, "touchUp, xInView:" + xInView + ", yInView:" + yInView);
        Point p = new Point((int) xInView, (int) yInView);
        localLine.addPoint(p);
        frontPath.lineTo(xInView, yInView);


        if (isEraserMode) {
            backEraserPath.lineTo(xInView, yInView);
        }

        invalidate();
        // drewTime is what checkNeedClearLocalLine compares against the ten-second timeout.
        localLine.drewTime = System.currentTimeMillis();
        // The stored and reported line is the result of copy(); localLine is then cleared so
        // further moves are ignored until the next down.
        XyLine line = localLine.copy();
        localLine = null;
        localLines.put(line.cid, line);
        if (onDrawListener != null) {
            onDrawListener.onDrawLine(line);

        }
        if (isEraserMode) {
            backEraserPath.reset();
        }
        frontPath.reset();

        //发送者模式的本地画线，画到底层画布后清除前台画布
        if (mode == SEND_MODE){
            L.i(TAG, "send only mode need clear line !");
            drawLocalDrewLines();
            //将画布上的所有批注线都画在底层
            L.i(TAG, "draw back view!");
            // After drawLocalDrewLines repaints the back layer, including this stroke, the front
            // copy is wiped so the stroke is not shown on both layers.
            frontView.clear();
            L.i(TAG, "clear front view!");
        }

    }



    private void handleLocalLineChanged() {
        // Reports every kept local line to the listener again, in insertion order.
        if (onDrawListener != null) {
            for (XyLine line : localLines.values()) {
                onDrawListener.onDrawLine(line);
            }
        }
    }


    /**
     * A cid found in localLines is removed from both collections, while an unmatched cid stays in
     * needClearLines for later calls. The back layer is then cleared and repainted with the
     * remaining local lines at the current rate.
     */
    private void drawLocalDrewLines(){
        synchronized (this){
            L.i(TAG, "drawLocalDrewLines");
            synchronized (this){
                if (needClearLines.size() > 0){
                    Iterator<String> iterator = needClearLines.iterator();
                    while (iterator.hasNext()){
                        String cid = iterator.next();
                        if (localLines.containsKey(cid)){
                            localLines.remove(cid);
                            iterator.remove();
                        }
                    }
                }
                backView.clear();
                backView.drawLine(backPaint, lineWidthRate, localLines);
            }
        }
    }


    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    /**
     * 将线的点转为路径，并按线的颜色和宽度设置画笔
     *
     * @return 线是否有效
     */
    private boolean drawLine(XyLine line, Paint paint, Path path) {
        // Only prepares the path and paint; painting happens in onDraw after invalidate. Lines
        // with fewer than two points or a non-positive width are rejected. The width is used as
        // given, and alpha is forced only for the two known widths, so other widths keep the
        // color's own alpha.
        if (line == null) {
            L.i(TAG, "param line is null!");
            return false;
        }
        if (CollectionUtils.isEmpty(line.points) || line.points.size() <= 1 || line.width <= 0) {
            L.i(TAG, "line message is not include points or id is null:" + line.toJSON());
            return false;
        }
        path.reset();
        Point p1 = line.points.get(0);
        path.moveTo(p1.x, p1.y);
        for (Point p : line.points.subList(1, line.points.size())) {
            path.lineTo(p.x, p.y);
        }
        paint.setStrokeWidth(line.width);
        paint.setColor(line.color);
        if (line.color == 0) {//橡皮模式
            paint.setXfermode(eraserMode);
            paint.setAlpha(0);
        } else {
            paint.setXfermode(drawMode);
            if (line.width == OPAQUE_WIDTH) {
                paint.setAlpha(255);
            }
            if (line.width == TRANSLUCENT_WIDTH) {
                paint.setAlpha(127);
            }
        }
        invalidate();
        return true;
    }

    /**
     * 画远端的批注线，颜色为0表示橡皮
     *
     * @param line 批注线
     */
    public void drawLine(XyLine line) {
        // Works only in receive mode. An eraser line is also put into frontEraserPath to wipe the
        // front layer, and it is kept in localLines so clearAndRedrawAllLines can replay it on the
        // front layer.
        if (mode != RECEIVE_MODE){
            L.i(TAG, "current mode is not remote mode!");
            return;
        }
        //将线画在底层画布上
        if (drawLine(line, backPaint, backPath)){
            remoteLines.put(line.cid, line);
        }
        if (line.color == 0) {//橡皮模式
            drawLine(line, erasePaint, frontEraserPath);
            localLines.put(line.cid, line);
        }
    }


    /**
     * 绘制多条远端批注线
     *
     * @param lines 批注线列表
     */
    public void drawLines(List<XyLine> lines) {
        // Each line goes through drawLine in list order; a null or empty list is ignored.
        if (mode != RECEIVE_MODE){
            L.i(TAG, "current mode is not remote mode!");
            return;
        }
        if (!CollectionUtils.isNotEmpty(lines)){
            return;
        }
        for (XyLine line : lines) {
            drawLine(line);
        }
    }


    /**
     * 清空画布并重画所有批注线
     */
    public void clearAndRedrawAllLines(){
        // Does nothing when both maps are empty, so the layers stay as they are. Send mode
        // repaints local lines on the back layer. Receive mode puts the stored local lines on the
        // front layer using a copy of frontPaint, which leaves the pen settings untouched, and
        // puts remote lines on the back layer.
        if (localLines.size() > 0 || remoteLines.size() > 0){
            frontView.clear();
            frontView.reset();
            backView.clear();
            backView.reset();
            if (mode == SEND_MODE){
                backView.drawLine(backPaint, lineWidthRate, localLines);
            }else {
                frontView.drawLine(new Paint(frontPaint),lineWidthRate, localLines);
                backView.drawLine(backPaint, lineWidthRate, remoteLines);
            }
        }
    }

    /**
     * 更新内容区域宽高和原始宽高
     * @param viewWidth 内容区域宽度
     * @param viewHeight 内容区域高度
     * @param textureWidth 原始宽度
     * @param textureHeight 原始高度
     */
    public void updateSize(int viewWidth, int viewHeight, int textureWidth, int textureHeight){
        // The values are only stored here and read back through the getters below.
        contentWidth = viewWidth;
        contentHeight = viewHeight;
        originalWidth = textureWidth;
        originalHeight = textureHeight;
    }

    public int getContentWidth(){
        return contentWidth;
    }

    public int getContentHeight(){
        return contentHeight;
    }

    public int getOriginalWidth(){
        return originalWidth;
    }

    public int getOriginalHeight(){
        return originalHeight;
    }

    /**
     * Holds the view through a WeakReference so queued messages do not keep it reachable; once the
     * view is collected, messages are ignored.
     */
    static class PaletteHandler extends Handler{
        static final int CLEAR_LOCAL_LINE = 1000;

        private WeakReference<PaletteView> paletteViewWeakReference;

        PaletteHandler(PaletteView paletteView){
            paletteViewWeakReference = new WeakReference<>(paletteView);

        }

        /**
         * Every message runs the expiry check, whatever its what value.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.i(TAG, "checkNeedClearLocalLine ");
            if (paletteViewWeakReference.get() != null){
                paletteViewWeakReference.get().checkNeedClearLocalLine();
            }
        }
    }


    /**
     * 画线监听器
     */
    public interface OnDrawListener {
        void onDrawLine(XyLine line);
    }

    /**
     * 内容区域点击事件监听器
     */
    public interface OnContentClickListener {
        /**
         * Receives the enableDraw value in effect when the tap ended.
         */
        void onClick(boolean enableDraw);
    }

}

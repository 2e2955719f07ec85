/*
 * Provides a transparent view for freehand drawing by touch. Each gesture builds one Path from the
 * press through the moves and stores it when the finger lifts. Every touch event triggers a
 * redraw. onDraw paints all stored paths and then the path in progress with one shared red,
 * round-jointed stroke paint. clear empties the stored strokes and the current path.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawBoard extends View {
    private Paint paint;
    private Path path;
    private List<Path> pathList;

    public DrawBoard(Context context) {
        this(context, null);
    }

    public DrawBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        pathList = new ArrayList<>();
        paint = new Paint();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // No stroke width is set, so the Paint default of 0 draws one-pixel hairlines.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // path still refers to this stroke after it is stored, so it is painted both from
                // the list and as the current path until the next press replaces it.
                pathList.add(path);
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the following move and up events are delivered
        // here.
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < pathList.size(); i++) {
            canvas.drawPath(pathList.get(i), paint);
        }

        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Drops the stored strokes, empties the current path and redraws the board.
     */
    public void clear(){
        pathList.clear();
        if (path != null) path.reset();
        invalidate();
    }
}

// Stand-in for the meeting SDK's whiteboard renderer (WhiteBoardTextureView), which can't be had.
package com.jalrovik.uisdk.share.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrovik.uisdk.share.whiteboard.message.PenType;

import java.util.ArrayList;
import java.util.List;

/**
 * The whiteboard surface. The real renderer draws the board server's messages with GL; the
 * stand-in draws only the local strokes and keeps the board's messages as they arrive.
 */
public class WhiteBoardTextureView extends View {

    private final List<Path> strokes = new ArrayList<>();
    private final List<Object> messages = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path current;
    private PenType penType;
    private String deviceUrl;
    private boolean paused;
    private WhiteBoardViewListener listener;

    public WhiteBoardTextureView(Context context) {
        this(context, null);
    }

    public WhiteBoardTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.BLACK);
    }

    public interface WhiteBoardViewListener {
        void onWhiteBoardMessage(String message);
    }

    public void setWhiteBoardViewListener(WhiteBoardViewListener listener) {
        this.listener = listener;
    }

    public void setCurrentLocalPenType(PenType penType) {
        this.penType = penType;
    }

    public void setLocalColor(int color) {
        paint.setColor(color);
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public void setWhiteBoardResolution(int width, int height) {
        requestLayout();
    }

    public void onMessage(String message) {
        messages.add(message);
    }

    public void onMessages(Object batch) {
        messages.add(batch);
    }

    public void onTouch(int action, float x, float y) {
        if (paused) {
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            current = new Path();
            current.moveTo(x, y);
            strokes.add(current);
        } else if (current != null) {
            current.lineTo(x, y);
            if (action == MotionEvent.ACTION_UP) {
                current = null;
                if (listener != null) {
                    listener.onWhiteBoardMessage("{\"type\":1,\"pen\":\"" + penType + "\",\"device\":\"" + deviceUrl + "\"}");
                }
            }
        }
        invalidate();
    }

    public void clear() {
        strokes.clear();
        messages.clear();
        current = null;
        invalidate();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void close() {
        clear();
    }

    public void destroy() {
        clear();
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }
}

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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrovik.uisdk.annotation.BaseWhiteboardToolbar;
import com.jalrovik.uisdk.share.whiteboard.message.PenType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The whiteboard surface. The real renderer draws the board with GL; the stand-in draws with a
 * Canvas. A stroke drawn here goes to the listener as a line message (type 1: points scaled to
 * 0..1000 of the board, the first with the pen's colour "#RRGGBBAA" and width, the last with width
 * 0; the eraser's colour is "#00"); a clear goes as type 2. Line and clear messages from the board
 * server are drawn as they arrive.
 */
public class WhiteBoardTextureView extends View {

    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    private PenType penType = PenType.OPAQUE;
    private int color = BaseWhiteboardToolbar.currentPenColor;
    private String deviceUrl;
    private boolean paused;
    private long seq;
    private WhiteBoardViewListener listener;

    private static final class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final JsonArray points = new JsonArray();
    }

    public WhiteBoardTextureView(Context context) {
        this(context, null);
    }

    public WhiteBoardTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /**
     * The pen's colour; its alpha byte is not read (the pen type sets it).
     */
    public void setLocalColor(int color) {
        this.color = color;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public void setWhiteBoardResolution(int width, int height) {
        requestLayout();
    }

    public void onMessage(String message) {
        draw(message);
    }

    public void onMessages(Object batch) {
        if (batch instanceof List) {
            for (Object message : (List<?>) batch) {
                draw(String.valueOf(message));
            }
        }
    }

    public void onTouch(int action, float x, float y) {
        if (paused || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            current = new Stroke();
            int width = penType == PenType.ERASER ? 30 : penType == PenType.TRANSLUCENT ? 18 : 3;
            current.paint.setStyle(Paint.Style.STROKE);
            current.paint.setStrokeWidth(width);
            current.paint.setColor(penType == PenType.ERASER ? Color.WHITE : color | 0xFF000000);
            current.paint.setAlpha(penType == PenType.TRANSLUCENT ? 0x80 : 0xFF);
            current.path.moveTo(x, y);
            JsonObject first = point(x, y);
            first.addProperty("c", penType == PenType.ERASER ? "#00"
                    : String.format("#%06x%s", color & 0xFFFFFF, penType == PenType.TRANSLUCENT ? "80" : "ff"));
            first.addProperty("w", width);
            current.points.add(first);
            strokes.add(current);
        } else if (current != null) {
            current.path.lineTo(x, y);
            JsonObject p = point(x, y);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                p.addProperty("w", 0);
                current.points.add(p);
                JsonObject line = new JsonObject();
                line.addProperty("type", 1);
                line.addProperty("id", deviceUrl);
                line.addProperty("seq", ++seq);
                line.addProperty("cid", UUID.randomUUID().toString());
                line.add("p", current.points);
                current = null;
                send(line.toString());
            } else {
                current.points.add(p);
            }
        }
        invalidate();
    }

    /**
     * Clears the board, for every member.
     */
    public void clear() {
        close();
        send("{\"type\":2}");
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void close() {
        strokes.clear();
        current = null;
        postInvalidate();
    }

    public void destroy() {
        close();
        listener = null;
    }

    private void send(String message) {
        if (listener != null) {
            listener.onWhiteBoardMessage(message);
        }
    }

    private JsonObject point(float x, float y) {
        JsonObject p = new JsonObject();
        p.addProperty("x", (int) (x * 1000 / getWidth()));
        p.addProperty("y", (int) (y * 1000 / getHeight()));
        return p;
    }

    private void draw(String message) {
        JsonObject m;
        try {
            m = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int type = m.has("type") ? m.get("type").getAsInt() : -1;
        if (type == 2) {
            close();
        } else if (type == 1 && m.has("p") && getWidth() > 0) {
            Stroke stroke = new Stroke();
            stroke.paint.setStyle(Paint.Style.STROKE);
            JsonArray points = m.getAsJsonArray("p");
            for (int i = 0; i < points.size(); i++) {
                JsonObject p = points.get(i).getAsJsonObject();
                float x = p.get("x").getAsInt() * getWidth() / 1000f;
                float y = p.get("y").getAsInt() * getHeight() / 1000f;
                if (i == 0) {
                    JsonElement c = p.get("c");
                    String rgba = c == null ? "#000000ff" : c.getAsString();
                    stroke.paint.setStrokeWidth(p.has("w") ? p.get("w").getAsInt() : 3);
                    stroke.paint.setColor(rgba.length() == 9
                            ? Color.parseColor("#" + rgba.substring(7) + rgba.substring(1, 7)) : Color.WHITE);
                    stroke.path.moveTo(x, y);
                } else {
                    stroke.path.lineTo(x, y);
                }
            }
            strokes.add(stroke);
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        for (Stroke stroke : new ArrayList<>(strokes)) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }
}

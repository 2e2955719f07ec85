/*
 * Draws strokes onto an off-screen ARGB_8888 bitmap, and onDraw copies that bitmap onto the view.
 * The bitmap is square, sized to the larger screen dimension, and created lazily by whichever
 * drawLine runs first. One drawLine paints a single caller-supplied path. The other replays a map
 * of XyLine strokes, scaling the stroke width, and treats color 0 as an eraser. clear wipes the
 * pixels but keeps the bitmap, while reset recycles it so the next drawLine allocates a new one.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.log.L;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovik.uisdk.utils.ScreenUtil;

import java.util.Map;

public class DrawView extends View {
    private static final String TAG = "DrawView";
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Paint paint;

    private PorterDuffXfermode drawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private PorterDuffXfermode eraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void drawLine(Paint paint, Path path) {
        if (cacheBitmap == null) {
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            int screenHeight = ScreenUtil.getScreenHeight(getContext());
            // Example: a 1080x1920 screen gives a 1920x1920 bitmap of 4 bytes per pixel, about
            // 14.7 MB, which covers either orientation.
            int size = Math.max(screenHeight, screenWidth);
            cacheBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
        cacheCanvas.drawPath(path, paint);
        invalidate();
    }

    /**
     * The caller's paint is changed here: color, xfermode, alpha and stroke width remain at the
     * last line's values when the method returns.
     */
    public void drawLine(Paint paint, float scale, Map<String, XyLine> lines) {
        L.i(TAG, "drawLine for config, width:" + getWidth() + ",height:" + getHeight());
        if (cacheBitmap == null) {
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            int screenHeight = ScreenUtil.getScreenHeight(getContext());
            int size = Math.max(screenHeight, screenWidth);
            cacheBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }

        for (XyLine line : lines.values()) {
            Path path = new Path();
            paint.setColor(line.color);
            // Color 0 switches to CLEAR mode, so the stroke erases the pixels it covers instead of
            // painting.
            if (line.color  == 0) {
                paint.setXfermode(eraserMode);
                paint.setAlpha(0);
            } else {
                paint.setXfermode(drawMode);
                // setColor has already set the alpha from the color itself; width 3 forces opaque,
                // width 18 forces half alpha, and any other width keeps the color's own alpha.
                if (line.width == 3) {
                    paint.setAlpha(255);
                }
                if (line.width == 18) {
                    paint.setAlpha(127);
                }
            }

            // Only the stroke width is multiplied by scale; point coordinates are used exactly as
            // stored.
            paint.setStrokeWidth(line.width * scale);

            for (int i = 0; i < line.points.size(); i++) {
                Point point = line.points.get(i);
                // The first point starts the path and every later point joins it with a straight
                // segment.
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            L.i(TAG, "draw line, color:"+line.color + ", width:"+line.width+", points:"+line.points.size()+ ", cid:"+line.cid);
            cacheCanvas.drawPath(path, paint);
            path.reset();
        }
        invalidate();
    }

    //清屏
    public void clear() {
        if (cacheBitmap != null) {
            // Making the pixels transparent keeps the allocation for reuse and lets whatever is
            // behind the view show through.
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
        }
    }

    public void reset() {
        if (cacheBitmap != null) {
            if (!cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }
            cacheBitmap = null;
        }
        // postInvalidate queues the redraw, so reset may also be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            // The bitmap is drawn at the origin without scaling; anything beyond the view's bounds
            // is clipped.
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
    }



}

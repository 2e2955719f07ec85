/*
 * Renders a single text banner onto a Canvas. updateDanmaku parses a DanmakuCommand into numbers,
 * rebuilds the paints and text layouts, and then computes the vertical position and a full-width
 * background strip. doDraw paints one frame: a scrolling banner moves left by scrollSpeed pixels
 * per call and wraps back to the right edge, while a fixed banner is centred. sizeChanged stores
 * the canvas size and replays the cached command, so every layout is rebuilt against the current
 * size.
 */
package com.jalrovik.uisdk.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class DanmakuItem implements IDanmakuItem {
    /**
     * Top-left of the text layout in canvas coordinates; mCurrX changes on every scrolling frame.
     */
    private float mCurrX;
    private float mCurrY;

    private int canvasWidth;
    private int canvasHeight;
    private Context mContext;

    /**
     * Pixel gap above and below the text; parseFontSize overwrites it with 10, 11 or 12 dp before
     * any position is computed.
     */
    private int mTextVerticalMargin = 21;

    private float mContentWidth;
    private float mContentHeight;

    private boolean scrollable = false;
    /**
     * True when the command gave no background colour; the text is then drawn over a black stroked
     * copy so it stays readable.
     */
    private boolean emptyBackground = false;

    private Paint mBackgroundPaint = new Paint();
    private Rect mBackgroundRect = new Rect();

    private TextPaint mTextPaint = new TextPaint();
    private TextPaint mSlideTextPaint = new TextPaint();

    private String content;
    private int location;
    /**
     * Packed ARGB value, with alpha in the top byte and RGB in the lower 24 bits.
     */
    private int backgroundRGBWithAlpha;
    private int scrollSpeed;
    private int fontRGB;
    private int fontSize;

    private StaticLayout staticLayout;
    private StaticLayout storkeStaticLayout;

    /**
     * Cleared during an update so doDraw skips frames while the layouts and position are half
     * rebuilt.
     */
    private boolean initialized = false;

    /**
     * Last non-null command, replayed by sizeChanged after a resize.
     */
    private DanmakuCommand cachedCommand;
    private String action;

    DanmakuItem(Context context) {
        mContext = context;
    }


    @Override
    public void doDraw(Canvas canvas) {
        if (!initialized) {
            return;
        }
        canvas.drawRect(mBackgroundRect, mBackgroundPaint);
        if (scrollable && scrollSpeed > 0) {
            canvas.save();
            canvas.translate(mCurrX, mCurrY);
            if (emptyBackground) storkeStaticLayout.draw(canvas);
            staticLayout.draw(canvas);
            canvas.restore();
            // Example: width 1080, content 300, speed 3 gives x = 1080, 1077, and so on; once x
            // drops below -300 the text has fully left the left edge and restarts at 1080.
            mCurrX = mCurrX - scrollSpeed;
            if (mCurrX < -mContentWidth) {
                mCurrX = canvasWidth;
            }
        } else {
            canvas.save();
            // Example: canvas 1080 and content 300 gives x = 390; content wider than the canvas
            // starts at 0.
            mCurrX = mContentWidth > canvasWidth ? 0 : (canvasWidth - mContentWidth) / 2;
            canvas.translate(mCurrX, mCurrY);
            if (emptyBackground) storkeStaticLayout.draw(canvas);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean isOut() {
        // True only once the layout's right edge has passed left of x = 0.
        return mCurrX < 0 && Math.abs(mCurrX) > mContentWidth;
    }

    @Override
    public float getWidth() {
        return mContentWidth;
    }

    @Override
    public float getHeight() {
        return mContentHeight;
    }

    @Override
    public void updateDanmaku(DanmakuCommand command) {
        if (command == null) {
            return;
        }
        // Order matters: parse fills fontSize and content, resetArgs measures them into
        // mContentHeight, and the position step needs that height. A null command is ignored, so a
        // resize before the first command only stores the size.
        initialized = false;
        cachedCommand = command;

        parse(command);
        resetArgs();
        calculateDanmakuPosition();
        initialized = true;
    }

    @Override
    public void release() {
    }

    private static int getFontHeight(TextPaint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height from the top of the tallest glyph to the descent, rounded up, plus 2 px; for
        // example top -40.2 and descent 10.5 give 51 + 2 = 53.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    @Override
    public void sizeChanged(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        updateDanmaku(cachedCommand);
    }

    private void resetArgs() {
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(fontRGB);
        mTextPaint.setTextSize(fontSize);
        mContentHeight = getFontHeight(mTextPaint);

        mSlideTextPaint.setAntiAlias(true);
        mSlideTextPaint.setColor(Color.BLACK);
        mSlideTextPaint.setTextSize(fontSize);
        mSlideTextPaint.setStyle(Paint.Style.STROKE);
        mSlideTextPaint.setStrokeWidth(3);

        // Each layout is as wide as the measured single-line width plus 1, so the text never
        // wraps; the fixed branch also sets end ellipsizing at canvasWidth.
        if (scrollable && scrollSpeed > 0) {
            staticLayout = new StaticLayout(content, mTextPaint, (int) Layout.getDesiredWidth(content, 0, content.length(), mTextPaint) + 1, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            storkeStaticLayout = new StaticLayout(content, mSlideTextPaint, (int) Layout.getDesiredWidth(content, 0, content.length(), mSlideTextPaint) + 1, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        } else {
            staticLayout = new StaticLayout(content, 0, content.length(), mTextPaint, (int) Layout.getDesiredWidth(content, 0, content.length(), mTextPaint) + 1, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false, TextUtils.TruncateAt.END, canvasWidth);
            storkeStaticLayout = new StaticLayout(content, 0, content.length(), mSlideTextPaint, (int) Layout.getDesiredWidth(content, 0, content.length(), mSlideTextPaint) + 1, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false, TextUtils.TruncateAt.END, canvasWidth);
        }
        mContentWidth = staticLayout.getWidth();

        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(backgroundRGBWithAlpha);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    private void calculateDanmakuPosition() {
        // Resetting to the right edge makes a new scrolling banner enter from off-screen right.
        mCurrX = canvasWidth;

        // 0 上（top）  字幕在上边
        // 1 中（middle）  字幕在中间
        // 2 下（bottom）  字幕在下边
        if (location == 0) {
            mCurrY = mTextVerticalMargin;
        } else if (location == 1) {
            mCurrY = (canvasHeight - mContentHeight) / 2;
        } else {
            // Example: height 400, margin 29 and text height 53 give y = 318, so the strip spans
            // 289 to 400 and touches the bottom edge, just as the top case starts the strip at 0.
            mCurrY = canvasHeight - mTextVerticalMargin - mContentHeight;
        }
        mBackgroundRect.left = 0;
        mBackgroundRect.right = canvasWidth;
        mBackgroundRect.top = (int) (mCurrY - mTextVerticalMargin);
        mBackgroundRect.bottom = (int) (mCurrY + mContentHeight + mTextVerticalMargin);
    }


    private void parse(DanmakuCommand command) {
        // Each empty field falls back to a default: push, top, middle size, white text, middle
        // speed and alpha 0.
        action = TextUtils.isEmpty(command.getAction()) ? "push" : command.getAction();

        content = parseContent(command.getContent());
        location = parseLocation(TextUtils.isEmpty(command.getLocation()) ? "top" : command.getLocation());
        scrollable = "1".equals(command.getScroll());
        fontSize = parseFontSize(TextUtils.isEmpty(command.getFontSize()) ? "middle" : command.getFontSize());

        fontRGB = parseRgb(TextUtils.isEmpty(command.getFontRGB()) ? "#FFFFFF" : command.getFontRGB());

        scrollSpeed = parseScrollSpeed(TextUtils.isEmpty(command.getScrollSpeed()) ? "middle" : command.getScrollSpeed());
        int backgroundAlpha = parseAlpha(TextUtils.isEmpty(command.getBackgroundAlpha()) ? "0" : command.getBackgroundAlpha());
        // An empty background colour defaults to white, but with the default alpha 0 the strip is
        // fully transparent.
        emptyBackground = TextUtils.isEmpty(command.getBackgroundRGB());
        // Example: alpha "50" gives 127 and "#FF0000" gives 0xFF0000, so the result is 0x7FFF0000;
        // masking discards the parsed colour's own alpha.
        backgroundRGBWithAlpha = (backgroundAlpha << 24) + ((parseRgb(TextUtils.isEmpty(command.getBackgroundRGB()) ? "#FFFFFF" : command.getBackgroundRGB()) & 0xFFFFFF));
    }

    private String parseContent(String contentStr) {
        if (TextUtils.isEmpty(contentStr)) return "";
        // The regex \n matches real newlines, and turning them into spaces keeps the layout on one
        // line; null or empty content becomes "".
        return contentStr.replaceAll("\\n", " ");
    }

    // 0 上（top）  字幕在上边
    // 1 中（middle）  字幕在中间
    // 2 下（bottom）  字幕在下边
    private int parseLocation(String locationStr) {
        switch (locationStr) {
            case "top":
                return 0;
            case "middle":
                return 1;
            case "bottom":
                return 2;
            default:
                return 0;
        }
    }

    private int parseScrollSpeed(String scrollSpeedStr) {
        switch (scrollSpeedStr) {
            case "low":
                return 1;
            case "middle":
                return 3;
            case "high":
                return 5;
            default:
                return 3;
        }
    }

    private int parseRgb(String rgb) {
        // If Color.parseColor rejects the string, the result stays opaque black.
        int background = Color.rgb(0, 0, 0);
        try {
            background = Color.parseColor(rgb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return background;
    }

    private int parseAlpha(String alphaStr) {
        int alpha = 255;
        try {
            // The percentage is scaled to 0–255 and truncated, so "50" gives 127; an unparsable
            // string leaves 255 (opaque).
            alpha = (int) (Integer.valueOf(alphaStr) * 1.0f / 100 * 255);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alpha;
    }

    private int parseFontSize(String fontSizeStr) {
        // Besides returning the text size in pixels, this sets mTextVerticalMargin as a side
        // effect, so it must run before calculateDanmakuPosition.
        switch (fontSizeStr) {
            case "small":
                mTextVerticalMargin = dip2px(mContext, 10f);
                return sp2px(mContext, 17f);
            case "middle":
                mTextVerticalMargin = dip2px(mContext, 11f);
                return sp2px(mContext, 21f);
            case "big":
                mTextVerticalMargin = dip2px(mContext, 12f);
                return sp2px(mContext, 25f);
            default:
                mTextVerticalMargin = dip2px(mContext, 11f);
                return sp2px(mContext, 21f);
        }
    }

    private int dip2px(Context context, float dpValue) {
        if (context == null) {
            // Without a Context a density of 2 is assumed; otherwise adding 0.5 rounds to the
            // nearest pixel.
            return ((int) dpValue) * 2;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        if (context == null) {
            return ((int) spValue) * 2;
        }
        // scaledDensity includes the user's font-size setting, unlike the density used for
        // margins.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}

/*
 * Draws a score ring: a full background circle with a round-capped arc over it whose sweep is the
 * score's share of 100, animated up from zero. setProgressNum starts a ValueAnimator, and each
 * frame turns the animated value into sweepAngle, writes the whole-number score into the attached
 * TextView if there is one, and calls invalidate so onDraw repaints both arcs. Detaching from the
 * window cancels any running animation.
 */
package com.easefun.polyvsdk.view.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 成绩圆环：灰色底环上画出按分数(0-100)比例的彩色圆弧，并可带动一个TextView显示当前分数。
 */
public class CircleBarView extends View {

    /**
     * Scores are out of this value, so 100 maps to a full 360-degree sweep.
     */
    private static final float MAX_NUM = 100f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Ring thickness in pixels, shared by both paints and also used to inset the oval by half a
     * stroke so the ring is not clipped at the view's edges.
     */
    private float strokeWidth;
    /** Sweep angle drawn now, 0..360. */
    private float sweepAngle;
    private TextView textView;
    private ValueAnimator animator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 10dp converted to pixels, e.g. 30 px on a screen of density 3.
        strokeWidth = 10 * context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps give the progress arc rounded ends; the background is a closed circle and
        // needs none.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3E8BF7"));
    }

    /**
     * The text view shows the score counting up while the ring animates.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Animates the ring from 0 to progressNum (out of 100, clamped) over time milliseconds.
     */
    public void setProgressNum(final float progressNum, int time) {
        // Clamps to 0..100, e.g. 120 animates to 100 and -5 animates to 0.
        final float target = Math.max(0, Math.min(progressNum, MAX_NUM));
        // A second call cancels the running animation, so two listeners never write sweepAngle and
        // the text at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, target);
        // Negative durations become 0, since ValueAnimator.setDuration throws on a negative value.
        animator.setDuration(Math.max(time, 0));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // E.g. an animated value of 75 gives 75 / 100 * 360 = 270 degrees.
                sweepAngle = value / MAX_NUM * 360f;
                if (textView != null) {
                    // The text ends on the score given, not the clamped one.
                    textView.setText("" + (value >= target ? (int) progressNum : (int) value));
                }
                // The redraw is what makes onDraw pick up the new sweepAngle.
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // cancel stops the updates and leaves sweepAngle at the last value drawn.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the largest square inside the padding, so the ring stays circular in a view that
        // is not square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres that square and moves in by half a stroke, because a stroke is drawn centred on
        // the oval's edge; e.g. 200x100, no padding, stroke 10: size 100, left 50 + 5 = 55, oval
        // spans 55..145 by 5..95.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + strokeWidth / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + strokeWidth / 2;
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        // The background circle is drawn first so the progress arc paints over it.
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // The arc starts at 12 o'clock and runs clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);
    }
}

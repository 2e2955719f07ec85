/*
 * Keeps a face's rectangle in four corner fields set by setLayoutPosition, draws it in onDraw, and
 * derives the default width and height from the same corners. The label is a child TextView whose
 * text joins name and position, and setContentSize moves it to the rectangle's bottom-left corner,
 * so it must run again after the corners change for the label to follow. setViewPosition moves the
 * whole view, while setViewSize and setCellSize only record the width returned by getViewWidth.
 */
package com.jalrovik.uisdk.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Face overlay that frames the recognised face with a rectangle and writes the name and position
 * under it. The rectangle is the one given to setLayoutPosition, in cell coordinates.
 */
public class ScanRectFaceView extends FaceView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView label;
    private String name = "";
    private String position = "";
    private long faceId;
    private long participantId;
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int viewWidth;

    public ScanRectFaceView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        // Layouts skip onDraw by default; this turns it back on so the rectangle is drawn.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x3D, 0x7C, 0xF2));
        // 2dp in pixels, e.g. 4 px at density 2.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(startX, startY, endX, endY, paint);
    }

    @Override
    public void setPosition(String position) {
        // null becomes an empty string so updateLabel never meets null.
        this.position = position == null ? "" : position;
        updateLabel();
    }

    @Override
    public void setName(String name) {
        this.name = name == null ? "" : name;
        updateLabel();
    }

    private void updateLabel() {
        // The position goes on a second line only when it is not empty: name A with no position
        // gives A, with position B gives A and B on two lines.
        label.setText(position.isEmpty() ? name : name + "\n" + position);
    }

    @Override
    public void setViewSize(int width, int height) {
        // The height is dropped; only the width is kept.
        viewWidth = width;
    }

    @Override
    public void setViewPosition(float viewX, float viewY) {
        setX(viewX);
        setY(viewY);
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public int getDefaultWidth() {
        // Clamped at 0, so corners given in reverse order (endX below startX) give width 0 rather
        // than a negative one.
        return Math.max(0, endX - startX);
    }

    @Override
    public int getDefaultHeight() {
        return Math.max(0, endY - startY);
    }

    @Override
    public void setContentSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
        params.leftMargin = startX;
        // The label's top sits on the rectangle's bottom edge, flush with its left side.
        params.topMargin = endY;
        label.setLayoutParams(params);
    }

    @Override
    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    @Override
    public long getFaceId() {
        return faceId;
    }

    @Override
    public void setCellSize(int width, int height) {
        setViewSize(width, height);
    }

    @Override
    public void setLayoutPosition(boolean isMoreCells, int startX, int startY, int endX, int endY) {
        // The new corners replace the old ones and invalidate redraws the rectangle; the label
        // stays where it was until setContentSize runs.
        setMoreCells(isMoreCells);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        invalidate();
    }

    @Override
    public int getStartX() {
        return startX;
    }

    @Override
    public int getStartY() {
        return startY;
    }

    @Override
    public int getEndX() {
        return endX;
    }

    @Override
    public int getEndY() {
        return endY;
    }

    @Override
    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    @Override
    public long getParticipantId() {
        return participantId;
    }
}

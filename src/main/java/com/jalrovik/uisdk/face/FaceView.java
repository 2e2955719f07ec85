/*
 * Defines an abstract RelativeLayout that subclasses complete with sizing, placement, face id,
 * name and participant id methods. The base class itself holds only three boolean flags, each
 * reset to false by every constructor and changed only through its plain setter.
 */
package com.jalrovik.uisdk.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class FaceView extends RelativeLayout {

    /**
     * These flags carry no behaviour here; subclasses and callers read them through the getters.
     */
    private boolean isMoreCells;
    private boolean isInSpeaker;
    private boolean isFrontCamera;

    /**
     * None of the constructors calls initView, so when to call it is left to subclasses and
     * callers.
     */
    public FaceView(Context context) {
        super(context);
        isMoreCells = false;
        isInSpeaker = false;
        isFrontCamera = false;
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isMoreCells = false;
        isInSpeaker = false;
        isFrontCamera = false;
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isMoreCells = false;
        isInSpeaker = false;
        isFrontCamera = false;
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isMoreCells = false;
        isInSpeaker = false;
        isFrontCamera = false;
    }

    /**
     * 设置人脸识别位置
     *
     * @param position ltrb
     */
    public abstract void setPosition(String position);

    /**
     * 设置图像大小
     *
     * @param width
     * @param height
     */
    public abstract void setViewSize(int width, int height);

    public abstract void setViewPosition(float viewX,float viewY);

    public abstract  int getViewWidth();

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public abstract void setContentSize();

    /**
     * face id
     *
     * @param faceId
     */
    public abstract void setFaceId(long faceId);

    public abstract long getFaceId();


    public abstract void setCellSize(int width, int height);

    /**
     * 初始化view
     *
     * @param context
     */
    public abstract void initView(Context context);

    public abstract void setName(String name);

    /**
     * setLayoutPosition takes its own isMoreCells argument; nothing here links it to the
     * isMoreCells field, which changes only through setMoreCells. The start and end coordinates
     * are read back through getStartX, getStartY, getEndX and getEndY.
     */
    public abstract void setLayoutPosition(boolean isMoreCells, int startX, int startY, int endX, int endY);

    public abstract int getStartX();

    public abstract int getStartY();

    public abstract int getEndX();

    public abstract int getEndY();

    public abstract void setParticipantId(long participantId);

    public abstract long getParticipantId();



    public boolean isMoreCells() {
        return isMoreCells;
    }

    public void setMoreCells(boolean moreCells) {
        isMoreCells = moreCells;
    }

    public boolean isInSpeaker() {
        return isInSpeaker;
    }

    public void setInSpeaker(boolean inSpeaker) {
        isInSpeaker = inSpeaker;
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }

}

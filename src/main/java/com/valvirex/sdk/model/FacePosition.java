package com.valvirex.sdk.model;

import java.io.Serializable;

/**
 * Position of one detected face in the video, with the recognised name.
 */
public class FacePosition implements Serializable {

    /**
     * The class is Serializable with no serialVersionUID, so renaming or retyping fields breaks
     * instances serialised earlier.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    private String name;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public String getName() {
        return name;
    }
}

/*
 * Base for whiteboard and annotation messages, identified only by an int type code taken from the
 * constants here; subclasses fix the code by passing it to the constructor.
 */
package com.valvirex.sdk.model;

public class BaseMessage {

    public static final int WhiteBoardOp = 0;
    public static final int LineType = 1;
    public static final int ClearLines = 2;
    public static final int GetLines = 3;

    public static final int Undo = 4;
    public static final int Redo = 5;
    public static final int GetPages = 6;
    public static final int PageList = 7;

    /**
     * Code 8 is not defined; the constants run from 0 to 7 and then from 9 to 12.
     */
    public static final int ResumeAnnotation = 9;
    public static final int PauseAnnotation = 10;
    public static final int GetAnnotationState = 11;

    public static final int Receipt = 12;

    private int type;

    public BaseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The type stays mutable, so an instance can be relabelled after construction, even a subclass
     * that set its own code.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BaseMessage{" +
                "type=" + type +
                '}';
    }
}

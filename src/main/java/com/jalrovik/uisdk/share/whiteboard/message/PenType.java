package com.jalrovik.uisdk.share.whiteboard.message;

/**
 * Pen modes sent with toolbar events; ERASER is a mode here rather than a colour.
 */
public enum PenType {
    OPAQUE,//不透明
    TRANSLUCENT,//半透明
    ERASER,//橡皮
}

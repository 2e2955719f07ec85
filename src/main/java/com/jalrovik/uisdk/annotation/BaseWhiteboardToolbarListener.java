/*
 * Callbacks for whiteboard toolbar events; marking and pen-change events carry a PenType and pen
 * size.
 */
package com.jalrovik.uisdk.annotation;

import com.jalrovik.uisdk.share.whiteboard.message.PenType;

/**
 * base whiteboard toolbar callback
 */
public interface BaseWhiteboardToolbarListener {

    void onOpenMark(PenType pen, int penSize);

    void onCloseMark();

    void onPenStateChanged(PenType pen, int penSize);

    void onClearAll();
}

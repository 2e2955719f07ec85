/*
 * Wires toolbar callbacks to one WhiteBoardCell and an optional state listener. Each bind method
 * registers an anonymous listener on the given toolbar that forwards events to the cell. Where a
 * callback reaches both the listener and the cell, the listener is told first. Both are
 * null-checked on every event, so either may be absent. The screen-share binding also shows the
 * cell when marking opens, hides it when marking closes, and ends marking when sharing stops; the
 * plain mark binding leaves visibility alone.
 */
package com.jalrovik.uisdk.share.whiteboard.view;

import android.content.Context;
import android.view.View;

import com.jalrovik.uisdk.annotation.BaseWhiteboardToolbarListener;
import com.jalrovik.uisdk.annotation.MarkToolbar;
import com.jalrovik.uisdk.annotation.ShareContentStateChangeListener;
import com.jalrovik.uisdk.annotation.ShareScreenMarkToolbar;
import com.jalrovik.uisdk.annotation.ShareScreenStateChangeListener;
import com.jalrovik.uisdk.annotation.ShareScreenToolbarListener;
import com.jalrovik.uisdk.share.whiteboard.message.PenType;

/**
 * Forwards toolbar events to the whiteboard cell and the state listener.
 */
public class BindWhiteboardToolbarHelper {
    /**
     * Shared by every listener both bind methods create, and assigned only in the constructor.
     */
    private WhiteBoardCell   whiteBoardCell;

    /**
     * @param whiteBoardCell
     */
    public BindWhiteboardToolbarHelper(WhiteBoardCell whiteBoardCell){
        this.whiteBoardCell = whiteBoardCell;
    }

    /**
     * The listener hears only about opening and pausing annotation; pen changes and clear-all go
     * to the cell alone.
     */
    public void bindMarkToolbar(MarkToolbar drawWhiteboardToolbar, final ShareContentStateChangeListener listener){
        drawWhiteboardToolbar.addWhiteboardToolbarListener(new BaseWhiteboardToolbarListener() {
            @Override
            public void onOpenMark(PenType type, int color) {
                if(listener != null) {
                    listener.onOpenAnnotation();
                }
                if(whiteBoardCell != null) {
                    whiteBoardCell.handleOpenMark(type,color);
                }
            }

            @Override
            public void onCloseMark() {
                if(listener != null) {
                    listener.onPauseAnnotation();
                }
                if(whiteBoardCell != null) {
                    whiteBoardCell.handleCloseMark();
                }
            }

            @Override
            public void onPenStateChanged(PenType penType,int penColor) {
                if(whiteBoardCell != null){
                    whiteBoardCell.handlePenStateChanged(penType,penColor);
                }
            }

            @Override
            public void onClearAll() {
                if(whiteBoardCell != null){
                    whiteBoardCell.handleClearAll();
                }
            }
        });
    }
    /**
     * context is captured by the anonymous listener and used only to hand back to the state
     * listener in onBackApp.
     */
    public void bindShareScreenMarkToolbar(final Context context, ShareScreenMarkToolbar shareScreenMarkToolbar,
                                           final ShareScreenStateChangeListener listener){
        shareScreenMarkToolbar.addWhiteboardToolbarListener(new ShareScreenToolbarListener() {

            @Override
            public void onBackApp() {
                if(listener != null){
                    listener.onBackApp(context);
                }
            }

            @Override
            public void onStopShare() {
                if(listener != null){
                    listener.onStopShare();
                }
                // Stopping a share ends marking on the cell, but unlike onCloseMark it neither
                // pauses annotation on the listener nor hides the cell.
                if(whiteBoardCell != null) {
                    whiteBoardCell.handleCloseMark();
                }
            }

            @Override
            public void onOpenMark(PenType type, int color) {
                if(listener != null) {
                    listener.onOpenAnnotation();
                }
                if(whiteBoardCell != null) {
                    whiteBoardCell.handleOpenMark(type,color);
                    // Only the screen-share toolbar toggles visibility; the cell is shown here
                    // after it has been set up with the pen type and color.
                    whiteBoardCell.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCloseMark() {
                if(listener != null) {
                    listener.onPauseAnnotation();
                }
                if(whiteBoardCell != null) {
                    whiteBoardCell.handleCloseMark();
                    // GONE rather than INVISIBLE, so the hidden cell also takes no layout space.
                    whiteBoardCell.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPenStateChanged(PenType penType,int penColor) {
                if(whiteBoardCell != null){
                    whiteBoardCell.handlePenStateChanged(penType,penColor);
                }
            }

            @Override
            public void onClearAll() {
                if(whiteBoardCell != null){
                    whiteBoardCell.handleClearAll();
                }
            }
        });
    }
}

// Stand-in for the meeting SDK's video rendering view (com.valvirex OpenGLTextureView), which can't be had.
package com.valvirex.sdk.otf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the engine's video source named by {@link #setSourceID}. The stand-in engine carries no
 * frames, so the view draws the dark background a source shows before its first frame.
 */
public class OpenGLTextureView extends View {

    private String sourceId;

    public OpenGLTextureView(Context context) {
        super(context);
    }

    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceID(String sourceId) {
        this.sourceId = sourceId;
        requestRender();
    }

    public String getSourceID() {
        return sourceId;
    }

    public void requestRender() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0x22, 0x22, 0x22));
    }
}

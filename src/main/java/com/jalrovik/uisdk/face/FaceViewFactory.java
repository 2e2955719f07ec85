/*
 * Builds a new FaceView subclass from an integer type code.
 */
package com.jalrovik.uisdk.face;

import android.content.Context;

public class FaceViewFactory {
    public final static String TAG = "FaceViewFactory";


    /**
     * Codes 0, 1 and 2 select three subclasses; any other value, including negatives, falls back
     * to ScanRectFaceView, as code 1 does. Each call creates a new view.
     */
    public static FaceView getFaceViewFromType(Context context, int type) {
        switch (type) {
            case 0:
                return new ScanNameplateFaceView(context);
            case 1:
                return new ScanRectFaceView(context);
            case 2:
                return new NameplateFaceView(context);
            default:
                return new ScanRectFaceView(context);
        }
    }
}

// Stand-in for the meeting SDK's native JNI entry points (vulture CallSdkJni), which can't be had.
package vulture.module.call.sdk;

import android.content.res.AssetManager;
import android.log.L;

/**
 * Native library entry points. The stand-in has no face-detect model to load.
 */
public final class CallSdkJni {

    private CallSdkJni() {
    }

    public static void initFaceDetectModel(AssetManager assets) {
        L.i("CallSdkJni", "initFaceDetectModel: no native face model in the stand-in engine");
    }
}

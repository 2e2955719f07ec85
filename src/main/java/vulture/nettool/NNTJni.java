/*
 * Bridges Java and the native "net_tool" library. invokeSdk sends a function name and a string
 * payload down through java2sdk, and the native side calls sdk2java to send events back to one
 * registered observer.
 */
package vulture.nettool;

import android.log.L;
import android.util.Log;

import java.lang.ref.WeakReference;

public class NNTJni {
    private static final String TAG = "NNTJni";

    /**
     * Held weakly, so the observer must be kept alive elsewhere; the DiagnoseManager singleton
     * keeps its NNTJniListener reachable.
     */
    private static WeakReference<JniMessageListener> mObserver;

    public static interface JniMessageListener {
        String onJniMessage(String func, String param);
    }

    static {
        // Runs when the class is first used; if the library is missing, loading the class fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("net_tool");
    }

    public static void setListener(JniMessageListener listener) {
        mObserver = new WeakReference<JniMessageListener>(listener);
    }

    public static String invokeSdk(String func, String param) {
        L.i(TAG, String.format("a2n f=%s, msg=%s", func, param));
        String ret = java2sdk(func, param);
        Log.i(TAG, "end a2n");
        return ret;
    }

    /**
     * Returns the observer's answer, or an empty string when no observer was set or it has been
     * collected.
     */
    public static String sdk2java(String func, String param) {
        L.i(TAG, String.format("a2n f=%s, msg=%s", func, param));
        if (mObserver != null) {
            JniMessageListener ob = mObserver.get();
            if (ob != null) {
                return ob.onJniMessage(func, param);
            }
        }
        return "";
    }

    private static native String java2sdk(String func, String param);
}

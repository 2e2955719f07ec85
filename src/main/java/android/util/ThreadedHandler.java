/*
 * Pairs an Android Handler with its own HandlerThread so posted messages run on a dedicated
 * background looper. The create factories start the thread and then build the handler on it, with
 * or without a callback, and stop ends that thread.
 */
package android.util;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadedHandler extends Handler {
    private final HandlerThread thread;

    private ThreadedHandler(HandlerThread thread) {
        super(thread.getLooper());
        this.thread = thread;
    }

    public ThreadedHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    public static ThreadedHandler create(String name, int priority, Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        // The thread must be started first, because getLooper in the constructor waits for a
        // running thread's looper.
        thread.start();
        return new ThreadedHandler(thread, callback);
    }

    public static ThreadedHandler create(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread);
    }

    public final void stop() {
        // Above API 18 quitSafely is called first so messages already due can still run; quit is
        // then called on every version.
        if (Build.VERSION.SDK_INT > 18) {
            stopAboveApi18();
        }
        thread.quit();
    }

    protected final void stopAboveApi18() {
        thread.quitSafely();
    }
}

/*
 * Handler bound to a newly started HandlerThread at foreground priority. create starts the thread
 * before constructing the handler because getLooper needs a running thread.
 */
package com.valvirex.sdk.observer;

import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadHandler extends Handler {
    private final HandlerThread thread;

    private ThreadHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    public static ThreadHandler create(String name, Callback callback) {
        // Every call creates and starts a separate thread, so each caller gets its own message
        // queue.
        HandlerThread thread = new HandlerThread(name, android.os.Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();
        return new ThreadHandler(thread, callback);
    }


}

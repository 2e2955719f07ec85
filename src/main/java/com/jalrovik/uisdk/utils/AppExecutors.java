/*
 * Holds one shared pair of executors: a single background thread for disk work and one that runs
 * tasks on the main thread.
 */
package com.jalrovik.uisdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The two executors the UI uses: one background thread for disk work and the main thread.
 */
public final class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    /**
     * A single thread runs disk tasks one at a time, in the order they were submitted.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posts even when already on the main thread, so the task always runs later, never
            // inline.
            handler.post(command);
        }
    };

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}

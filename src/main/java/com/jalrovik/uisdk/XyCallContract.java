package com.jalrovik.uisdk;

/**
 * Contract of the call screen.
 */
public interface XyCallContract {

    /**
     * Drives the call screen from the meeting SDK; start() begins listening to the current call.
     */
    interface Presenter {
        void start();
    }
}

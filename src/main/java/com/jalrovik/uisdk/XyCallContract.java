package com.jalrovik.uisdk;

import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKListener;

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

    /** The presenter that hands the meeting SDK's events to a screen's listener once started. */
    static Presenter presenter(NemoSDKListener listener) {
        // Nothing is registered until start() runs, so calling presenter() alone leaves the SDK's
        // listener untouched.
        return () -> NemoSDK.getInstance().setNemoSDKListener(listener);
    }
}

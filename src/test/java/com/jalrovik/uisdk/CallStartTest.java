/*
 * Covers the meeting SDK's start on a fresh install's first log-in, where no app start comes
 * first. It also covers two camera rules of a call: a call after one that ended with the camera
 * off starts with it on, and an answered audio-only call stays audio-only. Camera state is read
 * from the roster, from the local cell's description and, by reflection through sdkPart, from the
 * camera device.
 */
package com.jalrovik.uisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.valvirex.sdk.otf.NemoSDK;

import org.junit.Test;

import vulture.module.call.sdk.CallSdkImpl;

/**
 * A first log-in starts the meeting SDK; a call's camera follows the settings, and an
 * audio-only call stays audio-only.
 */
public class CallStartTest extends MeetingTestBase {

    @Test
    public void theFirstLogInOfAFreshInstallStartsTheSdk() {
        // The agreement is not yet accepted, yet the log-in must still start the SDK.
        assertFalse(prefs("agreement").getBoolean("isAgreement", false));
        logIn("13800000003");
        SharedPreferences config = app.getSharedPreferences("_config", Context.MODE_PRIVATE);
        // A non-empty callNumber in _config marks the SDK log-in as done, under the logged-in
        // user's display name.
        waitFor("SDK login", () -> !config.getString("callNumber", "").isEmpty());
        assertEquals("张老师", config.getString("deviceDisplayName", ""));
    }

    @Test
    public void aCallAfterOneThatEndedWithTheCameraOffStartsWithItOn() throws Exception {
        IndexActivity home = start();
        XyCallActivity call = join(home);
        click(call, R.id.xy_btn_camera);
        waitFor("camera off", () -> localMember().videoMute);
        click(call, R.id.xy_btn_hangup);
        // Both the empty roster and the finishing screen are awaited, so the first call is over
        // before the rejoin.
        waitFor("left", () -> CallSdkImpl.roster(room).isEmpty() && call.isFinishing());

        XyCallActivity next = join(home);
        assertFalse(localMember().videoMute);
        assertEquals("我", localCell(next).getContentDescription());
        assertFalse("the camera device sends", cameraDeviceMuted());
    }

    @Test
    public void anAnsweredAudioOnlyCallStaysAudioOnly() throws Exception {
        XyCallActivity call = join(start());
        // Called with false, the incoming call is audio-only, which the checks after answering
        // confirm.
        CallSdkImpl.remoteCall("9710001", "王主任", false);
        waitFor("the ringing panel", () -> call.findViewById(R.id.xy_incoming_panel).getVisibility() == View.VISIBLE);
        click(call, R.id.xy_btn_answer);
        waitFor("the answered call", () -> CallSdkImpl.roster("9710001").size() == 2);
        assertTrue(NemoSDK.getInstance().isAudioOnly());
        assertEquals("我, 语音模式", localCell(call).getContentDescription());
        assertTrue("the camera device sends nothing", cameraDeviceMuted());
    }

    /**
     * Walks the named private fields from the SDK instance down to the camera device's muted flag.
     */
    private static boolean cameraDeviceMuted() throws Exception {
        return (Boolean) sdkPart("callModule", "callEngine", "cameraManager", "device", "muted");
    }
}

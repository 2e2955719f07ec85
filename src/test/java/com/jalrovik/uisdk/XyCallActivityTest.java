/*
 * Exercises each job of the video meeting screen from the app's start. start() launches the app
 * before the base class gives the test its own room and logs the trainer in, join() taps through
 * to the call screen, and each test then taps the screen's buttons. Results are checked in the
 * screen's texts and content descriptions, in the roster CallSdkImpl keeps per call number, in
 * NemoSDK's state, and in the server's order record. The later tests follow failure paths: a
 * dropped SDK session, a room password, an order with no room, and a wired headset.
 */
package com.jalrovik.uisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.InstallActivity;
import com.dalvenex.mists.trainer.activity.SendRActivity;
import com.dalvenex.mists.trainer.fragment.MyFragment;
import com.valvirex.sdk.otf.CallState;
import com.valvirex.sdk.otf.NemoSDK;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import vulture.module.call.sdk.CallSdkImpl;

/**
 * The video meeting: each job from the app's start (log in, the join button of a confirmed order in the
 * receive tab, then taps on the call screen), checked on the screen and in the meeting cloud's stand-in.
 */
@Config(qualifiers = "w360dp-h1280dp")
public class XyCallActivityTest extends MeetingTestBase {
    /** The app starts with the agreement accepted, so it starts the meeting SDK, before the trainer logs in. */
    @Override
    protected IndexActivity start() {
        // startApp comes first so the SDK is already started from the app launch when the trainer
        // logs in; CallStartTest uses the base start() alone to cover a first log-in.
        startApp();
        return super.start();
    }

    private XyCallActivity join() throws Exception {
        return join(start());
    }

    // ---- one test a job ----------------------------------------------------------------------------------

    @Test
    public void theAppStartsTheSdkAndLogsInWithTheTrainersName() throws Exception {
        // The trainer's log-in makes the SDK log in too, under the trainer's display name 李老师.
        start();
        SharedPreferences config = app.getSharedPreferences("_config", Context.MODE_PRIVATE);
        waitFor("SDK login", () -> !config.getString("callNumber", "").isEmpty());
        assertEquals("李老师", config.getString("deviceDisplayName", ""));
    }

    @Test
    public void joiningShowsTheMeetingAndTheOrder() throws Exception {
        XyCallActivity call = join();
        // The current call is the room start() wrote into account 1: 9700000 plus the static room
        // counter, for example 9700001 for the first test to call start().
        assertEquals(room, NemoSDK.getInstance().getCurrentCallNumber());
        assertEquals("会议号 " + room, text(call, R.id.xy_meeting_number));
        // Both lines are built from order 3's details.
        assertEquals("刘同学 缝合打结", text(call, R.id.xy_notice_title));
        assertEquals("学员 刘同学 · 缝合打结", text(call, R.id.xy_order_info));
        waitFor("connected", () -> "会议中".equals(text(call, R.id.xy_call_state)));
        // Once connected, order 3 on the server has learnerIsInRoom set to 1.
        assertEquals("1", server.order("3").get("learnerIsInRoom").getAsString());
    }

    @Test
    public void hangingUpLeavesTheMeeting() throws Exception {
        XyCallActivity call = join();
        click(call, R.id.xy_btn_hangup);
        waitFor("left", () -> CallSdkImpl.roster(room).isEmpty() && call.isFinishing());
        assertEquals(CallState.DISCONNECTED, NemoSDK.getInstance().getCallState());
    }

    @Test
    public void anIncomingCallIsAnsweredAndALaterOneRejected() throws Exception {
        XyCallActivity call = join();
        View panel = call.findViewById(R.id.xy_incoming_panel);
        // Muting before the call rings lets the answered call be checked to keep the meeting's
        // mute.
        click(call, R.id.xy_btn_mic);
        CallSdkImpl.remoteCall("9600001", "王主任", false);
        waitFor("the ringing panel", () -> panel.getVisibility() == View.VISIBLE);
        assertEquals("王主任 (9600001) 邀请您通话", text(call, R.id.xy_incoming_caller));
        click(call, R.id.xy_btn_answer);
        // Answering moves the device to the caller's call: its roster has two members, this device
        // first and still muted, and the meeting's roster empties.
        waitFor("the answered call, muted as the meeting was", () -> CallSdkImpl.roster("9600001").size() == 2
                && CallSdkImpl.roster("9600001").get(0).audioMute);
        assertEquals("9600001", NemoSDK.getInstance().getCurrentCallNumber());
        // The call came with false, so it is audio-only and the camera button offers to turn video
        // on.
        waitFor("the audio-only call's camera shown off", () -> "开启视频".equals(text(call, R.id.xy_btn_camera)));
        assertTrue("the meeting was left", CallSdkImpl.roster(room).isEmpty());

        CallSdkImpl.remoteCall("9600002", "张老师", true);
        waitFor("the second ring", () -> panel.getVisibility() == View.VISIBLE);
        // Rejecting the second ring hides the panel at once; after idle, the first call is still
        // current with both members, and the screen stays open.
        click(call, R.id.xy_btn_reject);
        assertEquals(View.GONE, panel.getVisibility());
        idle();
        assertEquals("9600001", NemoSDK.getInstance().getCurrentCallNumber());
        assertEquals(2, CallSdkImpl.roster("9600001").size());
        assertFalse(call.isFinishing());
    }

    @Test
    public void theMicrophoneIsMutedAndUnmuted() throws Exception {
        XyCallActivity call = join();
        // The mic button flips audioMute in the roster and switches its own label between 取消静音 and
        // 静音.
        click(call, R.id.xy_btn_mic);
        waitFor("muted", () -> localMember().audioMute);
        assertEquals("取消静音", text(call, R.id.xy_btn_mic));
        click(call, R.id.xy_btn_mic);
        waitFor("unmuted", () -> !localMember().audioMute);
        assertEquals("静音", text(call, R.id.xy_btn_mic));
    }

    @Test
    public void theCameraStartsAsSetOnTheSettingsScreenAndIsTurnedBackOn() throws Exception {
        IndexActivity home = start();
        // The camera is turned off on the settings screen, reached through img_install on the My
        // tab, before joining; finishing that screen goes back home.
        click(home, R.id.tabwode);
        tap(fragment(home, MyFragment.class).getView().findViewById(R.id.img_install));
        InstallActivity settings = next(InstallActivity.class);
        click(settings, R.id.img_types);
        settings.finish();
        XyCallActivity call = join(home);
        // The call then starts with video muted, and both the local cell and the button label say
        // so.
        waitFor("camera off", () -> localMember().videoMute);
        assertEquals("我, 视频已关闭", localCell(call).getContentDescription());
        assertEquals("开启视频", text(call, R.id.xy_btn_camera));
        click(call, R.id.xy_btn_camera);
        waitFor("camera on", () -> !localMember().videoMute);
        assertEquals("我", localCell(call).getContentDescription());
    }

    @Test
    public void theCameraIsSwitchedFromFrontToBack() throws Exception {
        XyCallActivity call = join();
        // Camera 1 is the front camera and 0 the back one, as the button's new description shows;
        // one tap switches between them.
        assertEquals(1, NemoSDK.getInstance().getCameraId());
        click(call, R.id.xy_btn_switch_camera);
        assertEquals(0, NemoSDK.getInstance().getCameraId());
        assertEquals("后置摄像头", call.findViewById(R.id.xy_btn_switch_camera).getContentDescription());
    }

    @Test
    public void theMoreMenuSwitchesToAudioOnly() throws Exception {
        XyCallActivity call = join();
        // A remote participant is needed so the grid has a cell that can show the audio-only mark.
        CallSdkImpl.remoteJoin(room, "陈同学");
        waitFor("a remote cell", () -> grid(call).getChildCount() == 1);
        click(call, R.id.xy_btn_more);
        // idle gives the menu dialog time to come up before the fragment manager is asked for it.
        idle();
        DialogFragment menu = (DialogFragment) call.getFragmentManager().findFragmentByTag("CallMoreDialog");
        RecyclerView items = menu.getView().findViewById(R.id.rv_call_menu);
        View audioOnly = null;
        // Each menu row is searched for a TextView reading 语音模式; the row itself is kept to be
        // tapped, and if several rows matched, the last one would win.
        for (int i = 0; i < items.getChildCount(); i++) {
            List<View> title = new ArrayList<>();
            find(items.getChildAt(i), v -> v instanceof TextView && "语音模式".contentEquals(((TextView) v).getText()), title);
            audioOnly = title.isEmpty() ? audioOnly : items.getChildAt(i);
        }
        assertTrue("audio-only item", audioOnly != null);
        tap(audioOnly);
        // Audio-only mutes the local video and marks both the remote cell and the local cell.
        waitFor("audio only", () -> localMember().videoMute
                && "陈同学, 语音模式".contentEquals(grid(call).getChildAt(0).getContentDescription()));
        assertTrue(NemoSDK.getInstance().isAudioOnly());
        assertEquals("我, 语音模式", localCell(call).getContentDescription());
    }

    @Test
    public void theSpeakerIsSwitchedToTheEarpieceAndBack() throws Exception {
        XyCallActivity call = join();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The call starts on the loudspeaker; each tap of the speaker button toggles to the
        // earpiece and back, and its label follows.
        waitFor("loudspeaker", audio::isSpeakerphoneOn);
        click(call, R.id.xy_btn_speaker);
        waitFor("earpiece", () -> !audio.isSpeakerphoneOn());
        assertEquals("听筒", text(call, R.id.xy_btn_speaker));
        click(call, R.id.xy_btn_speaker);
        waitFor("loudspeaker again", audio::isSpeakerphoneOn);
        assertEquals("扬声器", text(call, R.id.xy_btn_speaker));
    }

    @Test
    public void fiveParticipantsFillTwoPagesOfFour() throws Exception {
        XyCallActivity call = join();
        // Five remote participants at four cells a page give two pages: four cells on the first
        // and the fifth alone on the second.
        for (int i = 1; i <= 5; i++) {
            CallSdkImpl.remoteJoin(room, "学员" + i);
        }
        waitFor("two pages", () -> "1/2".equals(text(call, R.id.xy_page_indicator)));
        assertEquals(4, grid(call).getChildCount());
        assertEquals(View.GONE, call.findViewById(R.id.xy_waiting).getVisibility());
        click(call, R.id.xy_page_next);
        assertEquals("2/2", text(call, R.id.xy_page_indicator));
        assertEquals(1, grid(call).getChildCount());
        assertEquals("学员5", grid(call).getChildAt(0).getContentDescription());

        // someone leaves while the last page shows: the page it was on is gone, the screen goes back to the first
        CallSdkImpl.remoteLeave(room, "学员2");
        // Four participants remain, one page's worth, so xy_pager is hidden.
        waitFor("one page", () -> "1/1".equals(text(call, R.id.xy_page_indicator)));
        assertEquals(4, grid(call).getChildCount());
        assertEquals(View.GONE, call.findViewById(R.id.xy_pager).getVisibility());
    }

    @Test
    public void aDiagnosticLogIsUploadedFromTheMyTab() throws Exception {
        IndexActivity home = start();
        click(home, R.id.tabwode);
        // rel_rz on the My tab opens the log upload screen.
        tap(fragment(home, MyFragment.class).getView().findViewById(R.id.rel_rz));
        SendRActivity send = next(SendRActivity.class);
        type(send, R.id.txt_name, "通话时有回声");
        click(send, R.id.txt_baocun);
        assertEquals("上传成功", lastToast());
        // The upload leaves exactly one report in the app's nemo_feedback folder, holding the
        // trainer's phone number followed directly by the typed text.
        File[] reports = new File(app.getFilesDir(), "nemo_feedback").listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("上传手机号为：" + TRAINER + "的日志信息通话时有回声"));
        assertTrue(send.isFinishing());
    }

    // ---- rules and error paths the jobs rest on ---------------------------------------------------------

    @Test
    public void aCallThatFailsBecauseTheSdkSessionIsGoneLogsInAgainAndJoins() throws Exception {
        IndexActivity home = start();
        SharedPreferences config = app.getSharedPreferences("_config", Context.MODE_PRIVATE);
        waitFor("SDK login", () -> !config.getString("callNumber", "").isEmpty());
        NemoSDK.getInstance().logout();  // the meeting cloud has dropped the SDK's session
        waitFor("SDK logout", () -> config.getString("callNumber", "").isEmpty());
        // The join must log the SDK back in itself; the checks after it show the trainer's name
        // restored and the room's call screen open.
        tapJoin(home);
        XyCallActivity call = next(XyCallActivity.class);
        waitFor("the call", () -> localMember() != null);
        assertEquals("李老师", config.getString("deviceDisplayName", ""));
        assertEquals("会议号 " + room, text(call, R.id.xy_meeting_number));
    }

    @Test
    public void aWrongMeetingPasswordOpensNoCallScreenAndIsNotRetried() throws Exception {
        IndexActivity home = start();
        // The room now demands a password that the join does not supply, so the call fails.
        CallSdkImpl.setRoomPassword(room, "2468");
        tapJoin(home);
        waitFor("the failed call", () -> NemoSDK.getInstance().getCallState() == CallState.DISCONNECTED);
        CallSdkImpl.setRoomPassword(room, "");  // a retry would now get in
        // idle leaves time for a retry; with no call screen started and an empty roster, the
        // failure was not retried.
        idle();
        assertNull(startedCallScreen());
        assertTrue(CallSdkImpl.roster(room).isEmpty());
    }

    @Test
    public void anOrderWithoutAMeetingRoomShowsTheErrorCode() throws Exception {
        IndexActivity home = start();
        // Account 1 has no room number, so the join stops with a toast starting Error Code: 2 and
        // opens no call screen.
        server.store().find("xyAccounts", "XyAccountId", "1").addProperty("meetingRoomNumber", "");
        tapJoin(home);
        waitFor("the error", () -> lastToast() != null && lastToast().startsWith("Error Code: 2"));
        assertNull(startedCallScreen());
    }

    @Test
    public void aWiredHeadsetTakesTheSoundFromTheLoudspeakerUntilUnplugged() throws Exception {
        join();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        waitFor("loudspeaker", audio::isSpeakerphoneOn);
        // In ACTION_HEADSET_PLUG, state 1 is a plugged headset and 0 an unplugged one; the
        // speakerphone goes off while the headset is plugged and comes on again after.
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("name", "h"));
        waitFor("headset", () -> !audio.isSpeakerphoneOn());
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0).putExtra("name", "h"));
        waitFor("loudspeaker again", audio::isSpeakerphoneOn);
    }

    // ---- helpers ------------------------------------------------------------------------------------------

    private Intent startedCallScreen() {
        // Drains the activities Robolectric recorded as started and returns the first call screen
        // among them, or null; each read consumes the intents it passes.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (XyCallActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void idle() {
        // Lets half a second of wall-clock time pass through waitFor, giving the app's pending
        // work a chance to run before the later checks.
        long end = System.currentTimeMillis() + 500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
    }

    /**
     * Holds the cells of the remote participants only; the local cell sits in xy_local_video.
     */
    private static GridLayout grid(Activity call) {
        return call.findViewById(R.id.xy_video_grid);
    }
}

/*
 * Drives the call screen's tools and checks them end to end: recording, raising a hand, far-end
 * camera, feedback, virtual backgrounds, nameplates, captions, keypad, roster, pushed orders,
 * network checks and sign-in. Each test begins with join(start()) and then plays the far side
 * through CallSdkImpl's static controls on the shared room. It then polls with waitFor until the
 * screen or the room shows the expected state. The first group covers each tool's normal use, and
 * the second group covers the rules and failure paths those tools depend on. The helpers open
 * items of the "more" menu, send a tap as real touch events, open the feedback page, and announce
 * network changes.
 */
package com.jalrovik.uisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.utils.PrivateCloudUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.google.gson.JsonObject;
import com.jalrovik.uisdk.face.NameplateFaceView;
import com.jalrovik.uisdk.share.imageselector.ImageParams;
import com.jalrovik.uisdk.share.imageselector.MultipleImageChooserForShareImgActivity;
import com.jalrovik.uisdk.utils.AppExecutors;
import com.jalrovik.uisdk.view.FeedBackFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkImpl;

/**
 * The tools of the call screen beyond joining and the core controls, each from the app's
 * start (log in, join order 3's meeting, then the user's taps), the meeting cloud's stand-in playing
 * the far side.
 */
public class MeetingToolsTest extends MeetingTestBase {

    // ---- one test a job ----------------------------------------------------------------------------

    @Test
    public void theMeetingIsRecordedPausedResumedAndStopped() throws Exception {
        // The record item starts recording; the state label and the record bar show while it runs.
        XyCallActivity call = join(start());
        more(call, "录制");
        waitFor("recording", () -> "录制中".equals(text(call, R.id.xy_record_state)) && call.findViewById(R.id.xy_record_bar).isShown());
        // The same button both pauses and resumes, and its label changes to "继续录制" (resume) while
        // paused.
        click(call, R.id.xy_btn_record_pause);
        waitFor("paused", () -> "录制已暂停".equals(text(call, R.id.xy_record_state)));
        assertEquals("继续录制", text(call, R.id.xy_btn_record_pause));
        click(call, R.id.xy_btn_record_pause);
        waitFor("resumed", () -> "录制中".equals(text(call, R.id.xy_record_state)));
        // Stopping comes from the menu again, and it hides the whole record bar.
        more(call, "停止录制");
        waitFor("stopped", () -> !call.findViewById(R.id.xy_record_bar).isShown());
    }

    @Test
    public void aHandRaisedWhileTheHostMutesAllIsLetSpeak() throws Exception {
        XyCallActivity call = join(start());
        // The host disables unmuting, which mutes the local member, and the mic area then offers a
        // raised hand.
        CallSdkImpl.setUnmuteDisabled(room, true);
        waitFor("muted by the host", () -> localMember().audioMute && "举手".equals(text(call, R.id.tv_tip_port)));
        // Touching the audio area while muted by the host raises the hand, and the room lists the
        // local name 李老师.
        touch(call.findViewById(R.id.audio_layout_port));
        waitFor("the hand up", () -> CallSdkImpl.hands(room).contains("李老师"));
        assertEquals("放下手", text(call, R.id.tv_tip_port));

        // Once the host allows unmuting again, the hand tip clears, and the next touch unmutes
        // instead of raising a hand.
        CallSdkImpl.setUnmuteDisabled(room, false);
        waitFor("let speak", () -> "".equals(text(call, R.id.tv_tip_port)));
        touch(call.findViewById(R.id.audio_layout_port));
        waitFor("unmuted", () -> !localMember().audioMute);
    }

    @Test
    public void theFarEndCameraTurnsAndZoomsFromThePad() throws Exception {
        XyCallActivity call = join(start());
        more(call, "遥控摄像头");
        touch(call.findViewById(R.id.fecc_left));
        // The room reports the far-end camera as a pan, tilt and zoom triple; one left step gives
        // pan -10.
        waitFor("a step left", () -> "pan -10 tilt 0 zoom 0".equals(CallSdkImpl.farEndCamera(room)));
        touch(call.findViewById(R.id.zoom_in_add));
        // Steps add up: zooming in after the left step keeps pan -10 and sets zoom to 10.
        waitFor("a step closer", () -> "pan -10 tilt 0 zoom 10".equals(CallSdkImpl.farEndCamera(room)));
        more(call, "关闭遥控");
        assertFalse(call.findViewById(R.id.xy_fecc_bar).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackIsSentWithAScreenshot() throws Exception {
        XyCallActivity call = join(start());
        // Storage permission is granted before the chooser is used.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View page = feedbackPage(call);
        // The commit button stays disabled until there is a comment.
        assertFalse(page.findViewById(R.id.btn_feedback_commit).isEnabled());
        type(call, R.id.ed_feedback_comments, "对方画面卡顿");
        click(page, R.id.iv_feedback_plus);
        Intent chooser = shadowOf(call).getNextStartedActivityForResult().intent;
        assertEquals(MultipleImageChooserForShareImgActivity.class.getName(), chooser.getComponent().getClassName());
        // Copies a bundled background picture into the cache to serve as the screenshot.
        File shot = new File(app.getCacheDir(), "shot.png");
        Files.copy(new File("src/main/assets/VirtualBgImage2").toPath(), shot.toPath());
        ImageParams image = new ImageParams();
        image.path = shot.getPath();
        // a picked file that doesn't decode as a picture is left out, and the picture after it is taken
        File broken = new File(app.getCacheDir(), "broken.png");
        Files.write(broken.toPath(), "对方画面卡顿".getBytes(StandardCharsets.UTF_8));
        ImageParams notPicture = new ImageParams();
        notPicture.path = broken.getPath();
        // The broken file comes first in the result list, so the page has to skip it and still
        // take the picture after it.
        shadowOf(call).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("images", new ArrayList<>(Arrays.asList(notPicture, image))));
        // The count shows 1: only the picture that decoded was added.
        waitFor("the screenshot", () -> "1".equals(((TextView) page.findViewById(R.id.tv_screen_shot_count)).getText().toString()));
        click(page, R.id.btn_feedback_commit);
        waitFor("sent", () -> "反馈已发送".equals(lastToast()));
        File[] sent = new File(app.getFilesDir(), "nemo_feedback").listFiles();
        // File sorts by path name, so sent[0] and sent[1] are in name order, whatever order
        // listFiles returns.
        Arrays.sort(sent);
        assertEquals(2, sent.length);
        String report = new String(Files.readAllBytes(sent[1].toPath()), StandardCharsets.UTF_8);
        // The report names the screenshot file saved beside it, and includes the comment text.
        assertTrue(report, report.contains("comment: 对方画面卡顿") && report.contains("screenshot: " + sent[0].getName()));
    }

    @Test
    public void aBuiltInVirtualBackgroundIsChosen() throws Exception {
        XyCallActivity call = join(start());
        more(call, "特效");
        RecyclerView backgrounds = fragment(call, com.jalrovik.uisdk.effect.virtualbg.VirtualBgEffectFragment.class)
                .getView().findViewById(R.id.rv_effect);
        // none, blur, the four built-in pictures, add
        waitFor("the backgrounds", () -> backgrounds.getAdapter().getItemCount() == 7 && backgrounds.getChildCount() > 3);
        // Child 3 is the second built-in picture, following the listed order.
        click(backgrounds.getChildAt(3), R.id.cv_virtual_item);
        String chosen = NativeDataSourceManager.virtualBackground();
        // Only the start, the picture name and the end of the string the native layer recorded are
        // checked.
        assertTrue(chosen, chosen.startsWith("2 ") && chosen.contains("VirtualBgImage3") && chosen.endsWith(" 64x36"));
        // The chosen item shows its border.
        waitFor("the border", () -> backgrounds.getChildAt(3).findViewById(R.id.v_border).isShown());
    }

    @Test
    public void facesInTheVideosCarryTheirNameplates() throws Exception {
        XyCallActivity call = join(start());
        CallSdkImpl.remoteJoin(room, "陈同学");
        more(call, "人脸信息");
        // The face settings dialog is found by its fragment tag.
        DialogFragment settings = (DialogFragment) call.getFragmentManager().findFragmentByTag("FaceAiSettingDialog");
        View showNames = settings.getDialog().findViewById(R.id.switch_show_remote);
        // The switch must be shown and laid out, so the click reaches a visible control.
        assertTrue(showNames.isShown() && showNames.getHeight() > 0);
        showNames.performClick();
        List<View> plates = new ArrayList<>();
        waitFor("a nameplate", () -> {
            // The list is cleared on each poll so that failed attempts don't leave views behind.
            plates.clear();
            find(call.findViewById(R.id.xy_video_grid), v -> v instanceof NameplateFaceView, plates);
            return !plates.isEmpty();
        });
        assertEquals("陈同学", ((TextView) plates.get(0).findViewById(R.id.face_view_name_tv)).getText().toString());
    }

    @Test
    public void captionsAndJoinRemindersShow() throws Exception {
        XyCallActivity call = join(start());
        CallSdkImpl.remoteJoin(room, "陈同学");
        RecyclerView reminders = call.findViewById(R.id.danmuList);
        // Exactly one reminder appears, for the one person who joined.
        waitFor("the reminder", () -> reminders.getChildCount() == 1);
        assertEquals("陈同学", ((TextView) reminders.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("加入了会议", ((TextView) reminders.getChildAt(0).findViewById(R.id.txtDesc)).getText().toString());
        CallSdkImpl.remoteCaption(room, "陈同学", "请看这里");
        waitFor("the caption", () -> call.findViewById(R.id.xy_captions).isShown());
        // The caption view's content description holds the speaker's name and the text, separated
        // by ": ".
        assertEquals("陈同学: 请看这里", call.findViewById(R.id.xy_captions).getContentDescription());
    }

    @Test
    public void theKeypadPictureInPictureAndSettingsOfTheMoreMenu() throws Exception {
        XyCallActivity call = join(start());
        more(call, "拨号键盘");
        for (String key : new String[]{"1", "2", "#"}) {
            List<View> button = new ArrayList<>();
            // Each key is found by its text inside the keypad.
            find(call.findViewById(R.id.xy_dtmf_keys), v -> v instanceof TextView && key.contentEquals(((TextView) v).getText()), button);
            tap(button.get(0));
        }
        // The local display joins the pressed keys in order.
        assertEquals("12#", text(call, R.id.xy_dtmf_digits));
        // The far end receives the same digits.
        waitFor("the keys at the far end", () -> "12#".equals(CallSdkImpl.dtmf(room)));
        click(call, R.id.xy_dtmf_close);
        more(call, "设置");
        assertTrue(call.findViewById(R.id.xy_settings).isShown());
        click(call, R.id.xy_settings_close);
        more(call, "小窗");
        // The small-window item puts the activity into picture-in-picture mode.
        assertTrue(call.isInPictureInPictureMode());
    }

    @Test
    public void theRosterListsEveryoneAndTheSpeakerComesFirst() throws Exception {
        XyCallActivity call = join(start());
        for (String name : new String[]{"陈同学", "刘同学", "王主任"}) {
            CallSdkImpl.remoteJoin(room, name);
        }
        // The count of 4 includes the local member, who is listed first, followed by the others in
        // joining order.
        waitFor("the roster", () -> "参会人数 4：李老师、陈同学、刘同学、王主任".equals(text(call, R.id.xy_participants)));
        CallSdkImpl.remoteSpeak(room, "王主任");
        // The speaker's tile moves to the first cell of the video grid.
        waitFor("the speaker first", () -> "王主任".contentEquals(grid(call).getChildAt(0).getContentDescription()));
        assertEquals("正在发言：王主任", text(call, R.id.xy_speaker));
    }

    @Test
    public void anOrderPushedDuringTheCallIsTakenOnTheCallScreen() throws Exception {
        XyCallActivity call = join(start());
        RecyclerView orders = call.findViewById(R.id.xy_order_list);
        // Logs in as PUBLISHER over HTTP to get a token for creating an order.
        String token = ask("login?userPhone=" + PUBLISHER + "&password=e14fcd72fc01736928c70c08a0328de5")
                .getAsJsonObject("data").get("token").getAsString();
        // Creating the order makes the server queue a push for the trainer and returns the new
        // order's id.
        String id = ask("saveApplyOrder?token=" + token + "&trainCenterId=1&learnerId=1&teachingStageId=2&trainItemId=2"
                + "&vodId=1&XyAccountId=1&applyOrderType=1").getAsJsonObject("data").get("applyOrderId").getAsString();
        // the push cloud hands the server's new-order message to the phone
        JsonObject push = server.pushesTo(TRAINER).get(0);
        // The server's push goes in as a JSON string under extra.data, the place in the message
        // where the app reads it.
        JsonObject message = new JsonObject();
        message.add("extra", new JsonObject());
        message.getAsJsonObject("extra").addProperty("data", push.toString());
        PushAgent.getInstance(app).deliverMessage(new UMessage(new JSONObject(message.toString())));
        List<View> row = new ArrayList<>();
        waitFor("the pushed order", () -> {
            row.clear();
            // Matches the txt4 view in the row at adapter position 0; this relies on txt4 being a
            // direct child of that row.
            find(orders, v -> v.getId() == R.id.txt4 && v.isShown() && orders.getChildAdapterPosition((View) v.getParent()) == 0, row);
            return orders.getAdapter().getItemCount() == 1 && !row.isEmpty();
        });
        tap(row.get(0));
        // Taking the order sets its status to "1" and records trainer 1 as its trainer.
        waitFor("taken", () -> "1".equals(server.order(id).get("applyOrderStatus").getAsString()));
        assertEquals("1", server.order(id).get("trainerId").getAsString());
    }

    @Test
    public void theNetworkStateShowsAndTheWayToTheMeetingCloudIsChecked() throws Exception {
        XyCallActivity call = join(start());
        // A null network means no active connection at all.
        network(null);
        waitFor("offline", () -> "网络已断开".equals(text(call, R.id.xy_network)));
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network shows full signal, 4 of 4.
        waitFor("on wifi", () -> "网络信号 4/4".equals(text(call, R.id.xy_network)));

        // Points the meeting-cloud address at the local test server, so the check has something to
        // reach.
        PrivateCloudUtils.setPrivateCloudAddress("127.0.0.1:" + server.httpPort());
        more(call, "设置");
        click(call, R.id.xy_settings_diagnose);
        // Only the start of the result is compared, because the measured delay changes from run to
        // run.
        waitFor("the check", () -> text(call, R.id.xy_diagnose_result).startsWith("上行质量 5，下行质量 5，延迟 "));
    }

    @Test
    public void theTrainerSignsInWhenTheHostStartsASignIn() throws Exception {
        XyCallActivity call = join(start());
        // Starts sign-in q1 with 60 seconds to run, which the panel title repeats.
        CallSdkImpl.startSignIn(room, "q1", 60);
        waitFor("the sign-in", () -> call.findViewById(R.id.xy_sign_panel).isShown());
        assertEquals("会议签到，60 秒内有效", text(call, R.id.xy_sign_title));
        click(call, R.id.xy_btn_sign);
        waitFor("signed", () -> "签到成功".equals(lastToast()) && !call.findViewById(R.id.xy_sign_panel).isShown());
        // Only the local member is recorded as signed in.
        assertEquals(Collections.singletonList("李老师"), CallSdkImpl.signedIn(room));
    }

    // ---- rules and error paths the jobs rest on ---------------------------------------------------

    @Test
    public void theMicStaysMutedWhileTheHostDisablesUnmuting() throws Exception {
        XyCallActivity call = join(start());
        CallSdkImpl.setUnmuteDisabled(room, true);
        // A host-muted mic offers "取消静音" (unmute) on its button.
        waitFor("muted by the host", () -> localMember().audioMute && "取消静音".equals(text(call, R.id.xy_btn_mic)));
        // Trying to unmute is refused with a toast that asks for a raised hand.
        click(call, R.id.xy_btn_mic);
        assertEquals("主持人已静音，请举手发言", lastToast());
        // Two touches raise the hand and then lower it again.
        touch(call.findViewById(R.id.audio_layout_port));
        touch(call.findViewById(R.id.audio_layout_port));
        waitFor("the hand down again", () -> "举手".equals(text(call, R.id.tv_tip_port)));
        // The hand is gone from the room, and the mic is still muted.
        assertTrue(CallSdkImpl.hands(room).isEmpty());
        assertTrue(localMember().audioMute);
    }

    @Test
    public void aSignInTheHostEndedClosesAndCanNoLongerBeSigned() throws Exception {
        XyCallActivity call = join(start());
        CallSdkImpl.startSignIn(room, "q2", 30);
        waitFor("the sign-in", () -> call.findViewById(R.id.xy_sign_panel).isShown());
        // The host ends the sign-in before anyone has signed.
        CallSdkImpl.stopSignIn(room);
        waitFor("ended", () -> "签到已结束".equals(lastToast()) && !call.findViewById(R.id.xy_sign_panel).isShown());
        // Signing into the ended round is rejected as VOTE_EXPIRED, and nothing is recorded.
        assertEquals("VOTE_EXPIRED", CallSdkImpl.signIn(room, "q2", "李老师"));
        assertTrue(CallSdkImpl.signedIn(room).isEmpty());
    }

    @Test
    public void aMeetingCloudThatCannotBeReachedFailsTheCheck() throws Exception {
        XyCallActivity call = join(start());
        int closed;
        // Binding to port 0 gets a free port, and closing the socket leaves nothing listening
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        PrivateCloudUtils.setPrivateCloudAddress("127.0.0.1:" + closed);
        more(call, "设置");
        click(call, R.id.xy_settings_diagnose);
        // With no listener at that address, the check ends with "网络检测失败" (check failed) rather
        // than quality figures.
        waitFor("the failed check", () -> "网络检测失败".equals(text(call, R.id.xy_diagnose_result)));
    }

    @Test
    public void feedbackSentJustBeforeTheScreenTurnsEndsQuietly() throws Exception {
        XyCallActivity call = join(start());
        View page = feedbackPage(call);
        type(call, R.id.ed_feedback_comments, "对方画面卡顿");
        click(page, R.id.btn_feedback_commit);
        // The activity is recreated straight after committing, so the page's delayed step runs
        // after its first screen is gone.
        call.recreate();
        // the page's 3 s wait ends after its first screen has gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Exactly one file is written, since no screenshot was added, and the test gets this far
        // without a crash.
        assertEquals(1, new File(app.getFilesDir(), "nemo_feedback").listFiles().length);
    }

    @Test
    public void picturesStillBeingCopiedWhenTheFeedbackPageClosesAreLeftQuietly() throws Exception {
        XyCallActivity call = join(start());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View page = feedbackPage(call);
        click(page, R.id.iv_feedback_plus);
        Intent chooser = shadowOf(call).getNextStartedActivityForResult().intent;
        ImageParams image = new ImageParams();
        image.path = new File("src/main/assets/VirtualBgImage2").getAbsolutePath();
        // Uncaught exceptions from any thread are collected instead of ending the run; the
        // previous handler is put back in the finally block.
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        CountDownLatch busy = new CountDownLatch(1);
        try {
            // Holds a diskIO task on the latch until the page has closed, so the disk work is only
            // released once the fragment is gone.
            AppExecutors.getInstance().diskIO().execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            // Hands the chooser one picture while the diskIO task is still held.
            shadowOf(call).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().putExtra("images", new ArrayList<>(Collections.singletonList(image))));
            click(page, R.id.iv_back);
            waitFor("the page closed", () -> call.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof FeedBackFragment));
            // Releases the held task only after the page has left the fragment manager.
            busy.countDown();
            CountDownLatch done = new CountDownLatch(1);
            // Waits up to 10 seconds for a task queued after the release to run.
            AppExecutors.getInstance().diskIO().execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // No uncaught exception was raised while that work finished after the page had closed.
        assertEquals(Collections.emptyList(), crashes);
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** Settings in the "more" menu, then its feedback entry: the feedback page. */
    private static View feedbackPage(XyCallActivity call) {
        more(call, "设置");
        click(call, R.id.xy_settings_feedback);
        return fragment(call, FeedBackFragment.class).getView();
    }

    /** The "more" button, then the menu item of that title. */
    private static void more(XyCallActivity call, String title) {
        click(call, R.id.xy_btn_more);
        // Runs pending main-thread work so the menu dialog is attached before it is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) call.getFragmentManager().findFragmentByTag("CallMoreDialog");
        List<View> items = new ArrayList<>();
        find(menu.getView().findViewById(R.id.rv_call_menu),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText()), items);
        // Exactly one menu entry must carry the title; the title is used as the failure message.
        assertEquals(title, 1, items.size());
        // The tap goes to the entry's row, the parent of the matched text view.
        tap((View) items.get(0).getParent());
        // Runs the action the entry started before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the view's middle, as on a control that reads touches. */
    private static void touch(View view) {
        // Runs pending work first so the view has been laid out and has a size.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the view to touch is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after it went down, at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waits half a second of real time, so reactions to the touch get a chance to run before
        // the next step.
        long end = System.currentTimeMillis() + 500;
        waitFor("the tap", () -> System.currentTimeMillis() > end);
    }

    /** The phone's network changes to this one (null: none), as the system announces it. */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The connectivity broadcast tells receivers to read the new active network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The call screen's grid of video tiles, the same view the nameplate search scans.
     */
    private static android.widget.GridLayout grid(Activity call) {
        return call.findViewById(R.id.xy_video_grid);
    }
}

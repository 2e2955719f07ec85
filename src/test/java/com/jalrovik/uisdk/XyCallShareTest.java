/*
 * Exercises the call screen's sharing under Robolectric: each job test joins a meeting through
 * join(), picks a share-menu item, then checks the views, the frame counters and content mode read
 * from NativeDataSourceManager and CallSdkImpl, and the messages BoardServer logged under each
 * board name. The screen field holds the joined activity's controller, so join() must run before
 * any lifecycle step or helper that uses it. Screens started for a result are answered by hand
 * with receiveResult, in the order the app asks for them. Two tests instead point
 * WebSocketConnection at local sockets to check teardown and certificate host checking.
 */
package com.jalrovik.uisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.ThreadedHandler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalvenex.mists.trainer.R;
import com.jalrovik.uisdk.share.imageselector.MultipleImageChooserForShareImgActivity;
import com.jalrovik.uisdk.share.screen.RecordService;
import com.jalrovik.uisdk.share.screen.ScreenShareFloatView;
import com.valvirex.sdk.module.whiteboard.WebSocketConnection;
import com.valvirex.sdk.otf.CallState;
import com.valvirex.sdk.otf.NemoSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import meetingcloud.BoardServer;
import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkImpl;

/**
 * Sharing in the video meeting: each job from the app's start (log in, the join button of a confirmed
 * order, then the call screen's share menu), checked on the screen, in the engine stand-in and on the meeting
 * cloud's board server.
 */
@Config(qualifiers = "w360dp-h1280dp")
public class XyCallShareTest extends MeetingTestBase {
    /** A red stroke that someone on the far side draws on the shared content. */
    private static final String FAR_LINE = "{\"type\":1,\"id\":\"far\",\"seq\":1,\"cid\":\"far-1\",\"p\":"
            + "[{\"x\":100,\"y\":100,\"c\":\"#ff0000ff\",\"w\":3},{\"x\":300,\"y\":300,\"w\":0}]}";
    /**
     * Controller of the call screen that join() built; tests drive pause, stop, restart and resume
     * through it to leave and re-enter the app while sharing goes on.
     */
    private ActivityController<XyCallActivity> screen;

    /** As XyCallActivityTest joins, with the app started by its agreement and the storage that photos need. */
    private XyCallActivity join() throws Exception {
        // Storage is granted before the join so that the photo picker and the files written by
        // photo() are not blocked by a permission request.
        startApp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapJoin(start());
        // The activity is built from the intent that the join tap started, so it gets the same
        // extras the app passed.
        screen = Robolectric.buildActivity(XyCallActivity.class, started(XyCallActivity.class)).setup();
        // Sharing needs a connected call; every later wait assumes CallState.CONNECTED has been
        // reached.
        waitFor("the call", () -> NemoSDK.getInstance().getCallState() == CallState.CONNECTED);
        return screen.get();
    }

    // ---- one test a job ----------------------------------------------------------------------------------

    @Test
    public void theScreenIsSharedWithAFloatingToolbarOutsideTheAppAndStopped() throws Exception {
        XyCallActivity call = join();
        shareScreen(call);
        // The frame count is read before the frame is pushed, so the wait below passes only once
        // this test's frame has been counted, not on frames sent earlier.
        int before = NativeDataSourceManager.contentFrames("LocalContentID");
        showFrame();
        waitFor("a frame sent", () -> NativeDataSourceManager.contentFrames("LocalContentID") > before);

        // Stopping the activity stands for leaving the app; only then does the floating toolbar
        // appear in the window manager.
        screen.pause().stop();
        View toolbar = floatingToolbar(call);
        tapTool(toolbar, "返回");
        // Detaching the toolbar is what shows the tap took effect; the activity is then restarted
        // by hand because Robolectric does not bring it forward itself.
        waitFor("back in the app", () -> !toolbar.isAttachedToWindow());
        screen.restart().resume();
        click(call, R.id.xy_btn_stop_share);
        // The waits read a content mode of -1 as sharing stopped, 1 as the screen and 0 as photos.
        waitFor("sharing stopped", () -> CallSdkImpl.contentMode(room) == -1
                && !call.findViewById(R.id.xy_btn_stop_share).isShown());
        // Stopping the share must also stop the capture service that shareScreen() started.
        assertEquals(RecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, call.findViewById(R.id.xy_btn_stop_share).getVisibility());
    }

    @Test
    public void theSharedScreenIsAnnotatedAndRemoteMarksAreDrawnAndReceipted() throws Exception {
        View toolbar = annotatingTheSharedScreen();
        String board = room + "/annotation";
        // While annotation is on, the floating palette is visible; the second half of the test
        // checks that it hides again.
        assertTrue(toolbar.findViewById(R.id.toolbar_float_pv).isShown());

        BoardServer.get().send(board, FAR_LINE);
        // received() joins all logged messages, so contains() finds the receipt among them
        // whatever its position.
        waitFor("the receipt", () -> received(board).contains("{\"cid\":\"far-1\",\"type\":12}"));

        tapTool(toolbar, "清除");
        // Clearing from the floating toolbar confirms through the toolbar's own dialog view, not
        // an AlertDialog, so dialogButton() is not used here.
        click(toolbar, R.id.dialog_primary_button);
        assertEquals(View.GONE, toolbar.findViewById(R.id.dialog_fl).getVisibility());
        // A second tap on the same tool pauses annotation, which the wait below reads from the
        // logged message.
        tapTool(toolbar, "标注");
        waitFor("annotation paused", () -> received(board).contains("{\"type\":10}"));
        assertTrue(!toolbar.findViewById(R.id.toolbar_float_pv).isShown());

        tapTool(toolbar, "停止共享");
        waitFor("sharing stopped", () -> CallSdkImpl.contentMode(room) == -1 && !toolbar.isAttachedToWindow());
    }

    @Test
    public void sharedPhotosAreAnnotatedAndTheMarksClearedAfterAConfirm() throws Exception {
        XyCallActivity call = join();
        sharePhotos(call);
        View content = call.findViewById(R.id.xy_share_content);
        // Annotation on photos is started from the more menu, then its tool is tapped inside the
        // shared content.
        menu(call, R.id.xy_btn_more, "CallMoreDialog", "开启标注");
        tap((View) withText(content, "标注").getParent());
        String board = room + "/annotation";
        waitFor("annotation opened", () -> received(board).contains("{\"type\":9}"));
        draw(content, 100);
        tapTool(content, "荧光笔");
        // Two strokes, one with the default pen and one with the highlighter, so both tools send
        // marks before the far stroke arrives.
        draw(content, 200);

        BoardServer.get().send(board, FAR_LINE);
        waitFor("the receipt", () -> received(board).contains("{\"cid\":\"far-1\",\"type\":12}"));

        tapTool(content, "清除");
        // Unlike the floating toolbar, clearing here confirms through an AlertDialog; the wait
        // then looks for the clear message sent to the board.
        tap(dialogButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("marks cleared for all", () -> received(board).contains("{\"type\":2}"));
    }

    @Test
    public void twoPhotosArePickedSentTurnedAndStopped() throws Exception {
        XyCallActivity call = join();
        sharePhotos(call);
        ViewFlipper shown = call.findViewById(R.id.share_content_civ);
        // sharePhotos() hands over two photos, so the flipper must hold exactly two pages.
        assertEquals(2, shown.getChildCount());
        // A swipe to the left (-200) moves to the second page and one to the right (200) moves
        // back to the first.
        swipe(call.findViewById(R.id.xy_share_content), -200);
        assertEquals(1, shown.getDisplayedChild());
        swipe(call.findViewById(R.id.xy_share_content), 200);
        assertEquals(0, shown.getDisplayedChild());

        click(call, R.id.xy_btn_stop_share);
        // Stopping must leave no content mode and hide the flipper as well as the stop button.
        waitFor("the photos stopped", () -> CallSdkImpl.contentMode(room) == -1 && !shown.isShown());
        assertEquals(View.GONE, call.findViewById(R.id.xy_btn_stop_share).getVisibility());
    }

    @Test
    public void theWhiteboardIsDrawnWithEachPenAndStoppedAfterAConfirm() throws Exception {
        XyCallActivity call = join();
        share(call, "白板");
        View board = call.findViewById(R.id.xy_whiteboard);
        String name = room + "/whiteboard";
        // The board counts as open once it shows and the server has logged a message of type 0.
        waitFor("the open board", () -> board.isShown() && received(name).contains("\"type\":0"));
        draw(board, 100);
        tapTool(board, "荧光笔");
        draw(board, 200);
        tapTool(board, "橡皮擦");
        draw(board, 300);
        // The eraser is drawn last, so its colour and width of 30 appearing in the log shows that
        // all three strokes have been sent.
        waitFor("three lines", () -> received(name).contains("\"c\":\"#00\",\"w\":30"));
        String lines = received(name);
        // Each tool's colour and width are matched as the board sends them: width 3 for the pen
        // and 18 for the highlighter; the whole log is the failure message.
        assertTrue(lines, lines.contains("#ff4081ff\",\"w\":3}") && lines.contains("80\",\"w\":18}"));

        // Choosing the whiteboard again while it is open asks for a confirm, and the positive
        // button closes it.
        share(call, "白板");
        tap(dialogButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the board closed", () -> !board.isShown());
    }

    // ---- rules and error paths the jobs rest on ---------------------------------------------------------

    @Test
    public void aRefusedCaptureConsentOrACancelledPhotoPickSharesNothing() throws Exception {
        XyCallActivity call = join();
        // With overlays already allowed, the screen share goes straight from the notice to the
        // capture consent, with no settings screen in between.
        ShadowSettings.setCanDrawOverlays(true);
        share(call, "共享屏幕");
        tap(dialogButton(DialogInterface.BUTTON_POSITIVE));
        // Refusing the consent returns a cancelled result with no data, so no projection reaches
        // the app.
        shadowOf(call).receiveResult(forResult(call), Activity.RESULT_CANCELED, null);

        share(call, "共享图片");
        Intent pickerIntent = started(MultipleImageChooserForShareImgActivity.class);
        MultipleImageChooserForShareImgActivity picker =
                Robolectric.buildActivity(MultipleImageChooserForShareImgActivity.class, pickerIntent).setup().get();
        // The gallery pick is cancelled inside the picker, which must then finish and pass its own
        // result back to the call screen.
        shadowOf(picker).receiveResult(forResult(picker), Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        shadowOf(call).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // A fixed half second of waiting gives any late share start time to show before the checks
        // below.
        long end = System.currentTimeMillis() + 500;
        waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals(-1, CallSdkImpl.contentMode(room));
        // Every started service is drained from the queue, and none of them may be the capture
        // service.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            assertTrue(service.toString(), !RecordService.class.getName().equals(service.getComponent().getClassName()));
        }
        assertEquals(View.GONE, call.findViewById(R.id.xy_btn_stop_share).getVisibility());
        assertTrue(!call.findViewById(R.id.xy_share_content).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFarEraserWipesTheMarkDrawnHereOnTheSharedScreen() throws Exception {
        View toolbar = annotatingTheSharedScreen();
        String board = room + "/annotation";
        View palette = toolbar.findViewById(R.id.toolbar_float_pv);
        long t = SystemClock.uptimeMillis();
        // The stroke runs from (40,100) to (120,110) to (200,120), so it crosses x = 80 at y =
        // 105, the pixel that is checked.
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 100, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 110, 0));
        shot(palette);  // a frame while the finger is down paints the stroke so far
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 120, 0));
        // A stroke that was painted leaves a pixel with non-zero alpha; NATIVE graphics mode is
        // what makes the drawing produce real pixels.
        assertTrue(Color.alpha(shot(palette).getPixel(80, 105)) > 0);

        // the far side's eraser, straight down over the stroke (the board's points run 0..1000 of the view)
        int x = 80 * 1000 / palette.getWidth();
        BoardServer.get().send(board, "{\"type\":1,\"id\":\"far\",\"seq\":2,\"cid\":\"far-2\",\"p\":[{\"x\":" + x
                + ",\"y\":0,\"c\":\"#00000000\",\"w\":30},{\"x\":" + x + ",\"y\":1000,\"w\":0}]}");
        waitFor("the receipt", () -> received(board).contains("{\"cid\":\"far-2\",\"type\":12}"));
        // After the receipt the erased pixel must be fully transparent.
        assertEquals(0, Color.alpha(shot(palette).getPixel(80, 105)));
    }

    @Test
    public void aBoardConnectionDroppedWhileItIsStillBeingMadeIsClosed() throws Exception {
        InetAddress here = InetAddress.getLoopbackAddress();
        // A backlog of 1 and two sockets already queued leave the board's connection waiting, so
        // disconnect() runs before the connection is let in.
        try (ServerSocket cloud = new ServerSocket(0, 1, here);
             Socket first = new Socket(here, cloud.getLocalPort());
             Socket second = new Socket(here, cloud.getLocalPort())) {
            // with the cloud's queue full, the board's connection waits to be let in
            WebSocketConnection connection = new WebSocketConnection(ThreadedHandler.create("board", 10));
            connection.connect(URI.create("ws://" + here.getHostAddress() + ":" + cloud.getLocalPort() + "/sharing/" + room));
            connection.disconnect();
            cloud.setSoTimeout(10000);
            // The two filler connections are accepted and closed first; the third accept is the
            // board's connection.
            cloud.accept().close();
            cloud.accept().close();
            try (Socket made = cloud.accept()) {
                made.setSoTimeout(10000);
                // A read of -1 means the far end closed the socket, so a connection dropped while
                // it was still pending gets closed once it is let in.
                assertEquals(-1, made.getInputStream().read());
            }
        }
    }

    @Test
    public void aSecureBoardWhoseCertificateNamesAnotherHostIsRefused() throws Exception {
        // secureBoardLetsIn() replaces the process-wide default SSL context, so the previous one
        // is restored in finally whatever the outcome.
        SSLContext before = SSLContext.getDefault();
        try {
            // Both calls trust the same self-signed certificate; only the host it names differs,
            // so a refusal can come only from the host check.
            assertTrue(secureBoardLetsIn("localhost"));
            assertFalse(secureBoardLetsIn("elsewhere.example"));
        } finally {
            SSLContext.setDefault(before);
        }
    }

    // ---- helpers ------------------------------------------------------------------------------------------

    /**
     * Share menu, photos: the picker asks the gallery, which hands out a red and a blue photo; the call screen
     * shows them and sends them to the meeting.
     */
    private void sharePhotos(XyCallActivity call) throws Exception {
        share(call, "共享图片");
        Intent pickerIntent = started(MultipleImageChooserForShareImgActivity.class);
        MultipleImageChooserForShareImgActivity picker =
                Robolectric.buildActivity(MultipleImageChooserForShareImgActivity.class, pickerIntent).setup().get();
        Intent gallery = forResult(picker);
        // Two items in one ClipData, a red and then a blue photo, are how a multiple pick arrives
        // from the gallery.
        ClipData photos = ClipData.newRawUri("", photo("red.png", Color.RED));
        photos.addItem(new ClipData.Item(photo("blue.png", Color.BLUE)));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, picked);
        // The picker must finish on its own; its result code and intent are then handed to the
        // call screen, as the system would do.
        assertTrue(picker.isFinishing());
        shadowOf(call).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View shown = call.findViewById(R.id.share_content_civ);
        // More than three frames sent for the local content, with content mode 0, shows the photos
        // are being streamed and not just displayed.
        waitFor("the photos sent", () -> shown.isShown() && CallSdkImpl.contentMode(room) == 0
                && NativeDataSourceManager.contentFrames("LocalContentID") > 3);
    }

    /**
     * Share menu, screen: the permission notice, the overlay setting (turned on), the capture consent (given);
     * the system then runs the capture service.
     */
    private void shareScreen(XyCallActivity call) {
        // Overlays start out refused so that the app goes through the overlay settings screen.
        ShadowSettings.setCanDrawOverlays(false);
        share(call, "共享屏幕");
        tap(dialogButton(DialogInterface.BUTTON_POSITIVE));
        // After the notice is confirmed, the first screen started for a result must be the overlay
        // permission settings.
        Intent overlay = forResult(call);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The permission is granted before the settings screen returns; it comes back cancelled,
        // as settings screens do, so the app has to check the permission itself.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(call).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        Intent consent = forResult(call);
        // The consent returns OK with a fake projection; the app then starts the capture service,
        // which is built and started here because Robolectric does not run started services.
        shadowOf(call).receiveResult(consent, Activity.RESULT_OK, projection());
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(RecordService.class, service).create().startCommand(0, 1);
        waitFor("the screen sent", () -> CallSdkImpl.contentMode(room) == 1
                && call.findViewById(R.id.xy_btn_stop_share).isShown());
    }

    /** What the system hands back with a capture consent: a projection of the screen. */
    private static Intent projection() {
        Binder token = new Binder();
        // The proxy answers asBinder with the token, false for boolean methods, 0 for int methods
        // and null for anything else, so no real projection is needed.
        IInterface projection = (IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getReturnType() == boolean.class ? (Object) false
                        : method.getReturnType() == int.class ? (Object) 0 : null);
        // Attaching the proxy as the token's local interface lets a lookup on the binder return
        // the proxy inside this process.
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        // The projection travels as a binder under the extra key the consent result carries it in.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    /** The capture hands a frame of the screen to its reader (Robolectric mirrors no screen into it). */
    private static void showFrame() {
        int width = 36;
        int height = 64;
        // The buffer holds 4 bytes for each of 36 × 64 pixels, 9216 in all, with rows of 36 × 4 =
        // 144 bytes.
        RecordService.getReaderCallBack().onImage(new byte[width * height * 4], width, height, 4, width * 4);
    }

    private static View floatingToolbar(Activity call) {
        View[] bar = new View[1];
        waitFor("the floating toolbar", () -> {
            // Only the first attached ScreenShareFloatView found is kept; the wait ends once it is
            // shown.
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(call.getWindowManager())).getViews()) {
                if (view instanceof ScreenShareFloatView && view.isAttachedToWindow()) {
                    bar[0] = view;
                    return view.isShown();
                }
            }
            return false;
        });
        return bar[0];
    }

    /** The next screen the activity started for a result. */
    private static Intent forResult(Activity activity) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("a screen started for a result", () -> {
            // Entries with a negative request code are skipped, and every entry read here is taken
            // off the queue, including those skipped.
            while ((started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (started[0].requestCode >= 0) {
                    return true;
                }
            }
            return false;
        });
        return started[0].intent;
    }

    /** The share button, then the share menu's item with that title. */
    private static void share(XyCallActivity call, String item) {
        menu(call, R.id.xy_btn_share, "CallShareDialog", item);
    }

    private static void menu(XyCallActivity call, int button, String tag, String item) {
        click(call, button);
        DialogFragment[] menu = new DialogFragment[1];
        // The dialog fragment is looked up by its tag until it exists and has a view, since its
        // views are built after the click.
        waitFor(tag, () -> (menu[0] = (DialogFragment) call.getFragmentManager().findFragmentByTag(tag)) != null
                && menu[0].getView() != null);
        // The item's title is unique within the menu, as withText() requires, and its parent takes
        // the tap.
        tap((View) withText(menu[0].getView(), item).getParent());
    }

    private static String received(String board) {
        // The board's messages are joined with newlines, so a check can match anywhere in
        // everything logged so far.
        return String.join("\n", BoardServer.get().received(board));
    }

    /** A button of the confirm dialog that shows. */
    private static View dialogButton(int which) {
        Dialog[] dialog = new Dialog[1];
        // Only the latest dialog is looked at, and it must be a showing AlertDialog.
        waitFor("a confirm dialog", () -> (dialog[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog
                && dialog[0].isShowing());
        return ((AlertDialog) dialog[0]).getButton(which);
    }

    /** A tool of an annotation toolbar; the tools take one tap each half second. */
    private static void tapTool(View bar, String title) {
        // Idling the main looper for 500 ms before each tap makes sure the tool accepts the tap
        // rather than dropping it as too soon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View titleView = withText(bar, title);
        // The title's grandparent is the view that receives the tap.
        tap((View) titleView.getParent().getParent());
    }

    /** A photo of one colour in the app's files, as the gallery hands it out. */
    private Uri photo(String name, int color) throws Exception {
        // A 120 × 90 bitmap of one colour is enough for the app to show and send it.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** A quick horizontal swipe over the view's middle (to the left when dx is negative). */
    private static void swipe(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        // The swipe is centred: a view 360 wide with dx = -200 starts at 280, moves to 180 and
        // ends at 80, a third of the way down.
        int x = view.getWidth() / 2 - dx / 2;
        int y = view.getHeight() / 3;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The screen shared, the app left, and annotation opened from the floating toolbar, which is returned. */
    private View annotatingTheSharedScreen() throws Exception {
        XyCallActivity call = join();
        shareScreen(call);
        // The app has to be left before the floating toolbar appears.
        screen.pause().stop();
        View toolbar = floatingToolbar(call);
        tapTool(toolbar, "标注");
        // The board name matches the one the callers check; type 9 is the message the waits read
        // as annotation opened.
        waitFor("annotation opened", () -> received(room + "/annotation").contains("{\"type\":9}"));
        return toolbar;
    }

    /** What the view shows in a frame. */
    private static Bitmap shot(View view) {
        // The bitmap matches the view's size, so pixel coordinates in it are view coordinates.
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }

    /** A finger stroke across the view at that height. */
    private static void draw(View view, int y) {
        long t = SystemClock.uptimeMillis();
        // Every stroke runs from x 40 to 200 and drops 20 px over 40 ms, so strokes drawn at
        // different heights stay apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, y + 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, y + 20, 0));
    }

    private static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), found);
        // Exactly one match is required; zero or two fail with the text in the message.
        assertEquals("views saying " + text, 1, found.size());
        return found.get(0);
    }

    /**
     * A board server on this machine whose certificate, trusted here, names the given host: whether the
     * board's connection to it gets as far as asking for the board.
     */
    private boolean secureBoardLetsIn(String certifiedHost) throws Exception {
        File keys = new File(app.getCacheDir(), certifiedHost + ".p12");
        // The running JDK's keytool writes a PKCS12 store with a self-signed RSA key whose CN and
        // DNS alternative name are the given host.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret",
                "-alias", "board", "-keyalg", "RSA", "-dname", "CN=" + certifiedHost, "-ext", "SAN=DNS:" + certifiedHost)
                .inheritIO().start();
        // A non-zero exit means no store was written, so the test stops here.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as the server's key and as the client's trust, so the certificate
        // chain itself is always trusted.
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        // The context is made the default so that code using the default SSL context trusts this
        // certificate.
        SSLContext.setDefault(tls);
        InetAddress here = InetAddress.getByName("localhost");
        try (ServerSocket cloud = tls.getServerSocketFactory().createServerSocket(0, 50, here)) {
            WebSocketConnection connection = new WebSocketConnection(ThreadedHandler.create("board", 10));
            connection.connect(URI.create("wss://localhost:" + cloud.getLocalPort() + "/sharing/" + room));
            cloud.setSoTimeout(10000);
            try (Socket made = cloud.accept()) {
                made.setSoTimeout(10000);
                // The TLS handshake runs on the first read; a first byte of 'G' is the start of
                // the WebSocket upgrade request, which comes only after the handshake succeeds.
                return made.getInputStream().read() == 'G';
            } catch (SSLException refused) {
                // A handshake refused by the client surfaces here as an SSLException on the
                // server's read.
                return false;
            } finally {
                // The connection is closed on every path, so no client is left running once the
                // server socket closes.
                connection.disconnect();
            }
        }
    }
}

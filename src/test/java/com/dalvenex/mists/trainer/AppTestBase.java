package com.dalvenex.mists.trainer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.trainer.activity.InstallActivity;
import com.dalvenex.mists.trainer.activity.LoginPSActivity;
import com.dalvenex.mists.trainer.activity.SplashActivity;
import com.dalvenex.mists.trainer.fragment.MyFragment;
import com.easefun.polyvsdk.http.HttpConfig;
import com.jalrovik.uisdk.utils.ClickUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app from its launcher against a stub server of its own, started on free ports. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String TRAINER = "13800000001";
    protected static final String PUBLISHER = "13800000002";
    protected static final String PASSWORD = "123456";

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        pause();  // a new process: the app's shared click throttles hold no tap of an earlier test
        TrainerApplication.CHATTTOKEN = "";  // nor the chat token of an earlier test's user, which would sign the websocket in as that user
        server = StubServer.start(0, 0);
        HttpConfig.HTTPURL = server.httpUrl();
        HttpConfig.WS = server.wsUrl();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app's requests still under way end within the test that made them, not in the next one. */
    @After
    public void stopServer() {
        requestsDone();
        server.stop();
    }

    /** Lets the app's requests under way end and their answers show. */
    protected static void requestsDone() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("the app's requests", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone with a back and a front camera, whose camera and microphone the app may use. */
    protected void phoneWithCameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = id;
            ShadowCamera.addCameraInfo(id, camera);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The app starts with the agreement accepted, so it starts the push and meeting SDKs. */
    protected void startApp() {
        app.getSharedPreferences("agreement", 0).edit().putBoolean("isAgreement", true).commit();
        app.onCreate();
    }

    /** The app starts its SDKs on a phone with two cameras. */
    protected void startWithSdks() {
        phoneWithCameras();
        startApp();
    }

    /** The user waits a few seconds before the next tap: the app's shared click throttles let it through. */
    protected static void pause() {
        try {
            for (String last : new String[] {"lastClickTime", "lastClickTime5"}) {
                Field field = ClickUtils.class.getDeclaredField(last);
                field.setAccessible(true);
                field.setLong(null, Long.MIN_VALUE / 2);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and the app's background calls run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start the given activity, then brings it up as the system would. */
    protected <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Waits for the app to start the given activity and returns the intent that it started it with. */
    protected Intent started(Class<?> type) {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    /** Taps a view as a user can: it must be shown and have a size once the screen is laid out. */
    protected static void tap(View view) {
        assertNotNull("no view to tap", view);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the view to tap is not shown", view.isShown());
        assertTrue("the view to tap has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view.performClick());
    }

    /** Waits for a fragment of that type with its view anywhere in the activity (child fragments included). */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    protected SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /** Asks the stub server directly (GET path), as a second client would. */
    protected JsonObject ask(String path) {
        try (InputStream in = new URL(server.httpUrl() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The launcher with no stored session, then the login screen. */
    protected LoginPSActivity openLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(LoginPSActivity.class);
    }

    /** Logs in from the launcher as a user would and returns the home screen. */
    protected IndexActivity logIn(String phone) {
        LoginPSActivity login = openLogin();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.btn_login);
        IndexActivity home = next(IndexActivity.class);
        // the home's start-up loads have landed, so that what a test then changes on the server isn't answered
        // from before the change
        requestsDone();
        requestsDone();
        return home;
    }

    /** Logs in, then "Me" tab -> settings. */
    protected InstallActivity openSettings(String phone) {
        IndexActivity home = logIn(phone);
        click(home, R.id.tabwode);
        click(fragment(home, MyFragment.class).getView(), R.id.img_install);
        return next(InstallActivity.class);
    }
}

/*
 * Drives the launcher and login through Robolectric against the stub server and writes a PNG of
 * each screen it reaches. One test logs in on the login screen and waits for a list on the home
 * screen to fill before saving it. The other stores a session, empties the queue of started
 * activities, then starts the splash screen and checks where its first intent goes.
 */
package com.dalvenex.mists.trainer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.activity.LoginPSActivity;
import com.dalvenex.mists.trainer.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher with the real TrainerApplication against the stub server; saves a picture of each screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void withoutSessionTheLoginScreenShowsAndWithOneTheHomeScreen() throws Exception {
        LoginPSActivity login = openLogin();
        save(login, "start-login.png");

        IndexActivity home = logIn(TRAINER);
        // The orders load asynchronously, so the picture waits until some RecyclerView under the
        // decor view has a row.
        waitFor("the trainer's orders", () -> shows(home.getWindow().getDecorView()));
        save(home, "start-home.png");
    }

    @Test
    public void withAStoredSessionTheLauncherGoesStraightHome() {
        logIn(TRAINER);
        // Drains every intent started while logging in, so the next one read below can only be the
        // launcher's routing.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started meanwhile
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        // One-slot array, because the lambda may only capture effectively final locals and must
        // hand the intent out.
        Intent[] routed = new Intent[1];
        waitFor("the launcher to route", () -> (routed[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(IndexActivity.class.getName(), routed[0].getComponent().getClassName());
    }

    /** Whether a list under the view holds rows. */
    private static boolean shows(View view) {
        // Depth-first: the first RecyclerView reached decides for its subtree and its rows are not
        // searched further; plain views yield false.
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 1920 pixel layout makes the picture independent of the emulated screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path, so the file lands in target under the working directory, overwriting one
        // of the same name.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}

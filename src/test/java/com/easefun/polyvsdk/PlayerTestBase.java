package com.easefun.polyvsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvenex.mists.trainer.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The course, quiz, report and check-sheet screens. Nothing in the app opens their first screen, so
 * after logging in a test opens it with the intent that its host would send.
 */
// The plain layouts stack their views, so the pages get room on a tall screen.
@Config(qualifiers = "h1500dp")
public abstract class PlayerTestBase extends AppTestBase {

    /** Opens the screen with these extras (name, value: a String or an int). */
    protected <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(app, type);
        // Extras come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                // The value is unboxed so the extra is stored as an int. Any value that is not an
                // Integer is cast to String and throws if it is something else.
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected String token() {
        return prefs("loginUser").getString("token", "");
    }

    /** The first view under root whose text is that text, or null. */
    protected static View withText(View root, String text) {
        // This is a depth-first search that checks root before its children and needs the whole
        // text to match exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text under root, then returns its view. */
    protected static View shown(View root, String text) {
        // The text must be present and isShown, meaning the view and every ancestor are visible.
        waitFor(text, () -> withText(root, text) != null && withText(root, text).isShown());
        return withText(root, text);
    }

    /** Taps the row of a list or grid that shows this text, as a user can. */
    protected static void tapItem(AdapterView<?> list, String text) {
        View row = shown(list, text);
        // The row is climbed to the list's direct child because performItemClick and
        // getPositionForView work on rows. shown() guarantees the view lies under the list.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // A row laid out with no size could not be tapped by a user, so the test fails instead of
        // clicking it.
        assertTrue("the row has no size", row.getWidth() > 0 && row.getHeight() > 0);
        int position = list.getPositionForView(row);
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        // The main looper is drained so that work posted by the click has run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View dialog() {
        // This is the most recent dialog even if it has already been dismissed. Only its existence
        // is asserted.
        assertNotNull("no dialog", ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The address that the screen's player has loaded. */
    protected static String playing(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.player_video)).getVideoURIString();
    }
}

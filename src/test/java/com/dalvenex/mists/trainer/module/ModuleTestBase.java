package com.dalvenex.mists.trainer.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.fragment.CurriculumFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity2;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The publisher's module tab and the screens its entries open. */
// The plain layouts stack every view of a screen, so the lists get room for their rows on a tall screen only.
@Config(qualifiers = "h2000dp")
public abstract class ModuleTestBase extends AppTestBase {

    /**
     * The app's stored token, so the test's own requests use the session of the logged-in user.
     */
    protected String token() {
        return prefs("loginUser").getString("token", "");
    }

    /**
     * The decor view covers the whole window, not only the content view.
     */
    protected static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The texts a user sees under root, top to bottom, without the spaces around them. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && !(root instanceof EditText) && root.isShown()) {
            String text = ((TextView) root).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    /** Taps a radio button as a user can (it handles the tap itself, with no click listener). */
    protected static void choose(Activity activity, int id) {
        View button = activity.findViewById(id);
        // Idling first lets layout and pending posts run, so the size check sees the laid-out
        // button.
        shadowOf(Looper.getMainLooper()).idle();
        // A click on a hidden or unmeasured button would pass where a user could not tap.
        assertTrue("the button is not shown", button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        button.performClick();
    }

    /** Taps the row or cell of a list or grid under root that shows the word. */
    protected static void tapItem(View root, String word) {
        // Idling lets adapters bind their rows before the search.
        shadowOf(Looper.getMainLooper()).idle();
        View item = item(root, word);
        assertNotNull("no item " + word + " in " + texts(root), item);
        // item returns only views whose parent is an AdapterView, so this cast holds when an item
        // is found.
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        assertTrue("the item is not shown", item.isShown() && item.getWidth() > 0 && item.getHeight() > 0);
        // The position comes from the adapter, not from where the word appears on screen.
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    private static View item(View root, String word) {
        // Matches a row whose trimmed texts include the word exactly. The outermost such row in
        // depth-first order wins.
        if (root.getParent() instanceof AdapterView && texts(root).contains(word)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = item(((ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the dialog shown last. */
    protected static View dialog() {
        // Only the latest dialog counts; an older dialog still open is not searched.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Logs in as the centre head and opens the module tab, once it shows the centre's entries. */
    protected View moduleIndex() {
        IndexActivity home = logIn(PUBLISHER);
        click(home, R.id.tabmixin);
        View index = fragment(home, CurriculumFragment.class).getView();
        // The records entry is the sign that the server's entries have loaded.
        waitFor("the module index", () -> texts(index).contains("模块使用记录"));
        return index;
    }

    /** Opens the entry of the module tab and returns the screen it starts. */
    protected <T extends Activity> T open(String entry, Class<T> screen) {
        tapItem(moduleIndex(), entry);
        return next(screen);
    }

    /** Scans the code with the scanner that the screen opened, which hands it back to the screen. */
    protected void scan(Activity screen, String code) {
        CaptureActivity2 capture = next(CaptureActivity2.class);
        ((EditText) screen(capture).findViewWithTag("capture_text")).setText(code);
        tap(screen(capture).findViewWithTag("capture_ok"));
        // The scanner is not returned to the screen on its own. This hands its result code and
        // intent to the screen's onActivityResult.
        shadowOf(screen).receiveResult(new Intent(screen, CaptureActivity2.class),
                shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** The stock of a fridge as the server has it: "moduleId@positionCode" = count. */
    protected List<String> stock(String frigId) {
        List<String> out = new ArrayList<>();
        // Each row becomes, for example, "3@A2=5": module 3 at position A2, count 5.
        JsonObject reply = ask("confirmStoreFreeze?token=" + token() + "&frigId=" + frigId + "&moduleType=0");
        for (JsonElement e : reply.getAsJsonObject("data").getAsJsonArray("moduleList")) {
            JsonObject row = e.getAsJsonObject();
            out.add(row.get("moduleId").getAsString() + "@" + row.get("positionCode").getAsString() + "=" + row.get("moduleNum").getAsString());
        }
        return out;
    }
}

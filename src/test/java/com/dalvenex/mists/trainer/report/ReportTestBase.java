package com.dalvenex.mists.trainer.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.fragment.MyFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Helpers of the report, feedback and opinion tests: find a shown text, tap where it stands, pick from a list popup. */
@Config(qualifiers = "w360dp-h1280dp")
public abstract class ReportTestBase extends AppTestBase {
    /**
     * The trainer who owns the seed's overrun orders 1301 and 1302.
     */
    static final String SECOND_TRAINER = "13800000003";

    /**
     * Depth first in layout order, so the first hit is the topmost match. Only shown TextViews
     * with exactly this text count.
     */
    private static void collect(View v, String text, List<View> out) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** Waits for a shown view under root whose text is exactly that. */
    static View shownText(View root, String text) {
        List<View> hits = new ArrayList<>();
        waitFor("\"" + text + "\"", () -> {
            // Each poll starts empty, so a view found in an earlier pass and since replaced is not
            // returned.
            hits.clear();
            collect(root, text, hits);
            return !hits.isEmpty();
        });
        return hits.get(0);
    }

    /** Taps the text as a finger would, a while after the last tap: the touch goes to the innermost view around it that takes clicks. */
    static void tapText(View root, String text) throws Exception {
        View v = shownText(root, text);
        pause();
        // The text must lie inside a view that takes clicks. Otherwise the walk runs off the top
        // of the tree and throws.
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            v = (View) p;
        }
        tap(v);
    }

    /** Logs in, taps the item of the "Me" tab that says the text, and brings up the screen that it opens. */
    <T extends Activity> T openFromMe(String phone, String item, Class<T> type) throws Exception {
        IndexActivity home = logIn(phone);
        click(home, R.id.tabwode);
        tapText(fragment(home, MyFragment.class).getView(), item);
        return next(type);
    }

    /** Scrolls the list as a finger would until the text shows, and returns it. */
    static View scrollTo(RecyclerView list, String text) {
        List<View> hits = new ArrayList<>();
        waitFor("\"" + text + "\" in the list", () -> {
            // Each pass scrolls half the list's height, so consecutive passes overlap and no row
            // is skipped.
            collect(list, text, hits);
            list.scrollBy(0, list.getHeight() / 2);
            return !hits.isEmpty();
        });
        return hits.get(0);
    }

    /** Scrolls the trainer's confirmed orders as a finger would to the row of that learner whose button shows those words, and taps the button. */
    static void tapOrderButton(RecyclerView list, String learner, String button) throws Exception {
        View[] row = new View[1];
        waitFor("the row of " + learner + " with " + button, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                // Rows without a name view are passed over. Both the name and the shown button
                // text must match, so a row of the same learner with another button is not taken.
                if (r.findViewById(R.id.txt_xingming) != null && text(r, R.id.txt_xingming).equals(learner)
                        && r.findViewById(R.id.txt_btn_queren).isShown() && text(r, R.id.txt_btn_queren).equals(button)) {
                    row[0] = r;
                    return true;
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        // Spaced from the previous tap, as in tapText.
        pause();
        click(row[0], R.id.txt_btn_queren);
    }

    /** The system's file picker: hands the screen back a content Uri of the file, which the picker's provider resolves to its path. */
    static void pickFile(Activity screen, File file) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must have asked through a chooser. The result is delivered to that very
        // request.
        assertTrue(asked.intent.getAction().equals(Intent.ACTION_CHOOSER));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + Picker.AUTHORITY + file.getPath())));
    }

    /** The picker's provider: the _data column of a picked Uri is the file's path. */
    public static class Picker extends ContentProvider {
        static final String AUTHORITY = "picker";

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            // One row whatever columns are asked for: the _data of the Uri is its own path.
            c.addRow(new Object[] {uri.getPath()});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void installPicker() {
        // Registered before every test so the Uris pickFile hands back resolve.
        Robolectric.setupContentProvider(Picker.class, Picker.AUTHORITY);
    }

    /** A file of the phone's storage: a copy of one of the app's own pictures, or a video of 65 s that the phone's player knows. */
    File phoneFile(String name) throws Exception {
        File f = new File(app.getExternalFilesDir(null), name);
        if (name.endsWith(".png")) {
            // A real PNG of the app, so the screen can decode it as a picture. REPLACE_EXISTING
            // lets a second call of the same name overwrite it.
            Files.copy(Paths.get("src/main/res/drawable/tp_iconx.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            // The video is 3000 zero bytes. The player shadow is told it lasts 65000 ms and
            // prepares without delay, which the feedback screen shows as 01:05.
            Files.write(f.toPath(), new byte[3000]);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        }
        return f;
    }

    /** Taps the opener, then the row of that title in the list popup it opens. */
    static void pick(Activity screen, int opener, String title) {
        // Remembered so the wait below sees a new popup, not one left open by an earlier pick.
        PopupWindow before = shadowOf(screen.getApplication()).getLatestPopupWindow();
        click(screen, opener);
        waitFor("the list of " + title, () -> shadowOf(screen.getApplication()).getLatestPopupWindow() != before);
        PopupWindow pop = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ListView lv = pop.getContentView().findViewById(R.id.lv);
        View row = shownText(lv, title);
        int at = lv.getPositionForView(row);
        // Clicked with the position and id the adapter reports, as a finger's tap on the row would
        // pass them.
        lv.performItemClick(row, at, lv.getItemIdAtPosition(at));
        assertFalse(pop.isShowing());
    }
}

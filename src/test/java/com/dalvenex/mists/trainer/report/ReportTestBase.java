package com.dalvenex.mists.trainer.report;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.R;
import com.jalrovik.uisdk.utils.ClickUtils;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.annotation.Config;

/** Helpers of the report, feedback and opinion tests: find a shown text, tap where it stands, pick from a list popup. */
@Config(qualifiers = "w360dp-h1280dp")
public abstract class ReportTestBase extends AppTestBase {
    static final String SECOND_TRAINER = "13800000003";

    /** A new process: the shared click throttle holds no tap of an earlier test (whose clock ran from the same start). */
    @Before
    public void forgetEarlierTaps() throws Exception {
        for (String name : new String[] {"lastClickTime", "lastClickTime5"}) {
            Field f = ClickUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, Long.MIN_VALUE / 2);
        }
    }

    private static void collect(View v, String text, List<View> out) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** Waits for a shown view under root whose text is exactly that. */
    static View shownText(View root, String text) {
        List<View> hits = new ArrayList<>();
        waitFor("\"" + text + "\"", () -> {
            hits.clear();
            collect(root, text, hits);
            return !hits.isEmpty();
        });
        return hits.get(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps the text as a finger would: the touch goes to the innermost view around it that takes clicks. */
    static void tapText(View root, String text) {
        View v = shownText(root, text);
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            v = (View) p;
        }
        tap(v);
    }

    /** Taps the opener, then the row of that title in the list popup it opens. */
    static void pick(Activity screen, int opener, String title) {
        PopupWindow before = shadowOf(screen.getApplication()).getLatestPopupWindow();
        click(screen, opener);
        waitFor("the list of " + title, () -> shadowOf(screen.getApplication()).getLatestPopupWindow() != before);
        PopupWindow pop = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ListView lv = pop.getContentView().findViewById(R.id.lv);
        View row = shownText(lv, title);
        int at = lv.getPositionForView(row);
        lv.performItemClick(row, at, lv.getItemIdAtPosition(at));
        assertFalse(pop.isShowing());
    }
}

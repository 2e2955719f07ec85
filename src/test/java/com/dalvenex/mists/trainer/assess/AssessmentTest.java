package com.dalvenex.mists.trainer.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.fragment.ReceiveConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveCurriculumTabFragment;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.fragment.EDetailsNormalFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Assessments from the trainer's order list: the forms, scoring on video, drafts, submitting and reviewing. */
@Config(qualifiers = "h3000dp")
public class AssessmentTest extends AppTestBase {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Like next(), but keeps the screen so that it is destroyed, as the system does, once it finishes. */
    private <T extends Activity> T open(Class<T> type) {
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
        ActivityController<T> c = Robolectric.buildActivity(type, started[0]).setup();
        screens.add(c);
        return c.get();
    }

    private void closeFinished() {
        for (ActivityController<?> c : screens) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The child of the list whose view id shows a text that contains the given one. */
    private static View row(View list, int id, String shown) {
        View[] row = new View[1];
        waitFor("a row showing " + shown, () -> {
            ViewGroup g = (ViewGroup) list;
            for (int i = 0; i < g.getChildCount(); i++) {
                View t = g.getChildAt(i).findViewById(id);
                if (t instanceof TextView && ((TextView) t).getText().toString().contains(shown)) {
                    row[0] = g.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** The text view inside the row whose words are those given (a choice the row shows). */
    private static TextView word(View root, String shown) {
        List<View> found = new ArrayList<>();
        root.findViewsWithText((ArrayList<View>) (List<?>) found, shown, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + shown, found.isEmpty());
        return (TextView) found.get(0);
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    /** Home, the confirmed orders, then the evaluation button that shows those words in the row of that learner and item. */
    private IndexActivity tapEvaluate(String learner, String item, String button) {
        IndexActivity home = logIn(TRAINER);
        tapEvaluate(home, learner, item, button);
        return home;
    }

    private void tapEvaluate(IndexActivity home, String learner, String item, String button) {
        click(fragment(home, ReceiveCurriculumTabFragment.class).getView(), R.id.tv_sum);
        View list = fragment(home, ReceiveConfirmedFragment.class).getView().findViewById(R.id.recyclerview);
        View[] row = new View[1];
        waitFor("the row of " + learner, () -> {
            ViewGroup g = (ViewGroup) list;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = g.getChildAt(i);
                if (r.findViewById(R.id.txt_xingming) != null && text(r, R.id.txt_xingming).equals(learner)
                        && text(r, R.id.txt_xunlianxinagmu).contains(item) && text(r, R.id.txt_btn_queren).equals(button)) {
                    row[0] = r;
                    return true;
                }
            }
            return false;
        });
        click(row[0], R.id.txt_btn_queren);
    }

    private JsonObject paper(String order, String evaluation) {
        return server.order(order).getAsJsonObject("evaResults").getAsJsonObject(evaluation);
    }

    @Test
    public void aDeductionPaperIsScoredOnVideoKeptAsADraftAndSubmitted() {
        IndexActivity home = tapEvaluate("陈同学", "缝合打结", "填写评价表");
        View sheet = fragment(open(EPlayerActivity.class), EDetailsNormalFragment.class).getView();
        View list = sheet.findViewById(R.id.recyclerview);
        click(row(list, R.id.txt_1, "进针角度不正确"), R.id.txt_jilu);
        tap(word(row(list, R.id.txt_1, "打结是否牢固"), "不牢固"));
        waitFor("the total", () -> text(sheet, R.id.txt_zongfen).equals("总分：93.00"));
        // the deduction's time mark takes a remark
        click(((ViewGroup) row(list, R.id.txt_1, "进针角度不正确").findViewById(R.id.recyclerview_item)).getChildAt(0), R.id.txt_p);
        Dialog remark = dialog();
        ((EditText) remark.findViewById(R.id.txt_content)).setText("角度偏大");
        tap(remark.findViewById(R.id.txt_right));
        click(sheet, R.id.txt_zancun);
        waitFor("the draft", () -> paper("7", "1").has("results"));
        JsonObject draft = paper("7", "1");
        assertFalse(draft.has("isOver"));
        assertEquals("93.0", draft.get("score").getAsString());
        JsonObject needle = draft.getAsJsonObject("results").getAsJsonObject("3");
        assertEquals("2.0", needle.get("realCutScore").getAsString());
        assertEquals("角度偏大", needle.getAsJsonArray("spotlList").get(0).getAsJsonObject().get("spotRemarks").getAsString());
        assertEquals("不牢固", draft.getAsJsonObject("results").getAsJsonObject("4").get("optionTitle").getAsString());

        closeFinished();
        tapEvaluate(home, "陈同学", "缝合打结", "填写评价表");
        View again = fragment(open(EPlayerActivity.class), EDetailsNormalFragment.class).getView();
        waitFor("the draft's total", () -> text(again, R.id.txt_zongfen).equals("总分：93.00"));
        click(again, R.id.txt_tijiao);
        tap(dialog().findViewById(R.id.txt_right));
        waitFor("the submitted paper", () -> paper("7", "1").has("isOver"));
        assertEquals("优秀", paper("7", "1").get("level").getAsString());
        assertEquals(1, server.order("7").get("hasEvaluate").getAsInt());
    }
}

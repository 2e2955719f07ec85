/*
 * Drives the trainer's assessment screens through the app: each test logs in through AppTestBase
 * against the stub server, then taps an order's evaluate button or sends a form screen's intent.
 * It fills the sheet through its rows and dialogs and reads what was saved straight back from the
 * server's orders. Every screen opened here is kept in a list, so that the @After hook can finish
 * and destroy it. Rows are found by polling a RecyclerView that is scrolled as a user would scroll
 * it, and dialogs are taken from the latest one Robolectric recorded. The h3000dp qualifier gives
 * a very tall screen, so more of each list's rows are laid out at once.
 */
package com.dalvenex.mists.trainer.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AssessmentDetailsSActivity;
import com.dalvenex.mists.trainer.activity.AssessmentIncreaseActivity;
import com.dalvenex.mists.trainer.activity.AssessmentIncreasePreviewActivity;
import com.dalvenex.mists.trainer.activity.AssessmentIncreaseSActivity;
import com.dalvenex.mists.trainer.activity.AssessmentListActivity;
import com.dalvenex.mists.trainer.activity.EvaluateOrderActivity;
import com.dalvenex.mists.trainer.fragment.ReceiveConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveCurriculumTabFragment;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.fragment.EDetailsCurrencyFragment;
import com.easefun.polyvsdk.fragment.EDetailsNormalFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Assessments from the trainer's order list: the forms, scoring on video, drafts, submitting and reviewing. */
@Config(qualifiers = "h3000dp")
public class AssessmentTest extends AppTestBase {
    /**
     * Every activity opened through open(), including those from start(), in the order they were
     * opened; closeScreens and closeFinished walk this list to take each one through the rest of
     * its lifecycle.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Like next(), but keeps the screen so that it is destroyed, as the system does, once it finishes. */
    private <T extends Activity> T open(Class<T> type) {
        // started(type) waits for the app's intent and takes it from the started list; setup()
        // then creates, starts, resumes and shows the activity, so its views are laid out before
        // any tap.
        ActivityController<T> c = Robolectric.buildActivity(type, started(type)).setup();
        screens.add(c);
        return c.get();
    }

    /** The screens still open close with the app, as they would on the phone (the players keep static state). */
    @After
    public void closeScreens() {
        // Finishes first and destroys afterwards: screens that already finished on their own
        // (after a save) and those still open then all go through closeFinished in a single pass,
        // and a screen already destroyed is left alone.
        for (ActivityController<?> c : screens) {
            if (!c.get().isDestroyed()) {
                c.get().finish();
            }
        }
        // Called here and also in the middle of a test, so that a reopened form starts with the
        // earlier instance of the same screen already gone.
        closeFinished();
    }

    private void closeFinished() {
        for (ActivityController<?> c : screens) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                // Only screens that are finishing and not yet destroyed are moved through pause,
                // stop and destroy, so calling this again never destroys a screen twice.
                c.pause().stop().destroy();
            }
        }
    }

    /** The child of the list whose view id shows a text that contains the given one. */
    private static View row(View list, int id, String shown) {
        // Matches on contains rather than equals, so a title shown with more text around it still
        // matches; a child without a TextView at that id is skipped instead of failing the cast in
        // text().
        return row(list, "a row showing " + shown, r -> r.findViewById(id) instanceof TextView && text(r, id).contains(shown));
    }

    /** The first child of the list that is the one sought, once no row is animated away; the list is scrolled to it as a user would. */
    private static View row(View list, String what, Predicate<View> sought) {
        // A one-element array, because the lambda can't assign a local; it holds the matching
        // child until waitFor returns.
        View[] row = new View[1];
        RecyclerView g = (RecyclerView) list;
        waitFor(what, () -> {
            // While items are being animated, the children and their positions are still changing,
            // so the search waits for the next poll.
            if (g.isAnimating()) {
                return false;
            }
            // Only children that are currently laid out can be searched; a row off screen has no
            // view until the list is scrolled to it.
            for (int i = 0; i < g.getChildCount(); i++) {
                if (sought.test(g.getChildAt(i))) {
                    row[0] = g.getChildAt(i);
                    return true;
                }
            }
            // Not found yet: scroll down a third of the list's height and look again on the next
            // poll; at the bottom, jump back to the top so rows above are reached too. waitFor's
            // 15-second limit fails a search that never matches.
            if (g.canScrollVertically(1)) {
                g.scrollBy(0, g.getHeight() / 3);
            } else {
                g.scrollToPosition(0);
            }
            return false;
        });
        return row[0];
    }

    /** The text view inside the row whose words are those given (a choice the row shows). */
    private static TextView word(View root, String shown) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the words, ignoring case, and the
        // first match in view-tree order is returned; the test fails at once if nothing shows
        // them.
        root.findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + shown, found.isEmpty());
        return (TextView) found.get(0);
    }

    private static Dialog dialog() {
        // The latest dialog Robolectric saw; it must still be showing, so a dialog dismissed
        // earlier is not mistaken for the one the last tap opened.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    /** Home, the confirmed orders, then the evaluation button that shows those words in the row of that learner and item. */
    private IndexActivity tapEvaluate(String learner, String item, String button) {
        // logIn has already waited for the home screen's start-up requests, so the order lists are
        // loaded before the tabs are tapped.
        IndexActivity home = logIn(TRAINER);
        tapEvaluate(home, learner, item, button);
        return home;
    }

    private void tapEvaluate(IndexActivity home, String learner, String item, String button) {
        // Tapping tv_sum in the curriculum tab brings up the confirmed orders, whose list is the
        // recycler view of ReceiveConfirmedFragment.
        click(fragment(home, ReceiveCurriculumTabFragment.class).getView(), R.id.tv_sum);
        View list = fragment(home, ReceiveConfirmedFragment.class).getView().findViewById(R.id.recyclerview);
        // A row must match on three texts: the learner's name exactly, the item by containment and
        // the button label exactly. The same learner's other orders, and a button that also shows
        // a count such as 1/2, are therefore not picked.
        View row = row(list, "the row of " + learner, r -> r.findViewById(R.id.txt_xingming) != null && text(r, R.id.txt_xingming).equals(learner)
                && text(r, R.id.txt_xunlianxinagmu).contains(item) && text(r, R.id.txt_btn_queren).equals(button));
        click(row, R.id.txt_btn_queren);
    }

    private JsonObject paper(String order, String evaluation) {
        // The evaluation result stored on the stub server's order, under evaResults and keyed by
        // evaluation id; Gson returns null when that id has nothing stored.
        return server.order(order).getAsJsonObject("evaResults").getAsJsonObject(evaluation);
    }

    @Test
    public void aDeductionPaperIsScoredOnVideoKeptAsADraftAndSubmitted() throws Exception {
        IndexActivity home = tapEvaluate("陈同学", "缝合打结", "填写评价表");
        EPlayerActivity player = open(EPlayerActivity.class);
        View sheet = fragment(player, EDetailsNormalFragment.class).getView();
        View list = sheet.findViewById(R.id.recyclerview);
        // the assessed part of the video: marked at its start and, 2:05 later, at its end
        View head = row(list, R.id.txt_1, "陈同学");
        click(head, R.id.lin_kai);
        player.seekTO(125000);
        click(head, R.id.lin_jie);
        // 125 s gives -3.00, which fits the overtime test below (60 s costs 0, 61 s and 90 s cost
        // 1, 91 s costs 2): one point for each started 30 s past 60. Here 65 s over makes three
        // blocks.
        waitFor("the overtime", () -> text(row(list, R.id.txt_1, "操作超时"), R.id.txt_4).equals("-3.00分"));
        // txt_jilu records one occurrence of this fault at the player's current time, 2:05, which
        // the draft keeps as its spotTime.
        click(row(list, R.id.txt_1, "进针角度不正确"), R.id.txt_jilu);
        tap(word(row(list, R.id.txt_1, "打结是否牢固"), "不牢固"));
        // From 100: overtime 3, the needle fault 2 (the review test shows -2.00 for it), and the
        // knot choice the remaining 5, which gives 90.
        waitFor("the total", () -> text(sheet, R.id.txt_zongfen).equals("总分：90.00"));
        // the deduction's time mark takes a remark; the overtime deduction is set by hand
        click(((ViewGroup) row(list, R.id.txt_1, "进针角度不正确").findViewById(R.id.recyclerview_item)).getChildAt(0), R.id.txt_p);
        Dialog remark = dialog();
        ((EditText) remark.findViewById(R.id.txt_content)).setText("角度偏大");
        tap(remark.findViewById(R.id.txt_right));
        // txt_5 on the overtime row opens a dialog for setting the deduction by hand; unlike the
        // time dialogs, its field also takes decimals.
        click(row(list, R.id.txt_1, "操作超时"), R.id.txt_5);
        Dialog overtime = dialog();
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, ((EditText) overtime.findViewById(R.id.txt_content)).getInputType());
        ((EditText) overtime.findViewById(R.id.txt_content)).setText("1");
        tap(overtime.findViewById(R.id.txt_right));
        // The overtime cost drops from 3 to 1, so 90 + 2 = 92.
        waitFor("the new total", () -> text(sheet, R.id.txt_zongfen).equals("总分：92.00"));
        click(sheet, R.id.txt_zancun);
        waitFor("the draft", player::isFinishing);
        JsonObject draft = paper("7", "1");
        // A draft carries no isOver flag; only a submit adds it.
        assertFalse(draft.has("isOver"));
        assertEquals("92.0", draft.get("score").getAsString());
        JsonObject results = draft.getAsJsonObject("results");
        // Results are keyed by the paper's subject ids: 3 holds the needle fault and its time
        // mark, 4 the chosen knot option, and 5 the overtime with its measured 125 s beside the
        // hand-set cut of 1.
        assertEquals("2.0", results.getAsJsonObject("3").get("realCutScore").getAsString());
        JsonObject spot = results.getAsJsonObject("3").getAsJsonArray("spotlList").get(0).getAsJsonObject();
        assertEquals("02:05 角度偏大", spot.get("spotTime").getAsString() + " " + spot.get("spotRemarks").getAsString());
        assertEquals("不牢固", results.getAsJsonObject("4").get("optionTitle").getAsString());
        assertEquals("125 1", results.getAsJsonObject("5").get("realTime").getAsString() + " " + results.getAsJsonObject("5").get("realCutScore").getAsString());

        // The finished player is destroyed before the form is reopened, and pause() resets the
        // app's click throttles so that the repeated evaluate tap is not swallowed.
        closeFinished();
        pause();
        tapEvaluate(home, "陈同学", "缝合打结", "填写评价表");
        EPlayerActivity back = open(EPlayerActivity.class);
        View again = fragment(back, EDetailsNormalFragment.class).getView();
        // The reopened sheet must load the draft, so its total is again 92.00 before it is
        // submitted.
        waitFor("the draft's total", () -> text(again, R.id.txt_zongfen).equals("总分：92.00"));
        click(again, R.id.txt_tijiao);
        // Submitting asks for confirmation first; txt_right on that dialog confirms it.
        tap(dialog().findViewById(R.id.txt_right));
        waitFor("the submitted paper", back::isFinishing);
        assertEquals("优秀", paper("7", "1").get("level").getAsString());
        // Besides the paper's level, a submit marks the whole order as evaluated with hasEvaluate
        // 1.
        assertEquals(1, server.order("7").get("hasEvaluate").getAsInt());
    }

    @Test
    public void aTimePaperIsTimedGradedAndSubmittedWithTheFinalLevel() {
        tapEvaluate("刘同学", "腹腔镜基础训练", "填写评价表");
        ReportPlayerActivity player = open(ReportPlayerActivity.class);
        View sheet = fragment(player, EDetailsCurrencyFragment.class).getView();
        View list = sheet.findViewById(R.id.recyclerview);
        // txt_2 on a subject row opens its time dialog, whose field takes whole numbers only.
        click(row(list, R.id.txt_1, "夹豆训练"), R.id.txt_2);
        Dialog time = dialog();
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) time.findViewById(R.id.txt_content)).getInputType());
        ((EditText) time.findViewById(R.id.txt_content)).setText("150");
        tap(time.findViewById(R.id.txt_right));
        // The level is matched as soon as the dialog confirms: 150 s falls in a slower range than
        // the 100 s entered for the next subject.
        assertEquals("及格", text(row(list, R.id.txt_1, "夹豆训练"), R.id.txt_level));
        click(row(list, R.id.txt_1, "剪纸训练"), R.id.txt_2);
        time = dialog();
        ((EditText) time.findViewById(R.id.txt_content)).setText("100");
        tap(time.findViewById(R.id.txt_right));
        assertEquals("优秀", text(row(list, R.id.txt_1, "剪纸训练"), R.id.txt_level));

        click(sheet, R.id.txt_tijiao);
        // Submitting before a final level is chosen is refused with this toast.
        assertEquals("请您选择考核最终等级", lastToast());
        // The level picker sits in the footer row, which still reads 请选择等级 until a level is
        // chosen.
        View level = row(list, R.id.txt_d, "请选择等级");
        click(level, R.id.txt_d);
        ListView levels = dialog().findViewById(R.id.lv);
        // Item 2 of the level list is 良好, and the paper stores it as both level and lastLevel "2".
        shadowOf(levels).performItemClick(2);
        waitFor("the level", () -> text(sheet, R.id.txt_chengji).equals("成绩：良好"));
        click(sheet, R.id.txt_tijiao);
        tap(dialog().findViewById(R.id.txt_right));
        waitFor("the submitted paper", player::isFinishing);
        JsonObject done = paper("8", "2");
        assertEquals("2", done.get("lastLevel").getAsString());
        assertEquals("2", done.get("level").getAsString());
        // Subject 11 keeps the seconds typed, the title of the level they matched and the cutScore
        // of 10.
        JsonObject beans = done.getAsJsonObject("results").getAsJsonObject("11");
        assertEquals("150", beans.get("realTime").getAsString());
        assertEquals("及格", beans.get("levelTitle").getAsString());
        assertEquals("10", beans.get("cutScore").getAsString());
    }

    @Test
    public void aPaperWhoseAnswerBreaksOffInASubjectShowsNoneOfItsRows() {
        // The server's store is edited while holding its monitor, as this class does each time it
        // edits the store directly.
        synchronized (server.store()) {
            // Without timeTitle the second subject of time paper 2 breaks off, and the sheet must
            // then show none of the paper's rows, not only those up to the gap.
            server.store().find("evaluations", "evaluationId", "2").getAsJsonArray("list").get(1).getAsJsonObject().remove("timeTitle");
        }
        tapEvaluate("刘同学", "腹腔镜基础训练", "填写评价表");
        ReportPlayerActivity player = open(ReportPlayerActivity.class);
        // Lets the paper's request and its handling end first, so that a count of zero means
        // nothing was shown rather than nothing loaded yet.
        requestsDone();
        assertEquals(0, ((ViewGroup) fragment(player, EDetailsCurrencyFragment.class).getView().findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void aDeductionPaperWhoseAnswerBreaksOffInASubjectShowsNoneOfItsRows() {
        synchronized (server.store()) {
            // The deduction paper nests its subjects two lists deeper than the time paper, so the
            // gap is made in the second subject of the first group of the first section.
            JsonObject stitch = server.store().find("evaluations", "evaluationId", "1").getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
            stitch.getAsJsonArray("list").get(1).getAsJsonObject().remove("timeTitle");
        }
        tapEvaluate("陈同学", "缝合打结", "填写评价表");
        EPlayerActivity player = open(EPlayerActivity.class);
        requestsDone();
        assertEquals(0, ((ViewGroup) fragment(player, EDetailsNormalFragment.class).getView().findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void aNoteTypedOverTheDraftsNoteStaysWhenPickingTheLevelRedrawsTheSheet() {
        // A draft holding only a note is put on order 8 for paper 2, so the sheet's footer opens
        // showing that note.
        JsonObject draft = new JsonObject();
        draft.addProperty("note", "先前的备注");
        server.order("8").add("evaResults", new JsonObject());
        server.order("8").getAsJsonObject("evaResults").add("2", draft);
        tapEvaluate("刘同学", "腹腔镜基础训练", "填写评价表");
        ReportPlayerActivity player = open(ReportPlayerActivity.class);
        View list = fragment(player, EDetailsCurrencyFragment.class).getView().findViewById(R.id.recyclerview);
        View footer = row(list, R.id.edit_content, "先前的备注");
        ((EditText) footer.findViewById(R.id.edit_content)).setText("补充说明");
        click(footer, R.id.txt_d);
        shadowOf((ListView) dialog().findViewById(R.id.lv)).performItemClick(2);  // the level redraws the sheet
        // The footer is looked up again, since the redraw may bind a different view; it now shows
        // the level picked and the typed note.
        assertEquals("补充说明", text(row(list, R.id.txt_d, "良好"), R.id.edit_content));
    }

    @Test
    public void aSurgeryOrderIsEvaluatedInWords() {
        // For this order the button reads just 评价 and opens the evaluation screen that takes
        // words, not a scored paper.
        tapEvaluate("周同学", "骨折复位固定", "评价");
        EvaluateOrderActivity evaluate = open(EvaluateOrderActivity.class);
        assertEquals("学员：周同学", text(evaluate.getWindow().getDecorView(), R.id.txt_xingming));
        click(evaluate, R.id.btn_commit);
        // Committing with no text is refused with this toast.
        assertEquals("请填写评价", lastToast());
        type(evaluate, R.id.edit_content, "复位手法规范");
        click(evaluate, R.id.btn_commit);
        waitFor("the evaluated order", evaluate::isFinishing);
        // A committed evaluation moves order 1201 to status "6" and stores the text as its
        // comment.
        assertEquals("6", server.order("1201").get("applyOrderStatus").getAsString());
        assertEquals("复位手法规范", server.order("1201").get("applyOrderComment").getAsString());
    }

    @Test
    public void theFormsOfAnOrderShowHowManyAreFilledAndOpenTheOpenOneForScoring() {
        // The button counts the filled forms out of all of them, here 1/2, and opens the list of
        // the order's forms.
        tapEvaluate("周同学", "骨折复位固定", "填写评价表1/2");
        AssessmentListActivity forms = open(AssessmentListActivity.class);
        View list = forms.findViewById(R.id.recyclerview);
        // A filled form shows its level in txt_2.
        assertEquals("优秀", text(row(list, R.id.txt_1, "缝合打结操作评分表"), R.id.txt_2));
        click(row(list, R.id.txt_1, "腹腔镜基础操作计时评价"), R.id.lin);
        ReportPlayerActivity player = open(ReportPlayerActivity.class);
        // The player is started with the form's paper type and evaluation id as string extras.
        assertEquals("1", player.getIntent().getStringExtra("type"));
        assertEquals("2", player.getIntent().getStringExtra("evaluationId"));
        assertEquals("骨折复位固定", text(forms.getWindow().getDecorView(), R.id.txt_title));
    }

    @Test
    public void finishedFormsAreReviewedWithTheirQualityChecks() {
        // the time form was finished too, on another phone
        server.order("1202").getAsJsonObject("evaResults").add("2", JsonParser.parseString("{\"isOver\": 1, \"level\": \"2\", \"lastLevel\": 2,"
                + " \"qualityType\": \"1\", \"qualityName\": \"质控专家\", \"qualityComment\": \"用时记录不全\","
                + " \"results\": {\"11\": {\"realTime\": \"150\", \"cutScore\": \"10\", \"levelTitle\": \"及格\"}}}").getAsJsonObject());
        // With both forms finished, the button now reads 2/2.
        tapEvaluate("周同学", "骨折复位固定", "填写评价表2/2");
        View forms = open(AssessmentListActivity.class).findViewById(R.id.recyclerview);
        click(row(forms, R.id.txt_1, "腹腔镜基础操作计时评价"), R.id.lin);
        ReportPlayerActivity times = open(ReportPlayerActivity.class);
        View timeSheet = fragment(times, EDetailsCurrencyFragment.class).getView();
        View timeList = timeSheet.findViewById(R.id.recyclerview);
        // rel_ti is hidden on a finished form, in the time player here and in the deduction player
        // below.
        assertEquals(View.GONE, timeSheet.findViewById(R.id.rel_ti).getVisibility());
        // The stored lastLevel 2 is shown as 良好, the same level that item 2 of the picker stores.
        assertEquals("良好", text(row(timeList, R.id.txt_1, "周同学"), R.id.txt_chengji));
        assertEquals("质检结果:有问题", text(row(timeList, R.id.txt_1, "质检人：质控专家"), R.id.txt_2));

        // The forms list view from before is still there under the player, so the second form is
        // opened from it without going back.
        click(row(forms, R.id.txt_1, "缝合打结操作评分表"), R.id.lin);
        View sheet = fragment(open(EPlayerActivity.class), EDetailsNormalFragment.class).getView();
        View list = sheet.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, sheet.findViewById(R.id.rel_ti).getVisibility());
        // A finished deduction form shows its score with one decimal together with its level.
        assertEquals("98.0分 优秀", text(row(list, R.id.txt_1, "周同学"), R.id.txt_chengji));
        assertEquals("-2.00分", text(row(list, R.id.txt_1, "进针角度不正确"), R.id.txt_f));
        View check = row(list, R.id.txt_1, "质检人：质控专家");
        assertEquals("质检结果:没问题", text(check, R.id.txt_2));
        assertEquals("质检评价:评分合理", text(check, R.id.txt_3));
    }

    @Test
    public void anOrdersUncheckedFormIsReviewedAndItsOpenDeductionFormScoredOnVideo() {
        tapEvaluate("刘同学", "腹腔镜基础训练", "填写评价表1/2");
        View forms = open(AssessmentListActivity.class).findViewById(R.id.recyclerview);
        click(row(forms, R.id.txt_1, "腹腔镜基础操作计时评价"), R.id.lin);
        // Only waits for the row saying this order has not been quality-checked; row() fails the
        // test if it never shows.
        row(fragment(open(ReportPlayerActivity.class), EDetailsCurrencyFragment.class).getView().findViewById(R.id.recyclerview), R.id.txt_1, "本订单未被质检");
        click(row(forms, R.id.txt_1, "腹腔镜操作扣分评价"), R.id.lin);
        EPlayerActivity player = open(EPlayerActivity.class);
        View sheet = fragment(player, EDetailsNormalFragment.class).getView();
        click(row(sheet.findViewById(R.id.recyclerview), R.id.txt_1, "器械消毒不规范"), R.id.txt_jilu);
        // One disinfection fault costs 2 points on this form, so 100 - 2 = 98.
        waitFor("the total", () -> text(sheet, R.id.txt_zongfen).equals("总分：98.00"));
        assertFalse(sheet.findViewById(R.id.additionalView).isShown() || sheet.findViewById(R.id.adjustmentView).isShown());
        click(sheet, R.id.txt_zancun);
        waitFor("the draft", player::isFinishing);
        // A draft of this form already stores its score and a level.
        assertEquals("98.0 优秀", paper("1203", "3").get("score").getAsString() + " " + paper("1203", "3").get("level").getAsString());
    }

    private static String overtime(View list) {
        return text(row(list, R.id.txt_1, "操作超时"), R.id.txt_4);
    }

    /** Sets the end (or start) mark of the assessed part at that second of the video. */
    private static void mark(EPlayerActivity player, View list, int second, int which) {
        player.seekTO(second * 1000);
        click(row(list, R.id.txt_1, "陈同学"), which);
    }

    @Test
    public void overtimeCountsEachStartedBlockPastTheLimitAndTheTotalStopsAtNought() {
        tapEvaluate("陈同学", "缝合打结", "填写评价表");
        EPlayerActivity player = open(EPlayerActivity.class);
        View sheet = fragment(player, EDetailsNormalFragment.class).getView();
        View list = sheet.findViewById(R.id.recyclerview);
        // With only the end marked, 60 s costs nothing, 61 s and 90 s cost one point and 91 s
        // costs two: a point for each started 30 s past 60.
        mark(player, list, 60, R.id.lin_jie);
        assertEquals("-0.00分", overtime(list));
        mark(player, list, 61, R.id.lin_jie);
        assertEquals("-1.00分", overtime(list));
        mark(player, list, 90, R.id.lin_jie);
        assertEquals("-1.00分", overtime(list));
        mark(player, list, 91, R.id.lin_jie);
        assertEquals("-2.00分", overtime(list));
        // A start at 95 s, after the end at 91 s, is refused with 时间有误 and leaves the overtime as
        // it was.
        mark(player, list, 95, R.id.lin_kai);
        assertEquals("时间有误", lastToast());
        assertEquals("-2.00分", overtime(list));

        View needle = row(list, R.id.txt_1, "进针角度不正确");
        click(needle, R.id.txt_jilu);
        // A second record of the same fault is refused: this fault may be deducted only once.
        click(row(list, R.id.txt_1, "进针角度不正确"), R.id.txt_1);
        assertEquals("该项目最多扣1次", lastToast());
        // 100 - 2 for overtime - 2 for the needle fault = 96.
        waitFor("one fault", () -> text(sheet, R.id.txt_zongfen).equals("总分：96.00"));

        click(row(list, R.id.txt_1, "操作超时"), R.id.txt_5);
        Dialog hand = dialog();
        ((EditText) hand.findViewById(R.id.txt_content)).setText("150");
        tap(hand.findViewById(R.id.txt_right));
        // A hand-set overtime of 150 is more than all the points left; the total stops at 0.00
        // instead of going below it, and the draft stores 0.0 with the failing level.
        waitFor("the floor", () -> text(sheet, R.id.txt_zongfen).equals("总分：0.00"));
        click(sheet, R.id.txt_zancun);
        waitFor("the draft", player::isFinishing);
        assertEquals("0.0 不及格", paper("7", "1").get("score").getAsString() + " " + paper("7", "1").get("level").getAsString());
    }

    private static void time(View list, String subject, String seconds) {
        click(row(list, R.id.txt_1, subject), R.id.txt_2);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.txt_content)).setText(seconds);
        tap(d.findViewById(R.id.txt_right));
    }

    @Test
    public void aTimeMatchesTheRangeWhoseUpperEndItReachesAndAMatchedLevelCanBeChosenByHand() {
        tapEvaluate("刘同学", "腹腔镜基础训练", "填写评价表");
        ReportPlayerActivity player = open(ReportPlayerActivity.class);
        View sheet = fragment(player, EDetailsCurrencyFragment.class).getView();
        View list = sheet.findViewById(R.id.recyclerview);
        View beans = row(list, R.id.txt_1, "夹豆训练");
        // Before any time is entered the level reads 待匹配, and tapping it opens no level dialog.
        assertEquals("待匹配", text(beans, R.id.txt_level));
        click(beans, R.id.txt_level);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // 120 s is the upper end of the best range and still matches it; 121 s already falls into
        // a slower range.
        time(list, "夹豆训练", "120");
        assertEquals("优秀", text(row(list, R.id.txt_1, "夹豆训练"), R.id.txt_level));
        time(list, "夹豆训练", "121");
        assertEquals("及格", text(row(list, R.id.txt_1, "夹豆训练"), R.id.txt_level));
        // 100 s alone would match 优秀, yet the sheet takes 及格 from the 121 s of the other subject.
        time(list, "剪纸训练", "100");
        // the worst time decides the grade
        waitFor("the grade", () -> text(sheet, R.id.txt_chengji).equals("成绩：及格"));
        click(row(list, R.id.txt_1, "夹豆训练"), R.id.txt_level);
        // A matched level can still be changed by hand: item 1 of the list is 良好. The subject
        // keeps its 121 s, while its level title and the paper's level change.
        shadowOf((ListView) dialog().findViewById(R.id.lv)).performItemClick(1);
        assertEquals("良好", text(row(list, R.id.txt_1, "夹豆训练"), R.id.txt_level));
        waitFor("the new grade", () -> text(sheet, R.id.txt_chengji).equals("成绩：良好"));
        click(sheet, R.id.txt_zancun);
        waitFor("the draft", player::isFinishing);
        JsonObject beansResult = paper("8", "2").getAsJsonObject("results").getAsJsonObject("11");
        assertEquals("121 良好 10", beansResult.get("realTime").getAsString() + " " + beansResult.get("levelTitle").getAsString()
                + " " + beansResult.get("cutScore").getAsString());
        assertEquals("2", paper("8", "2").get("level").getAsString());
    }

    @Test
    public void aFormIsNotOpenedWhileItsVideoIsStoredAndASaveTheServerRefusesKeepsTheSheet() {
        // Without videoPlayUrl the tap shows the toast that the video is still being stored, and
        // no screen is started.
        server.order("8").remove("videoPlayUrl");
        IndexActivity home = tapEvaluate("刘同学", "腹腔镜基础训练", "填写评价表");
        waitFor("the refusal", () -> "视频转存中，转存需要30分钟左右".equals(lastToast()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        long refused = System.currentTimeMillis();
        waitFor("a second, so that the next tap counts", () -> System.currentTimeMillis() - refused > 1000);

        tapEvaluate(home, "陈同学", "缝合打结", "填写评价表");
        EPlayerActivity player = open(EPlayerActivity.class);
        View sheet = fragment(player, EDetailsNormalFragment.class).getView();
        // Waits for the sheet to show its rows, so that the paper has loaded before the server
        // loses its evaluation.
        row(sheet.findViewById(R.id.recyclerview), R.id.txt_1, "进针角度不正确");
        // With the order's first evaluation removed, the server refuses the save; the player has
        // to stay open so that nothing filled in is lost.
        server.order("7").getAsJsonArray("evaluations").remove(0);
        click(sheet, R.id.txt_zancun);
        waitFor("the refusal", () -> "评价表不存在".equals(lastToast()));
        assertFalse(player.isFinishing());
    }

    // ---- the form screens that no screen of the first commit starts: opened with the intent their host would send ----

    private <T extends Activity> T start(Activity host, Class<T> type, String order, String evaluation, String paperType) {
        // The intent is sent through the host so that Robolectric records it, and open() then
        // takes it from the started list; a null paperType is put as a null extra.
        host.startActivity(new Intent(host, type).putExtra("applyOrderId", order).putExtra("evaluationId", evaluation).putExtra("type", paperType));
        return open(type);
    }

    /** Taps that view in the subject's row, enters the values in the dialog it opens and confirms. */
    private static void fill(View list, String subject, int view, String... values) {
        click(row(list, R.id.txt_1, subject), view);
        Dialog d = dialog();
        // One value fills the single txt_content field; two go to txt_1 and txt_2, as in the
        // minutes-and-seconds dialog ("3", "30" is 3 min 30 s).
        int[] fields = values.length == 1 ? new int[] {R.id.txt_content} : new int[] {R.id.txt_1, R.id.txt_2};
        for (int i = 0; i < values.length; i++) {
            ((EditText) d.findViewById(fields[i])).setText(values[i]);
        }
        tap(d.findViewById(R.id.txt_right));
    }

    private static View remark(View list) {
        // The remark is the one row with an edit_content view.
        return row(list, "the remark", r -> r.findViewById(R.id.edit_content) != null).findViewById(R.id.edit_content);
    }

    @Test
    public void aDeductionFormIsScoredInItsDialogsKeptAsADraftPreviewedAndSubmitted() {
        IndexActivity home = logIn(TRAINER);
        // Opens deduction form 3 of order 1203 directly, as paper type "1".
        AssessmentIncreaseActivity sheet = start(home, AssessmentIncreaseActivity.class, "1203", "3", "1");
        View list = sheet.findViewById(R.id.recyclerview);
        // From 100: 2 disinfection faults cost 4, the mean of 12, 15 and 10 is 12.33 s and costs
        // 2, 3 min 30 s costs 2, and the other deduction 1.5, which gives 90.50.
        fill(list, "器械消毒不规范", R.id.txt_times, "2");
        fill(list, "三次进针用时", R.id.edit_time, "12 15 10");
        fill(list, "操作用时", R.id.edit_time, "3", "30");
        fill(list, "其他扣分", R.id.edit_fen, "1.5");
        ((EditText) row(list, R.id.txt_1, "其他扣分").findViewById(R.id.edit_note)).setText("器械掉落");
        ((EditText) remark(list)).setText("操作规范");
        assertEquals("总分：90.50", text(sheet.getWindow().getDecorView(), R.id.txt_zongfen));
        // Back asks whether to keep a draft; confirming saves it and closes the form.
        click(sheet, R.id.btn_back);
        tap(dialog().findViewById(R.id.txt_right));
        waitFor("the draft", sheet::isFinishing);
        JsonObject draft = paper("1203", "3");
        JsonObject r = draft.getAsJsonObject("results");
        assertFalse(draft.has("isOver"));
        // The draft stores the score as a number, so it reads 90.5, with the remark kept as note.
        assertEquals("90.5 操作规范", draft.get("score").getAsString() + " " + draft.get("note").getAsString());
        assertEquals("2 4", r.getAsJsonObject("33").get("realCutTimes").getAsString() + " " + r.getAsJsonObject("33").get("realCutScore").getAsString());
        assertEquals("12 15 10 12.33 2", r.getAsJsonObject("34").get("timeGroup").getAsString() + " " + r.getAsJsonObject("34").get("avgTime").getAsString()
                + " " + r.getAsJsonObject("34").get("realCutScore").getAsString());
        // Minutes and seconds are stored as total seconds: 3 × 60 + 30 = 210.
        assertEquals("210 2.00", r.getAsJsonObject("35").get("realTime").getAsString() + " " + r.getAsJsonObject("35").get("realCutScore").getAsString());
        assertEquals("器械掉落 1.5", r.getAsJsonObject("37").get("cutScoreTitle").getAsString() + " " + r.getAsJsonObject("37").get("realCutScore").getAsString());

        closeFinished();
        AssessmentIncreaseActivity back = start(home, AssessmentIncreaseActivity.class, "1203", "3", "1");
        View again = back.findViewById(R.id.recyclerview);
        // The reloaded total shows the stored number as it is, 90.5, not the two-decimal total
        // shown while filling.
        waitFor("the draft's total", () -> text(back.getWindow().getDecorView(), R.id.txt_zongfen).equals("总分：90.5"));
        assertEquals("2次", text(row(again, R.id.txt_1, "器械消毒不规范"), R.id.txt_times));
        assertEquals("12 15 10  均值12.33秒", text(row(again, R.id.txt_1, "三次进针用时"), R.id.edit_time));
        assertEquals("用时：3分30秒 -2.00分", text(row(again, R.id.txt_1, "操作用时"), R.id.edit_time) + " " + text(row(again, R.id.txt_1, "操作用时"), R.id.txt_fen));
        assertEquals("器械掉落 1.5", text(row(again, R.id.txt_1, "其他扣分"), R.id.edit_note) + " " + text(row(again, R.id.txt_1, "其他扣分"), R.id.edit_fen));
        assertEquals("操作规范", ((TextView) remark(again)).getText().toString());
        // On this form submit opens a preview screen instead of saving at once.
        click(back, R.id.txt_tijiao);
        AssessmentIncreasePreviewActivity preview = open(AssessmentIncreasePreviewActivity.class);
        View shown = preview.findViewById(R.id.recyclerview);
        assertEquals("90.5分", text(row(shown, "the head", v -> v.findViewById(R.id.txt_name) != null), R.id.txt_fen));
        assertEquals("用时：3分30秒", text(row(shown, R.id.txt_1, "操作用时"), R.id.txt_3));
        // txt_ping in the preview submits: both the preview and the form finish, the paper gets
        // isOver 1 and the order moves to status "4".
        click(preview, R.id.txt_ping);
        waitFor("the submitted form", () -> preview.isFinishing() && back.isFinishing());
        assertEquals(1, paper("1203", "3").get("isOver").getAsInt());
        assertEquals("4", server.order("1203").get("applyOrderStatus").getAsString());
    }

    @Test
    public void theDeductionDialogsRefuseWrongEntriesAndAMissingTimeOrAVetoStopsTheForm() {
        AssessmentIncreaseActivity sheet = start(logIn(TRAINER), AssessmentIncreaseActivity.class, "1203", "3", "1");
        View screen = sheet.getWindow().getDecorView();
        View list = sheet.findViewById(R.id.recyclerview);
        row(list, R.id.txt_1, "操作用时");
        // Submitting while the time is still empty is refused, and no preview is started.
        click(sheet, R.id.txt_tijiao);
        assertEquals("请填写时间", lastToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // An empty count, and below a count in words, is refused with a toast; the dialog stays
        // showing, and txt_left dismisses it.
        fill(list, "器械消毒不规范", R.id.txt_times, "");
        assertEquals("请填写扣分次数", lastToast());
        tap(dialog().findViewById(R.id.txt_left));
        fill(list, "器械消毒不规范", R.id.txt_times, "两次");
        assertEquals("请填写扣分次数", lastToast());
        tap(dialog().findViewById(R.id.txt_left));
        // Four times are refused with a toast: at most three may be entered.
        fill(list, "三次进针用时", R.id.edit_time, "9 9 9 9");
        assertEquals("最多输入3项", lastToast());
        tap(dialog().findViewById(R.id.txt_left));
        // a mean on the upper end of a range takes the next range's deduction
        fill(list, "三次进针用时", R.id.edit_time, "10 10 10");
        assertEquals("-2.00分", text(row(list, R.id.txt_1, "三次进针用时"), R.id.txt_fen));
        // 61 in the seconds field is refused as a wrong time.
        fill(list, "操作用时", R.id.edit_time, "1", "61");
        assertEquals("请输入正确时间", lastToast());
        tap(dialog().findViewById(R.id.txt_left));
        // under the start time: no deduction
        fill(list, "操作用时", R.id.edit_time, "1", "59");
        assertEquals("", text(row(list, R.id.txt_1, "操作用时"), R.id.txt_fen));
        assertEquals("总分：98.00", text(screen, R.id.txt_zongfen));
        // Checking the veto box cb_fail sets the total to 0.00, whatever the other deductions are.
        View fail = row(list, R.id.txt_1, "违反无菌原则").findViewById(R.id.cb_fail);
        assertTrue(fail.isShown());
        fail.performClick();  // a check box has no click listener of its own, so tap() can't be used
        assertEquals("总分：0.00", text(screen, R.id.txt_zongfen));
    }

    @Test
    public void aTimeFormIsTimedAndSubmittedWithTheLevelOfItsLongestTime() {
        // The time form is opened with no type extra.
        AssessmentIncreaseSActivity sheet = start(logIn(TRAINER), AssessmentIncreaseSActivity.class, "8", "2", null);
        View list = sheet.findViewById(R.id.recyclerview);
        row(list, R.id.txt_1, "剪纸训练");
        // Submitting while a time is still empty is refused with this toast.
        click(sheet, R.id.txt_tijiao);
        assertEquals("请完善数据", lastToast());
        ((EditText) row(list, R.id.txt_1, "夹豆训练").findViewById(R.id.edit_time)).setText("150");
        ((EditText) row(list, R.id.txt_1, "剪纸训练").findViewById(R.id.edit_time)).setText("200");
        assertEquals("及格", text(row(list, R.id.txt_1, "夹豆训练"), R.id.txt_level));
        assertEquals("成绩：及格", text(sheet.getWindow().getDecorView(), R.id.txt_chengji));
        // The first tap only shows txt_xiugai and leaves the form open; the second tap saves it
        // and closes it.
        click(sheet, R.id.txt_tijiao);
        assertTrue(sheet.findViewById(R.id.txt_xiugai).isShown());
        click(sheet, R.id.txt_tijiao);
        waitFor("the submitted form", sheet::isFinishing);
        JsonObject done = paper("8", "2");
        // The longest time, 200 s, decides the paper's level "3", and the form is marked over with
        // isOver 1.
        assertEquals("3 1", done.get("level").getAsString() + " " + done.get("isOver").getAsString());
        JsonObject beans = done.getAsJsonObject("results").getAsJsonObject("11");
        assertEquals("150 及格 10", beans.get("realTime").getAsString() + " " + beans.get("levelTitle").getAsString() + " " + beans.get("cutScore").getAsString());
        assertEquals(1, server.order("8").get("hasEvaluate").getAsInt());
    }

    @Test
    public void aTimeFormWhoseAnswerBreaksOffInASubjectSavesNothing() {
        synchronized (server.store()) {
            server.store().find("evaluations", "evaluationId", "2").getAsJsonArray("list").get(1).getAsJsonObject().remove("timeTitle");
        }
        AssessmentIncreaseSActivity sheet = start(logIn(TRAINER), AssessmentIncreaseSActivity.class, "8", "2", null);
        // Lets the paper's load end before going back; confirming the draft then starts a save,
        // and the second requestsDone lets it end so the check below sees its outcome.
        requestsDone();
        click(sheet, R.id.btn_back);
        tap(dialog().findViewById(R.id.txt_right));
        requestsDone();
        // No level was stored: a paper whose answer broke off saves nothing.
        assertFalse(paper("8", "2").has("level"));
    }

    @Test
    public void aFinishedTimeFormIsReviewedReadOnly() {
        // The review screen for paper 2 of order 1203 shows the stored times and levels but can't
        // change them.
        AssessmentDetailsSActivity review = start(logIn(TRAINER), AssessmentDetailsSActivity.class, "1203", "2", null);
        View list = review.findViewById(R.id.recyclerview);
        View cut = row(list, R.id.txt_1, "剪纸训练");
        assertEquals("200 及格", text(cut, R.id.edit_time) + " " + text(cut, R.id.txt_level));
        // Time fields are disabled and the submit button is not shown, so nothing on the review
        // can be changed or sent.
        assertFalse(cut.findViewById(R.id.edit_time).isEnabled());
        assertEquals("成绩：及格", text(review.getWindow().getDecorView(), R.id.txt_chengji));
        assertEquals("操作熟练", ((TextView) remark(list)).getText().toString());
        assertFalse(review.findViewById(R.id.txt_tijiao).isShown());
    }
}

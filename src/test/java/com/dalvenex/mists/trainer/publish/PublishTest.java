/*
 * Drives the publish screen under Robolectric as a logged-in publisher, through the same taps a
 * user would make, and checks both the screen's feedback and the orders the test server records.
 * Each choice row opens a popup list: choose taps the row, waits for popupRow to find the wanted
 * title in the newest showing popup, then clicks that list item. Tests then submit, wait for the
 * expected toast, and read the recorded order back with newest or server.order. orderRow finds a
 * published order in the list on the home page.
 */
package com.dalvenex.mists.trainer.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.PublishActivity;
import com.dalvenex.mists.trainer.fragment.ToBeConfirmedFragment;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Publishing an appointment or a grab order from the home "+", and editing one, as the training-centre head. */
@Config(qualifiers = "h3000dp")
public class PublishTest extends AppTestBase {

    /** A pause as a user makes between taps (the screen drops taps closer than 900 ms), then the tap. */
    static void tapLater(View view) {
        pause();
        tap(view);
    }

    /** The row of the open popup's list whose text view textId shows that title, or null. */
    static View popupRow(int textId, String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A closed or missing popup leaves list null, so the loop never runs and the method
        // returns null rather than matching a stale list.
        ListView list = popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(R.id.lv);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Only rows currently laid out are children of the ListView, so a title that is not
            // laid out is not found and the method returns null.
            if (title.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the choice row, then the title in the list that it opens. */
    private void choose(Activity activity, int rowId, String title) {
        tapLater(activity.findViewById(rowId));
        // Polls until the popup has opened and shows the title, because the list may fill after
        // the tap.
        waitFor(title, () -> popupRow(R.id.txt_country, title) != null);
        View row = popupRow(R.id.txt_country, title);
        // Clicking a row that is hidden or has zero height would not be a click a user could make,
        // so the test fails here instead.
        assertTrue(row.isShown() && row.getHeight() > 0);
        ListView list = (ListView) row.getParent();
        // performItemClick with the row's adapter position runs the list's item-click listener,
        // just as a real tap on that row would.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Taps submit and waits for the screen's answer. */
    private void submitExpecting(Activity activity, String toast) {
        tapLater(activity.findViewById(R.id.btn_commit));
        // Success is when the most recent toast equals the expected text, so one test can cover
        // both error messages and the success message.
        waitFor(toast, () -> toast.equals(lastToast()));
    }

    private JsonObject newest() {
        List<JsonObject> all = server.orders();
        // Takes the last order the server holds as the one just published; on an empty list
        // get(-1) throws IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    /** The row of the list showing that learner and note. */
    static View orderRow(Fragment page, String learner, String note) {
        // A row matches only when both the learner name and the note match; with no match the
        // method returns null, which callers poll on.
        ViewGroup list = page.getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (learner.equals(((TextView) row.findViewById(R.id.txt_xingming)).getText().toString())
                    && note.equals(((TextView) row.findViewById(R.id.txt_beizhu)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private PublishActivity openPublish(IndexActivity home) {
        click(home, R.id.btn_new);
        // The activity started by the btn_new click is taken as the publish screen.
        return next(PublishActivity.class);
    }

    /** Centre, learner, training stage and item; the rest is up to the test. */
    private void chooseBasics(PublishActivity publish, String stage, String item) {
        // The order matters: the learner row refuses until a centre is chosen, and the item row
        // refuses until a stage is chosen.
        choose(publish, R.id.rel1, "第一临床技能培训中心");
        choose(publish, R.id.rel2, "陈同学");
        choose(publish, R.id.rel4, stage);
        choose(publish, R.id.rel6, item);
    }

    @Test
    public void anAppointmentForTomorrowIsPublishedAndListed() {
        IndexActivity home = logIn(PUBLISHER);
        PublishActivity publish = openPublish(home);
        chooseBasics(publish, "基础技能", "缝合打结");
        choose(publish, R.id.rel3, "教学训练");
        choose(publish, R.id.rel7, "训练室A");
        tapLater(publish.findViewById(R.id.rel8));
        // For an appointment, rel8 opens a popup with its own time picker, while a grab order gets
        // date and time dialogs instead.
        View time = shadowOf(app).getLatestPopupWindow().getContentView();
        click(time, R.id.txt_m);
        ((TimePicker) time.findViewById(R.id.timepicker)).setHour(10);
        ((TimePicker) time.findViewById(R.id.timepicker)).setMinute(30);
        click(time, R.id.btn_commit);
        // Picking 10:30 must show on the form after the day label, with any text allowed in
        // between.
        assertTrue(text(publish, R.id.txt_yuyueshijian), text(publish, R.id.txt_yuyueshijian).matches("明天 .* 10:30"));
        type(publish, R.id.edit_content, "请带缝合包");
        submitExpecting(publish, "发布成功");
        // A successful publish closes the screen.
        waitFor("the screen to close", publish::isFinishing);

        JsonObject order = newest();
        // All seven fields are compared at once: ids 1 for learner, item, stage and account, type
        // 0 for an appointment (a grab order records 1), status 0, and the typed note.
        assertEquals(List.of("1", "1", "1", "1", "0", "0", "请带缝合包"), List.of(order.get("learnerId").getAsString(),
                order.get("trainItemId").getAsString(), order.get("teachingStageId").getAsString(), order.get("XyAccountId").getAsString(),
                order.get("applyOrderType").getAsString(), order.get("applyOrderStatus").getAsString(), order.get("applyOrderNote").getAsString()));
        ToBeConfirmedFragment waiting = fragment(home, ToBeConfirmedFragment.class);
        ((XRecyclerView) waiting.getView().findViewById(R.id.recyclerview)).refresh();
        waitFor("the new row", () -> orderRow(waiting, "陈同学", "请带缝合包") != null);
    }

    @Test
    public void aGrabOrderTakesItsPastTeachingTimeFromTheDateAndTimePickers() {
        PublishActivity publish = openPublish(logIn(PUBLISHER));
        // img_tag switches the form to a grab order, and the time row's label changes to match.
        tapLater(publish.findViewById(R.id.img_tag));
        assertEquals("教学时间", text(publish, R.id.txt6));
        chooseBasics(publish, "基础技能", "缝合打结");
        choose(publish, R.id.rel3, "教学训练");
        choose(publish, R.id.rel7, "训练室A");
        tapLater(publish.findViewById(R.id.rel8));
        // Accepting the date dialog with its preset date leads on to a time dialog, which is
        // waited for next.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE));
        waitFor("the time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE));
        // The chosen moment shows as two digits, a dash, two digits, a space and hh:mm.
        assertTrue(text(publish, R.id.txt_yuyueshijian).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        submitExpecting(publish, "发布成功");

        JsonObject order = newest();
        assertEquals("1", order.get("applyOrderType").getAsString());
        assertEquals("", order.get("trainerId").getAsString());
        // The stored time is in seconds, so it is compared with the current time in milliseconds
        // divided by 1000.
        assertTrue(order.get("time").getAsLong() <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void aMissingOrOutOfOrderChoiceIsRefusedWithTheScreensMessage() {
        PublishActivity publish = openPublish(logIn(PUBLISHER));
        // The count taken here is checked at the end to show that no refused submit created an
        // order.
        int before = server.orders().size();
        submitExpecting(publish, "请选择培训中心");
        tapLater(publish.findViewById(R.id.rel2));
        // The toast is read straight after the tap without waiting, because it must come from the
        // tap itself.
        assertEquals("请先选择培训中心", lastToast());
        choose(publish, R.id.rel1, "第一临床技能培训中心");
        choose(publish, R.id.rel2, "陈同学");
        tapLater(publish.findViewById(R.id.rel3));
        assertEquals("请选择训练项目", lastToast());
        tapLater(publish.findViewById(R.id.rel6));
        assertEquals("请先选择训练阶段", lastToast());

        // a training stage with departments shows their row and needs one
        assertFalse(publish.findViewById(R.id.rel5).isShown());
        choose(publish, R.id.rel4, "专科技能");
        // rel5 appears only once a stage with departments is chosen.
        assertTrue(publish.findViewById(R.id.rel5).isShown());
        choose(publish, R.id.rel6, "腹腔镜基础训练");
        choose(publish, R.id.rel3, "教学训练");
        submitExpecting(publish, "请选择训练科室");
        // a new department clears the item chosen for the stage
        choose(publish, R.id.rel5, "普外科");
        // The item text goes back to the placeholder, so the next submit asks for an item again.
        assertEquals("请选择", text(publish, R.id.txt_xunlianxiangmu));
        submitExpecting(publish, "请选择训练项目");
        assertEquals(before, server.orders().size());
    }

    @Test
    public void anExamStageTakesARecordedVideoInsteadOfATime() {
        PublishActivity publish = openPublish(logIn(PUBLISHER));
        chooseBasics(publish, "基础技能", "缝合打结");
        choose(publish, R.id.rel3, "阶段考核");
        // An exam stage hides the time row and shows the video row instead.
        assertFalse(publish.findViewById(R.id.rel8).isShown());
        assertTrue(publish.findViewById(R.id.rel9).isShown());
        tapLater(publish.findViewById(R.id.rel9));
        // The video row refuses until a training room (rel7) is chosen.
        assertEquals("请选择考核视频", lastToast());
        choose(publish, R.id.rel7, "训练室A");
        submitExpecting(publish, "请选择小鱼视频");
        choose(publish, R.id.rel9, "缝合考核录像-02");
        submitExpecting(publish, "发布成功");

        JsonObject order = newest();
        // The second video in the list records vodId 2, and the exam flag is stored as the number
        // 1.
        assertEquals("2", order.get("vodId").getAsString());
        assertEquals(1, order.get("isExamStage").getAsInt());
    }

    @Test
    public void anEditChangesOnlyTheAccountAndTime() {
        IndexActivity home = logIn(PUBLISHER);
        ToBeConfirmedFragment waiting = fragment(home, ToBeConfirmedFragment.class);
        waitFor("order 1", () -> orderRow(waiting, "陈同学", "请提前准备缝合模块") != null);
        // txt_update inside the order's row opens the same publish screen in edit mode.
        click(orderRow(waiting, "陈同学", "请提前准备缝合模块"), R.id.txt_update);
        PublishActivity edit = next(PublishActivity.class);
        assertEquals("修改申请", text(edit, R.id.txt_title));
        assertEquals("第一临床技能培训中心", text(edit, R.id.txt_peixunzhongxin));
        // In edit mode the centre is fixed, so its row does not react to taps.
        assertFalse(edit.findViewById(R.id.rel1).isClickable());
        // Submitting an edit with nothing changed is refused.
        submitExpecting(edit, "预约信息没有变化");

        choose(edit, R.id.rel7, "训练室B");
        submitExpecting(edit, "修改成功");
        JsonObject order = server.order("1");
        // Switching to room B records account 2, while the learner and note keep their original
        // values.
        assertEquals("2", order.get("XyAccountId").getAsString());
        assertEquals("1", order.get("learnerId").getAsString());
        assertEquals("请提前准备缝合模块", order.get("applyOrderNote").getAsString());
    }
}

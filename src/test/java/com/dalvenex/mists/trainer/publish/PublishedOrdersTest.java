/*
 * Drives the app under Robolectric against the test server to check the orders a publisher has
 * sent out, by status group, and the actions on them. The helpers first ask the server API for the
 * expected ids of a list. They map those ids to learner names through the server's store, then
 * wait until the RecyclerView's laid-out rows carry those names at matching adapter positions
 * before handing back a row. Tests then click through rows, the tips dialog, the details screen or
 * the cancel screen, and assert the toast and the stored order's fields. Some tests change the
 * store, or call the API as another user, before logging in, so the app's first load already sees
 * that state.
 */
package com.dalvenex.mists.trainer.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.CancelOrderActivity;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.fragment.CancelOrderFragment;
import com.dalvenex.mists.trainer.fragment.CompleteOrderFragment;
import com.dalvenex.mists.trainer.fragment.ConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.CurriculumTabFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveCurriculumTabFragment;
import com.dalvenex.mists.trainer.fragment.ToBeConfirmedFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The publisher's order lists by status, and cancelling, auditing, completing and deleting their orders. */
@Config(qualifiers = "h3000dp")
public class PublishedOrdersTest extends AppTestBase {

    /**
     * Logs in through the API on every call and returns data.token, so each listed or direct ask
     * call is answered as that user.
     */
    private String tokenOf(String phone) {
        return ask("login?userphone=" + phone + "&password=e14fcd72fc01736928c70c08a0328de5").getAsJsonObject("data").get("token").getAsString();
    }

    /** The ids of the server's list (box 1 sent, 2 received; status group; teaching stage) for that user. */
    private List<String> listed(String phone, String box, String type, String stage) {
        List<String> ids = new ArrayList<>();
        // Only the first page of at most 20 rows is asked for, so an expected list never holds
        // more than 20 ids.
        JsonObject reply = ask("applyOrderList?messageSendType=" + box + "&applyOrderType=" + type + "&page=1&limit=20&teachingStageId=" + stage + "&token=" + tokenOf(phone));
        for (JsonElement row : reply.getAsJsonObject("data").getAsJsonArray("list")) {
            ids.add(row.getAsJsonObject().get("applyOrderId").getAsString());
        }
        return ids;
    }

    /**
     * Reads only the children that are laid out now, in layout order, not every item of the
     * adapter.
     */
    private static List<String> learners(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_xingming)).getText().toString());
        }
        return names;
    }

    /** Of the expected names, those of the rows that the list shows now, in their order. */
    private static List<String> shownOf(RecyclerView list, List<String> expected) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A child without a valid adapter position (RecyclerView gives -1), or one past the
            // expected list, maps to null, so the comparison in rowOf fails and the wait goes on.
            int at = list.getChildAdapterPosition(list.getChildAt(i));
            names.add(at >= 0 && at < expected.size() ? expected.get(at) : null);
        }
        return names;
    }

    private List<String> learnersOf(List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            // Follows the order's learnerId into the learners table of the store to get the name
            // the row should show.
            names.add(server.store().find("learners", "learnerId", server.order(id).get("learnerId").getAsString()).get("learnerName").getAsString());
        }
        return names;
    }

    /** Waits until the page holds the server's rows, each shown row in its place, then scrolls to the row of that order. */
    private View rowOf(Fragment page, List<String> ids, String applyOrderId) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        List<String> expected = learnersOf(ids);
        // Both the item count and the names at each shown position must match; a list still
        // holding another tab's rows with the same count keeps the wait going.
        waitFor("the rows " + expected, () -> list.getAdapter().getItemCount() == ids.size() && list.getChildCount() > 0
                && learners(list).equals(shownOf(list, expected)));
        // The order's index in the server list is also its adapter position, because the wait
        // above checked that the rows follow the server's order.
        int at = ids.indexOf(applyOrderId);
        list.scrollToPosition(at);
        // scrollToPosition only requests a layout; the view holder exists once the looper has run
        // it, hence the wait.
        waitFor("row " + at, () -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** A button of the dialog that the app shows now. */
    private static View tipsButton(int id) {
        // The dialog appears only after the main looper handles the click, so this waits for the
        // latest dialog to be showing before looking up the button.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Opens the order's details from its row as the publisher sees it. */
    private OrderDetailsActivity details(View row) {
        // The row's R.id.lin area is the part that opens the details screen.
        click(row, R.id.lin);
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitFor("the order", () -> details.findViewById(R.id.txt_xingming) != null);
        return details;
    }

    @Test
    public void myOrdersAreListedByStatusPageByPageAndByTeachingStage() {
        // Twenty copies of order 6, each with a fresh id, are added before login; the cancelled
        // tab then shows 20 rows at first and 21 once its second page is loaded.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = server.order("6").deepCopy();
            copy.addProperty("applyOrderId", server.store().nextId("orders", "applyOrderId"));
            server.store().t("orders").add(copy);
        }
        IndexActivity home = logIn(PUBLISHER);
        View tabs = fragment(home, CurriculumTabFragment.class).getView();
        // The waiting tab is the one shown right after login; the other tabs are reached through
        // the tab bar's buttons.
        rowOf(fragment(home, ToBeConfirmedFragment.class), listed(PUBLISHER, "1", "0", ""), "1");
        click(tabs, R.id.tv_finish);
        rowOf(fragment(home, CompleteOrderFragment.class), listed(PUBLISHER, "1", "4", ""), "5");

        click(tabs, R.id.tv_talk);
        RecyclerView cancelled = fragment(home, CancelOrderFragment.class).getView().findViewById(R.id.recyclerview);
        waitFor("the first page", () -> cancelled.getAdapter().getItemCount() == 20);
        // Scrolling far past the end reaches the last row, which makes the list ask for page two.
        cancelled.scrollBy(0, 1000000);
        waitFor("the second page", () -> cancelled.getAdapter().getItemCount() == 21);

        click(tabs, R.id.tv_sum);
        ConfirmedFragment confirmed = fragment(home, ConfirmedFragment.class);
        rowOf(confirmed, listed(PUBLISHER, "1", "1", ""), "4");
        click(tabs, R.id.rel_t);
        // rel_t opens a popup of teaching stages; PublishTest.popupRow finds the popup row with
        // that title.
        waitFor("the stages", () -> PublishTest.popupRow(R.id.txt_title, "阶段考核") != null);
        click(PublishTest.popupRow(R.id.txt_title, "阶段考核"), R.id.rel);
        assertEquals("阶段考核", ((TextView) tabs.findViewById(R.id.txt_c)).getText().toString());
        // The stage filter is id "2" within status group 1; for this seed the server returns
        // exactly these three orders, in this order.
        List<String> examOnly = listed(PUBLISHER, "1", "1", "2");
        assertEquals(List.of("1202", "8", "7"), examOnly);
        rowOf(confirmed, examOnly, "7");
    }

    @Test
    public void aWaitingOrderPastItsTimeCountsDownItsLastTenMinutesThenLeavesTheList() {
        // Moves order 1's time field 300 s into the past (epoch seconds). The row then shows the
        // countdown text, and five minutes of looper time remove it.
        server.order("1").addProperty("time", System.currentTimeMillis() / 1000 - 300);
        IndexActivity home = logIn(PUBLISHER);
        ToBeConfirmedFragment waiting = fragment(home, ToBeConfirmedFragment.class);
        List<String> ids = listed(PUBLISHER, "1", "0", "");
        TextView time = rowOf(waiting, ids, "1").findViewById(R.id.txt_time);
        waitFor("the countdown", () -> time.getText().toString().matches("订单将在 .*秒后 超时"));
        requestsDone();  // the list's second start-up load has landed: answered after the countdown, it would bring the row back
        // Advances the main looper's clock by five minutes, so the countdown's posted ticks all
        // run without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        RecyclerView list = waiting.getView().findViewById(R.id.recyclerview);
        // Exactly one row fewer than the server listed at the start, and the learner of order 1 is
        // no longer among the rows.
        assertEquals(ids.size() - 1, list.getAdapter().getItemCount());
        assertFalse(learners(list).contains("陈同学"));
    }

    @Test
    public void aWaitingOrderIsCancelledWithAReason() {
        IndexActivity home = logIn(PUBLISHER);
        View row = rowOf(fragment(home, ToBeConfirmedFragment.class), listed(PUBLISHER, "1", "0", ""), "1");
        // Cancel on the row first asks in a tips dialog; its left button goes on to the cancel
        // screen.
        click(row, R.id.txt_cancel);
        tap(tipsButton(R.id.txt_left));
        CancelOrderActivity cancel = next(CancelOrderActivity.class);
        assertEquals("陈同学", ((TextView) cancel.findViewById(R.id.txt_xingming)).getText().toString());
        // Submitting without a reason is refused in the app: a toast appears and the stored status
        // stays "0".
        click(cancel, R.id.txt_tijiao);
        assertEquals("请输入取消原因", lastToast());
        assertEquals("0", server.order("1").get("applyOrderStatus").getAsString());

        type(cancel, R.id.edit_content, "学员临时请假");
        click(cancel, R.id.txt_tijiao);
        waitFor("the cancel", cancel::isFinishing);
        assertEquals("取消成功", lastToast());
        assertEquals("2", server.order("1").get("applyOrderStatus").getAsString());
        assertEquals("学员临时请假", server.order("1").get("applyOrderCancelReason").getAsString());
    }

    @Test
    public void cancellingFromTheDetailsChecksTheOrdersStateFirst() {
        IndexActivity home = logIn(PUBLISHER);
        ToBeConfirmedFragment waiting = fragment(home, ToBeConfirmedFragment.class);
        List<String> ids = listed(PUBLISHER, "1", "0", "");
        OrderDetailsActivity details = details(rowOf(waiting, ids, "1"));
        // cancelled meanwhile from another phone
        ask("dealApplyOrder?dealType=cancel&messageSendType=1&applyOrderId=1&token=" + tokenOf(PUBLISHER));
        // The latest dialog is remembered, so the test can tell whether the cancel click shows a
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        // Order 1 was already cancelled through the API, so the click ends in the refusal toast
        // and the latest dialog stays the same one.
        click(details, R.id.txt_cancel);
        waitFor("the refusal", () -> "订单当前状态不可取消".equals(lastToast()));
        assertTrue(before == ShadowDialog.getLatestDialog());

        OrderDetailsActivity open = details(rowOf(waiting, ids, "2"));
        click(open, R.id.txt_cancel);
        // A dialog different from the remembered one means the app asked the usual question for
        // the still-waiting order 2.
        waitFor("the question", () -> ShadowDialog.getLatestDialog() != before);
        tap(tipsButton(R.id.txt_left));
        assertEquals("刘同学", ((TextView) next(CancelOrderActivity.class).findViewById(R.id.txt_xingming)).getText().toString());
    }

    @Test
    public void anOrderIsAuditedAndCompletedWithItsDurationCorrectedInTheDetails() {
        IndexActivity home = logIn(PUBLISHER);
        click(fragment(home, CurriculumTabFragment.class).getView(), R.id.tv_sum);
        OrderDetailsActivity details = details(rowOf(fragment(home, ConfirmedFragment.class), listed(PUBLISHER, "1", "1", ""), "4"));
        // Waits until the details have loaded the stored duration before it is edited.
        waitFor("the duration", () -> "45".equals(((TextView) details.findViewById(R.id.txt_shichang)).getText().toString()));
        // the duration field is edited in place (its dialog's button stays hidden)
        assertFalse(details.findViewById(R.id.txt_xiugai).isShown());
        // Types 50 straight into the duration field; after the audit the stored trainUseTime is
        // "50" and the status is "4".
        type(details, R.id.txt_shichang, "50");
        click(details, R.id.txt_shenhe_wancheng);
        // The right button of the tips dialog confirms the audit and completion.
        tap(tipsButton(R.id.txt_right));
        waitFor("the audit", details::isFinishing);
        assertEquals("审核成功", lastToast());
        assertEquals("4", server.order("4").get("applyOrderStatus").getAsString());
        assertEquals("50", server.order("4").get("trainUseTime").getAsString());
    }

    @Test
    public void allEvaluatedOrdersAreCompletedAtOnce() {
        // The trainer completes order 3 through the API first, so together with order 4 two orders
        // are ready and the batch toast counts 2.
        ask("dealApplyOrder?dealType=complete&applyOrderId=3&trainUseTime=30&token=" + tokenOf(TRAINER));
        IndexActivity home = logIn(PUBLISHER);
        click(fragment(home, CurriculumTabFragment.class).getView(), R.id.tv_sum);
        ConfirmedFragment confirmed = fragment(home, ConfirmedFragment.class);
        View first = rowOf(confirmed, listed(PUBLISHER, "1", "1", ""), "4");
        // The batch button of the first row completes every ready order at once, not only that
        // row's.
        click(first, R.id.txt_piliang);
        tap(tipsButton(R.id.txt_right));
        waitFor("the batch", () -> "已完成2条订单".equals(lastToast()));
        assertEquals("4", server.order("3").get("applyOrderStatus").getAsString());
        assertEquals("4", server.order("4").get("applyOrderStatus").getAsString());
        // After the batch, the confirmed list is read again from the server and order 9 must be
        // among its rows.
        rowOf(confirmed, listed(PUBLISHER, "1", "1", ""), "9");
    }

    @Test
    public void theTrainerWhoTookAGrabOrderDeletesIt() {
        // The trainer confirms order 2 through the API first, so it appears in the trainer's
        // received, confirmed list.
        ask("dealApplyOrder?dealType=confirm&applyOrderId=2&token=" + tokenOf(TRAINER));
        IndexActivity home = logIn(TRAINER);
        click(fragment(home, ReceiveCurriculumTabFragment.class).getView(), R.id.tv_sum);
        OrderDetailsActivity details = details(rowOf(fragment(home, ReceiveConfirmedFragment.class), listed(TRAINER, "2", "1", ""), "2"));
        // The same button is clicked only once its label reads the delete text.
        waitFor("the delete button", () -> "刪除".equals(((TextView) details.findViewById(R.id.txt_btn_fangqi)).getText().toString()));
        click(details, R.id.txt_btn_fangqi);
        tap(tipsButton(R.id.txt_left));
        waitFor("the delete", details::isFinishing);
        // Deleting removes the order from the store entirely, and it no longer appears in the
        // publisher's waiting list.
        assertNull(server.order("2"));
        assertFalse(listed(PUBLISHER, "1", "0", "").contains("2"));
    }
}

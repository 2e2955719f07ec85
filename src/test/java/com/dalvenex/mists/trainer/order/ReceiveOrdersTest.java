/*
 * Runs the trainer's order flows from login through the home screen's receive and supplement pages
 * under Robolectric. Each test checks both the rows shown and the stub server's stored order
 * fields. Rows are found by the appointment time the server reports for an order rather than by
 * position: row scrolls until that time shows, and column scrolls the whole list to read one text
 * per adapter position. Expected lists come from asking the list endpoint with the token the app
 * saved after login, so a page is compared with what the server returns for that user. Loads are
 * asynchronous, so reads and scrolls go through settle and waitFor.
 */
package com.dalvenex.mists.trainer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.CompleteOrderActivity;
import com.dalvenex.mists.trainer.activity.GiveUpOrderActivity;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.activity.SplashActivity;
import com.dalvenex.mists.trainer.fragment.IndexFirstFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveCancelOrderFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveCompleteOrderFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveToBeConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.SupplementOrderCompleteOrderFragment;
import com.dalvenex.mists.trainer.fragment.SupplementOrderEvaluatedFragment;
import com.dalvenex.mists.trainer.fragment.SupplementOrderFragment;
import com.easefun.polyvsdk.activity.AddToOverrunActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrovik.uisdk.XyCallActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Appointment orders on the trainer's (receiver's) side: each job from the app's start (log in, the
 * receive tab of the home screen, the trainer's taps), checked on the screen and in the stub server's state.
 */
@Config(qualifiers = "w360dp-h1280dp")
public class ReceiveOrdersTest extends AppTestBase {
    /** A training-centre head (roleId 3, so the supplement tab shows) with supplementary orders of his own. */
    private static final String SUPPLEMENT_USER = "13800000004";

    // ---- one test a job ----------------------------------------------------------------------------------

    @Test
    public void theReceiveTabsListTheOrdersByStatusAndCountTheChangedOnes() {
        unread("6", "1");  // the publisher cancelled order 6 since the trainer last looked
        IndexActivity home = logIn(TRAINER);
        View strip = fragment(home, ReceiveFragment.class).getView();
        Fragment waiting = fragment(home, ReceiveToBeConfirmedFragment.class);
        // txt4 is the cancelled tab's badge and shows the one unread change, order 6; the waiting
        // tab's badge stays invisible.
        waitFor("the cancelled counter", () -> "1".equals(text(strip, R.id.txt4)) && strip.findViewById(R.id.txt4).isShown());
        assertEquals(View.INVISIBLE, strip.findViewById(R.id.txt1).getVisibility());

        // Visiting the tabs in turn includes the cancelled page, after which its badge is expected
        // to clear.
        Fragment confirmed = tab(home, R.id.tv_sum, ReceiveConfirmedFragment.class);
        Fragment complete = tab(home, R.id.tv_finish, ReceiveCompleteOrderFragment.class);
        Fragment cancelled = tab(home, R.id.tv_talk, ReceiveCancelOrderFragment.class);
        waitFor("the cancelled order seen", () -> strip.findViewById(R.id.txt4).getVisibility() == View.INVISIBLE);
        // Every page shows box 2's list for its status type: 0 waiting, 1 confirmed, 4 complete, 2
        // cancelled.
        assertShows(waiting, "2", "0");
        assertShows(confirmed, "2", "1");
        assertShows(complete, "2", "4");
        assertShows(cancelled, "2", "2");
    }

    @Test
    public void anOrderIsAcceptedAndAPushedNewOrderShowsUp() throws Exception {
        IndexActivity home = logIn(TRAINER);
        Fragment waiting = fragment(home, ReceiveToBeConfirmedFragment.class);
        // Accepting order 1 stores status 1 and drops it from the waiting page, leaving the other
        // learner.
        click(row(waiting, "1"), R.id.txt_btn_queren);
        waitFor("the reply", () -> "接单成功".equals(lastToast()));
        assertEquals("1", field("1", "applyOrderStatus"));
        assertEquals(List.of("刘同学"), shown(waiting));

        // the publisher publishes an order for this trainer; the push service hands its message to the app
        ask("saveApplyOrder?token=" + tokenOf(PUBLISHER) + "&trainCenterId=1&learnerId=1&teachingStageId=1&trainItemId=1&XyAccountId=1");
        // Takes the latest push the stub queued for the trainer and wraps it as extra.data of the
        // message handed to the push agent.
        List<JsonObject> pushes = server.pushesTo(TRAINER);
        JSONObject data = new JSONObject().put("data", pushes.get(pushes.size() - 1).toString());
        PushAgent.getInstance(app).deliverMessage(new UMessage(new JSONObject().put("extra", data)));
        // The push raises the new-order banner. Tapping txt_new reloads the page, with the new
        // order listed first.
        waitFor("the new-order banner", () -> waiting.getView().findViewById(R.id.layout_new).isShown());
        click(waiting.getView(), R.id.txt_new);
        waitFor("the new order", () -> shown(waiting).equals(List.of("陈同学", "刘同学")));
    }

    @Test
    public void anOrderIsReassignedToTheSecondTrainer() {
        IndexActivity home = logIn(TRAINER);
        Fragment waiting = fragment(home, ReceiveToBeConfirmedFragment.class);
        click(row(waiting, "1"), R.id.txt_btn_gaipai);
        // Reassigning opens a popup window of trainers, polled until it exists.
        waitFor("the trainer list", () -> shadowOf(app).getLatestPopupWindow() != null);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("请选择改派培训师", text(popup, R.id.txt_title));
        click(popup, R.id.btn_ok);
        assertEquals("请选择改派培训师", lastToast());  // nobody picked yet: nothing is sent
        // The first trainer is picked and confirmed. Order 1 then stores status 5 under trainer 3
        // and leaves this trainer's waiting page.
        ListView trainers = popup.findViewById(R.id.lv);
        assertEquals("张老师", text(trainers.getChildAt(0), R.id.txt_country));
        assertTrue(trainers.getChildAt(0).isShown());
        shadowOf(trainers).performItemClick(0);
        click(popup, R.id.btn_ok);
        waitFor("the reply", () -> "改派成功".equals(lastToast()));
        assertEquals("5", field("1", "applyOrderStatus"));
        assertEquals("3", field("1", "trainerId"));
        assertEquals(List.of("刘同学"), shown(waiting));
    }

    @Test
    public void theMeetingIsJoinedFromTheConfirmedListAndHangingUpEndsTheTeaching() throws Exception {
        startWithSdks();
        // Gives meeting account 1 a room number, so joining has a meeting to enter.
        server.store().find("xyAccounts", "XyAccountId", "1").addProperty("meetingRoomNumber", "9400001");
        IndexActivity home = logIn(TRAINER);
        Fragment confirmed = tab(home, R.id.tv_sum, ReceiveConfirmedFragment.class);
        assertEquals("本单项目当前未在训练中", text(row(confirmed, "3"), R.id.txt_tongzhi));
        // Joining opens the call screen and stores learnerIsInRoom 1 for order 3.
        tap(row(confirmed, "3").findViewById(R.id.txt_btn_jinruzhidao));
        XyCallActivity call = next(XyCallActivity.class);
        assertEquals("1", field("3", "learnerIsInRoom"));
        waitFor("the meeting", () -> "会议中".equals(text(call.getWindow().getDecorView(), R.id.xy_call_state)));

        click(call, R.id.xy_btn_hangup);
        // Hanging up stores trainIsOver 1 and overStatus 1 for order 3 and resets learnerIsInRoom
        // to 0.
        waitFor("the teaching ended", () -> "1".equals(field("3", "trainIsOver")));
        assertEquals("0", field("3", "learnerIsInRoom"));
        assertEquals("1", field("3", "overStatus"));
        // the server's push reloads the list: the lesson is over, its evaluation is due
        waitFor("the evaluate button", () -> row(confirmed, "3").findViewById(R.id.txt_btn_queren).isShown());
        assertEquals("评价", text(row(confirmed, "3"), R.id.txt_btn_queren));
    }

    @Test
    public void anOrderToStartAtOnceWhoseRoomHasNoMeetingNumberIsCalledOnceMoreAfterALoginAndThenLeft() {
        startWithSdks();
        // orderAddType 1 with an empty XyAccountId makes order 1 an order to start at once whose
        // room has no meeting number.
        server.order("1").addProperty("orderAddType", 1);
        server.order("1").addProperty("XyAccountId", "");
        logIn(TRAINER);
        Robolectric.buildActivity(SplashActivity.class).setup();  // a later start: the lists read the meeting account stored by the first
        Fragment waiting = fragment(next(IndexActivity.class), ReceiveToBeConfirmedFragment.class);
        click(row(waiting, "1"), R.id.txt_btn_queren);
        // Each log under the mCallNumber tag counts one call attempt. After the second, the test
        // lets two more seconds pass and checks there is no third.
        waitFor("the second call", () -> ShadowLog.getLogsForTag("mCallNumber").size() >= 2);
        long later = System.currentTimeMillis() + 2000;
        waitFor("two seconds more", () -> System.currentTimeMillis() > later);
        assertEquals(2, ShadowLog.getLogsForTag("mCallNumber").size());
    }

    @Test
    public void aSurgeryOrderIsCancelledByItsTrainer() {
        IndexActivity home = logIn(TRAINER);
        Fragment confirmed = tab(home, R.id.tv_sum, ReceiveConfirmedFragment.class);
        // Order 10 is a surgery order, labelled as hands-on surgery on its row.
        assertEquals("手术实操", text(row(confirmed, "10"), R.id.txt_label));
        tap(row(confirmed, "10").findViewById(R.id.txt_btn_quxiao));
        assertEquals("您是否确定要取消申请？", text(dialog(), R.id.txt_content));
        // The left button confirms the cancel; order 10 then stores status 3.
        click(dialog(), R.id.txt_left);
        waitFor("cancelled", () -> "3".equals(field("10", "applyOrderStatus")));
        assertShows(confirmed, "2", "1");  // reloaded without it
        // listed returns appointment times, so the order's absence is checked by its time.
        assertFalse(listed("2", "1").contains(when("10")));
    }

    @Test
    public void anAcceptedOrderIsGivenUpWithAReason() {
        IndexActivity home = logIn(TRAINER);
        Fragment confirmed = tab(home, R.id.tv_sum, ReceiveConfirmedFragment.class);
        tap(row(confirmed, "3").findViewById(R.id.lin));
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        // The give-up button is looked up on every poll, since the details screen may not have it
        // yet.
        waitFor("the give-up button", () -> details.findViewById(R.id.txt_btn_fangqi) != null && details.findViewById(R.id.txt_btn_fangqi).isShown());
        click(details, R.id.txt_btn_fangqi);
        waitFor("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(dialog(), R.id.txt_left);
        GiveUpOrderActivity giveUp = next(GiveUpOrderActivity.class);
        assertEquals("以下项目的接单将被取消", text(giveUp.getWindow().getDecorView(), R.id.txt_dingdantitle));
        // An empty reason is refused with a toast.
        click(giveUp, R.id.txt_tijiao);
        assertEquals("请输入取消原因", lastToast());

        type(giveUp, R.id.edit_content, "临时有手术");
        click(giveUp, R.id.txt_tijiao);
        // Once a reason is given, both the form and the details screen finish, and order 3 stores
        // status 3 with the reason.
        waitFor("given up", () -> giveUp.isFinishing() && details.isFinishing());
        assertEquals("3", field("3", "applyOrderStatus"));
        assertEquals("临时有手术", field("3", "applyOrderCancelReason"));
    }

    @Test
    public void anOrderIsCompletedWithItsDurationAndTaggedComments() {
        IndexActivity home = logIn(TRAINER);
        Fragment confirmed = tab(home, R.id.tv_sum, ReceiveConfirmedFragment.class);
        tap(row(confirmed, "9").findViewById(R.id.txt_btn_queren));
        CompleteOrderActivity form = next(CompleteOrderActivity.class);
        // The form checks the duration first and the comment second, each refusal with its own
        // toast.
        click(form, R.id.txt_tijiao);
        assertEquals("请填写教学时长", lastToast());
        type(form, R.id.edit_time, "80");
        click(form, R.id.txt_tijiao);
        assertEquals("请填写评价", lastToast());

        comment(form, "操作规范", "动作标准");
        click(form, R.id.txt_tijiao);
        // txt_right confirms. Order 9 then stores status 6, trainUseTime 80 and, as its comment,
        // the typed text without the tag prefix.
        click(dialog(), R.id.txt_right);
        waitFor("completed", () -> form.isFinishing());
        assertEquals("6", field("9", "applyOrderStatus"));
        assertEquals("80", field("9", "trainUseTime"));
        assertEquals("动作标准", field("9", "applyOrderComment"));
        // an overrun order goes on to its reason form
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddToOverrunActivity.class.getName(), next.getComponent().getClassName());
        // The reason form gets the order id as a string extra.
        assertEquals("9", next.getStringExtra("orderId"));
    }

    @Test
    public void aSupplementaryOrderIsEvaluatedFromTheSupplementTab() {
        IndexActivity home = logIn(SUPPLEMENT_USER);
        // tab_z opens the supplement tab.
        click(fragment(home, IndexFirstFragment.class).getView(), R.id.tab_z);
        Fragment evaluated = fragment(home, SupplementOrderEvaluatedFragment.class);
        // On this page txt_laoshixingming holds the evaluation state: waiting before, evaluated
        // after.
        assertEquals("待评价", text(row(evaluated, "11"), R.id.txt_laoshixingming));
        tap(row(evaluated, "11").findViewById(R.id.txt_btn_queren));
        CompleteOrderActivity form = next(CompleteOrderActivity.class);
        assertEquals("40", text(form.getWindow().getDecorView(), R.id.edit_time));  // the terminal's teaching time
        comment(form, "熟练程度", "打结稍慢");
        click(form, R.id.txt_tijiao);
        click(dialog(), R.id.txt_right);
        // Evaluation stores status 6 and keeps the terminal's 40 as trainUseTime.
        waitFor("evaluated", () -> "6".equals(field("11", "applyOrderStatus")));
        assertEquals("40", field("11", "trainUseTime"));

        // A pull reloads the page so the row shows the evaluated state.
        pull(evaluated);
        waitFor("the evaluated row", () -> "已评价".equals(text(row(evaluated, "11"), R.id.txt_laoshixingming)));
        tap(fragment(home, SupplementOrderFragment.class).getView().findViewById(R.id.tv_sum));
        Fragment completed = fragment(home, SupplementOrderCompleteOrderFragment.class);
        assertEquals("刘同学", text(row(completed, "12"), R.id.txt_xingming));
        // Box 3 holds supplement orders; type 4 is the completed page.
        assertShows(completed, "3", "4");
    }

    // ---- rules and error paths the jobs rest on ---------------------------------------------------------

    @Test
    public void aListLoadsTwentyOrdersAPageTheNextAtItsEndAndStartsOverOnAPull() {
        // Adds 22 copies of order 1 with ids 100 to 121. With the two waiting orders already
        // there, the page has 24: a full first page of 20 and a second of 4.
        for (int id = 100; id < 122; id++) {
            // deepCopy gives each order its own object, so setting the id on one does not change
            // the others.
            JsonObject copy = server.order("1").deepCopy();
            copy.addProperty("applyOrderId", id);
            server.store().t("orders").add(copy);
        }
        IndexActivity home = logIn(TRAINER);
        RecyclerView list = fragment(home, ReceiveToBeConfirmedFragment.class).getView().findViewById(R.id.recyclerview);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        settle();
        waitFor("the second page", () -> {
            list.scrollBy(0, -1);  // a swipe up to the end
            // From near the end, a full height's scroll reaches the bottom and triggers the next
            // page. This repeats on each poll until the count reaches 24.
            list.scrollBy(0, list.getHeight());
            return list.getAdapter().getItemCount() == 24;
        });
        // A pull starts over at page 1, so the count falls back to 20 and paging works again from
        // there.
        pull(fragment(home, ReceiveToBeConfirmedFragment.class));
        waitFor("the first page again", () -> list.getAdapter().getItemCount() == 20);
        settle();
        waitFor("the second page again", () -> {
            list.scrollBy(0, -1);  // a swipe up to the end
            list.scrollBy(0, list.getHeight());
            return list.getAdapter().getItemCount() == 24;
        });
    }

    @Test
    public void anOrderNotAcceptedWithinTenMinutesOfItsTimeCountsDownAndLeavesTheList() {
        IndexActivity home = logIn(TRAINER);
        Fragment waiting = fragment(home, ReceiveToBeConfirmedFragment.class);
        // While the order is far from its time, the row hides its countdown.
        assertFalse(row(waiting, "1").findViewById(R.id.txt_time).isShown());
        server.order("1").addProperty("time", System.currentTimeMillis() / 1000 - 590);  // ten seconds to go
        pull(waiting);
        waitFor("the countdown", () -> row(waiting, "1").findViewById(R.id.txt_time).isShown());
        String countdown = text(row(waiting, "1"), R.id.txt_time);
        // With ten seconds left the text reads 00:10 or lower, depending on when the row was bound
        // and ticked.
        assertTrue(countdown, countdown.matches("订单将在 00:(10|0\\d)秒后 超时"));
        assertFalse(row(waiting, "2").findViewById(R.id.txt_time).isShown());
        // When the countdown ends the row leaves the page.
        waitFor("the order timed out", () -> shown(waiting).equals(List.of("刘同学")));
        assertEquals("0", field("1", "applyOrderStatus"));  // only this list drops it
    }

    @Test
    public void anExamOrdersEvaluationDeadlineCountsDownAndThenShowsItsExpiry() {
        IndexActivity home = logIn(TRAINER);
        Fragment confirmed = tab(home, R.id.tv_sum, ReceiveConfirmedFragment.class);
        // Order 7's evaluation deadline is some 23 hours away in the stub, shown as hours, minutes
        // and seconds.
        assertTrue(row(confirmed, "7").findViewById(R.id.txt_jieshushijian).isShown());
        assertTrue(text(row(confirmed, "7"), R.id.txt_jieshushijian).matches("22:59:\\d\\d"));
        // Moves order 8's deadline to five seconds from now. After a pull its row counts down and
        // then shows the expiry text, while order 7's timer keeps running.
        server.order("8").addProperty("overTimestamp", System.currentTimeMillis() / 1000 + 5);
        pull(confirmed);
        waitFor("the last seconds", () -> text(row(confirmed, "8"), R.id.txt_jieshushijian).startsWith("00:00:0"));
        waitFor("the deadline passed", () -> "评价时间已超24小时".equals(text(row(confirmed, "8"), R.id.txt_jieshushijian)));
        assertTrue(text(row(confirmed, "7"), R.id.txt_jieshushijian).startsWith("22:59:"));
    }

    @Test
    public void aConfirmedRowReusedForASurgeryOrderDropsTheCommentOfTheOrderBefore() {
        IndexActivity home = logIn(TRAINER);
        Fragment confirmed = tab(home, R.id.tv_sum, ReceiveConfirmedFragment.class);
        RecyclerView list = confirmed.getView().findViewById(R.id.recyclerview);
        // Takes the surgery order's adapter position, and a holder bound to order 4 whose comment
        // block is shown.
        int surgery = list.getChildAdapterPosition(row(confirmed, "10"));
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(confirmed, "4"));
        assertTrue(holder.itemView.findViewById(R.id.lin_pingjia).isShown());
        list.getAdapter().onBindViewHolder(holder, surgery);  // the holder comes back for the surgery order, as on a scroll
        // After the rebind the label reads the surgery name and order 4's comment block is hidden.
        assertEquals("手术名称", text(holder.itemView, R.id.txt_xiangmu));
        assertFalse(holder.itemView.findViewById(R.id.lin_pingjia).isShown());
    }

    @Test
    public void theSupplementListsFirstRowNeverShowsTheEvaluatedHeader() {
        server.order("12").addProperty("applyOrderStatus", "6");  // evaluated: listed below the waiting order 11
        IndexActivity home = logIn(SUPPLEMENT_USER);
        click(fragment(home, IndexFirstFragment.class).getView(), R.id.tab_z);
        Fragment evaluated = fragment(home, SupplementOrderEvaluatedFragment.class);
        RecyclerView list = evaluated.getView().findViewById(R.id.recyclerview);
        // While bound to order 12, the holder shows the evaluated header txt_shenhe.
        RecyclerView.ViewHolder header = list.getChildViewHolder(row(evaluated, "12"));
        assertTrue(header.itemView.findViewById(R.id.txt_shenhe).isShown());
        list.getAdapter().onBindViewHolder(header, 0);  // the holder comes back for the first row, as on a scroll up
        assertFalse(header.itemView.findViewById(R.id.txt_shenhe).isShown());
    }

    @Test
    public void theListsCountdownsStopWhenTheHomeScreenCloses() {
        // Times are in seconds, matching the stored time and overTimestamp fields.
        long now = System.currentTimeMillis() / 1000;
        server.order("1").addProperty("trainerId", "4");  // waiting, five minutes left to accept it
        server.order("1").addProperty("time", now - 300);
        server.order("11").addProperty("isExamStage", 1);  // an exam order, its evaluation due in an hour
        server.order("11").addProperty("overTimestamp", now + 3600);
        // This user sees both the receive tabs and the supplement tab, so one session holds three
        // countdowns.
        IndexActivity home = logIn(SUPPLEMENT_USER);
        click(fragment(home, IndexFirstFragment.class).getView(), R.id.tab_jieshou);
        TextView waiting = row(fragment(home, ReceiveToBeConfirmedFragment.class), "1").findViewById(R.id.txt_time);
        TextView confirmed = row(tab(home, R.id.tv_sum, ReceiveConfirmedFragment.class), "11").findViewById(R.id.txt_jieshushijian);
        click(fragment(home, IndexFirstFragment.class).getView(), R.id.tab_z);
        TextView supplement = row(fragment(home, SupplementOrderEvaluatedFragment.class), "11").findViewById(R.id.txt_jieshushijian);
        // The countdowns are order 1's waiting accept timer and order 11's evaluation deadline on
        // both the confirmed and the supplement page.
        List<TextView> countdowns = List.of(waiting, confirmed, supplement);
        List<String> shown = countdowns.stream().map(t -> t.getText().toString()).collect(Collectors.toList());
        assertTrue(shown.toString(), shown.stream().allMatch(t -> t.matches(".*\\d\\d:\\d\\d.*")));
        // The home activity is paused, stopped and destroyed by hand, then the main looper runs
        // three seconds on. Unchanged texts show that no timer ticked after destroy.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnStop(home);
        system.callActivityOnDestroy(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, countdowns.stream().map(t -> t.getText().toString()).collect(Collectors.toList()));
    }

    @Test
    public void anOrderChangedElsewhereLeavesTheListOrIsRefused() {
        IndexActivity home = logIn(TRAINER);
        Fragment waiting = fragment(home, ReceiveToBeConfirmedFragment.class);
        // Waits for the row so the page has loaded before the server's data changes.
        row(waiting, "1");
        requestsDone();  // the list's second start-up load has landed: answered before the take, it would bring the row back
        // the second trainer takes the grab order 2: the websocket tells this trainer's list
        ask("dealApplyOrder?dealType=confirm&applyOrderId=2&token=" + tokenOf("13800000003"));
        waitFor("the grab order gone", () -> shown(waiting).equals(List.of("陈同学")));
        // the publisher edits order 1 meanwhile: accepting the old row is refused and the order stays open
        ask("saveApplyOrder?type=2&applyOrderId=1&applyOrderNote=&token=" + tokenOf(PUBLISHER));
        click(row(waiting, "1"), R.id.txt_btn_queren);
        waitFor("the refusal", () -> "订单已更新，请刷新后重试".equals(lastToast()));
        assertEquals("0", field("1", "applyOrderStatus"));
        assertEquals(List.of("陈同学"), shown(waiting));
    }

    // ---- helpers ------------------------------------------------------------------------------------------

    private String tokenOf(String phone) {
        // Logs the phone's user into the stub and returns the reply's token, so a test can act as
        // another user.
        return ask("login?userphone=" + phone + "&password=e14fcd72fc01736928c70c08a0328de5")
                .getAsJsonObject("data").get("token").getAsString();
    }

    private void unread(String orderId, String uid) {
        // add replaces any earlier unread array, so the order becomes unread for this one user
        // only.
        JsonArray unread = new JsonArray();
        unread.add(uid);
        server.order(orderId).add("unread", unread);
    }

    private String field(String orderId, String key) {
        // Returns null if the order lacks the key. Numbers come back as their digits, so statuses
        // compare as "1".
        JsonElement value = server.order(orderId).get(key);
        return value == null ? null : value.getAsString();
    }

    /** The order's appointment time as the lists show it. */
    private String when(String orderId) {
        return ask("applyOrderInfo?applyOrderId=" + orderId).getAsJsonObject("data").get("applyOrderTime").getAsString();
    }

    /** The appointment times of the server's list (box 2 received, 3 supplement) of that status group. */
    private List<String> listed(String box, String type) {
        // Uses the token the app stored for the logged-in user, empty if none, so the list is that
        // user's view.
        String token = prefs("loginUser").getString("token", "");
        // messageSendType picks the box and applyOrderType the status group; only the first page
        // of 20 is fetched.
        JsonObject reply = ask("applyOrderList?messageSendType=" + box + "&applyOrderType=" + type + "&page=1&limit=20&token=" + token);
        List<String> times = new ArrayList<>();
        for (JsonElement order : reply.getAsJsonObject("data").getAsJsonArray("list")) {
            times.add(order.getAsJsonObject().get("applyOrderTime").getAsString());
        }
        return times;
    }

    /** The page shows the server's list, row by row. */
    private void assertShows(Fragment page, String box, String type) {
        List<String> expected = listed(box, type);
        // Requiring rows keeps an empty page from matching an empty server list.
        assertFalse(expected.isEmpty());
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // Compares appointment times, polling until the page's rows equal the server's.
        waitFor("the rows of list " + box + "/" + type, () -> column(list, R.id.txt_xunlianshijian).equals(expected));
    }

    private static List<String> shown(Fragment page) {
        // Returns the learner names of all rows, top to bottom.
        return column(page.getView().findViewById(R.id.recyclerview), R.id.txt_xingming);
    }

    /**
     * Waits until the app's loads are done and handled. The tests scroll a list only then: a load-more that a scroll
     * starts while a reload is under way would append to the old rows, as the list fragments' comments say.
     */
    private static void settle() {
        // Called twice so that loads started while the first round's replies were handled are
        // waited out too.
        requestsDone();
        requestsDone();
    }

    /** The texts of view id in all rows of the list, top to bottom (it scrolls through the list). */
    private static List<String> column(RecyclerView list, int id) {
        settle();
        // Keyed by adapter position, so rows seen on two passes count once and come out in list
        // order.
        Map<Integer, String> rows = new TreeMap<>();
        list.scrollToPosition(0);
        // Scrolls to the top and lets the layout run for 100 ms before reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                // Children without an adapter position (-1) are skipped.
                if (position >= 0) {
                    rows.put(position, text(list.getChildAt(i), id));
                }
            }
            if (!list.canScrollVertically(1)) {
                return new ArrayList<>(rows.values());
            }
            // Scrolls half a height at a time, so every row is on screen for at least one pass.
            list.scrollBy(0, list.getHeight() / 2);
        }
    }

    /** The row of the order in the list, known by its appointment time, scrolled to (waits for it). */
    private View row(Fragment page, String orderId) {
        String when = when(orderId);
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        View[] found = new View[1];
        waitFor("the row of order " + orderId, () -> {
            // Each poll first settles, then checks the visible rows for the order's time.
            settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (when.equals(text(list.getChildAt(i), R.id.txt_xunlianshijian))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Scrolls half a screen while it can and wraps to the top at the end, so repeated
            // polls sweep the list until the row shows.
            if (list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
            } else {
                list.scrollToPosition(0);
            }
            return false;
        });
        // A one-slot array lets the lambda hand the row back.
        return found[0];
    }

    /** A pull down on the list. */
    private static void pull(Fragment page) {
        ((XRecyclerView) page.getView().findViewById(R.id.recyclerview)).refresh();
    }

    /** Taps a status tab of the receive strip and returns its page. */
    private static <T extends Fragment> T tab(IndexActivity home, int id, Class<T> page) {
        tap(fragment(home, ReceiveFragment.class).getView().findViewById(id));
        return fragment(home, page);
    }

    /** Picks the comment tag and writes its text after the tag's own prefix. */
    private static void comment(CompleteOrderActivity form, String tag, String text) {
        ViewGroup tags = form.findViewById(R.id.view_pingjia);
        List<View> found = new ArrayList<>();
        // The tags appear once the form has loaded them, so the search repeats until one matches.
        waitFor("the tag " + tag, () -> {
            found.clear();
            collect(tags, tag, found);
            return !found.isEmpty();
        });
        // Tapping the tag adds its text box last in lin_pingyu, prefilled with the tag and a
        // full-width colon.
        tap(found.get(0));
        ViewGroup boxes = form.findViewById(R.id.lin_pingyu);
        TextView box = (TextView) boxes.getChildAt(boxes.getChildCount() - 1);
        assertEquals(tag + "：", box.getText().toString());
        box.append(text);
    }

    private static void collect(View view, String text, List<View> out) {
        // contentEquals compares the text whatever kind of CharSequence the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    private static View dialog() {
        // Returns the decor view of the newest dialog so its buttons can be found by id; a dialog
        // must already have been shown.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}

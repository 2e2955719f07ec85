/*
 * Runs the order screens the way a user reaches them: from the home's tabs, from tapped or
 * delivered push messages, or from a started activity. Each test logs in through AppTestBase,
 * waits on the views with the tree-walking helpers shown, view, tapText and dialog, and then
 * checks what the screen shows against the stub server's data. It also checks what the server
 * keeps after the app's requests, read with ask, server.order and the store. Some tests act as a
 * second user straight on the server, with a token from tokenOf, so that the app sees a change it
 * did not make. tomorrowsAppointments derives the expected appointment lists from the seeded
 * orders instead of hard-coding them.
 */
package com.dalvenex.mists.trainer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.activity.AppointmentListActivity;
import com.dalvenex.mists.trainer.activity.GiveUpOrderActivity;
import com.dalvenex.mists.trainer.activity.NoticeActivity;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.activity.OrderListActivity;
import com.dalvenex.mists.trainer.activity.SplashActivity;
import com.dalvenex.mists.trainer.fragment.AppointmentFragment;
import com.dalvenex.mists.trainer.fragment.CurriculumFragment;
import com.dalvenex.mists.trainer.fragment.OrderFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveCurriculumTabFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveToBeConfirmedFragment;
import com.easefun.polyvsdk.activity.StudyPlayerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.bean.OrderBean;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * Order details, notices, pushes, recorded videos and the order list screens, each from the app's start.
 */
// The plain layouts stack every view, so the details get room for all their rows on a tall screen only.
@Config(qualifiers = "w360dp-h3000dp")
public class OrderScreensTest extends AppTestBase {

    /** The texts of the text views shown under root, in order. */
    static List<String> shown(View root) {
        // Unlike ModuleTestBase.texts, it keeps empty and untrimmed texts and edit fields, so
        // expected strings must match exactly, leading spaces included.
        List<String> out = new ArrayList<>();
        if (root.isShown() && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown view under root whose text is text. */
    static View view(View root, String text) {
        // Compares the whole text and returns the first match in depth-first order, or null when
        // nothing matches.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = view(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps a radio button as a user can (its group, not a click listener, takes the change). */
    static void check(View button) {
        // Idles first so that the button has been laid out. A zero width or height would mean a
        // user could not see it to tap it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        button.performClick();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until the screen shows text, then taps it. */
    static void tapText(View root, String text) {
        // The view is looked up again after the wait, because the lambda only reports that it was
        // found.
        waitFor(text, () -> view(root, text) != null);
        tap(view(root, text));
    }

    /** The window of the dialog that shows text. */
    static View dialog(String text) {
        // A one-element array lets the lambda hand back the view it finds.
        View[] found = new View[1];
        waitFor("a dialog with " + text, () -> {
            // Every shown dialog is checked without stopping early, so when several show the text,
            // the last one in the list wins.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && view(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private JsonObject info(String applyOrderId) {
        return ask("applyOrderInfo?applyOrderId=" + applyOrderId).getAsJsonObject("data");
    }

    /** The "orders" tab of the trainer's home, the row of the order, its button: the order's details with its rows. */
    private OrderDetailsActivity detailsFromOrdersTab(IndexActivity home, String applyOrderId) {
        // The row's title is rebuilt from the server's order: learner name and item title joined
        // by two spaces, a newline, then the centre title and the order time. view compares whole
        // texts, so it must match the row exactly.
        JsonObject o = info(applyOrderId);
        String title = o.get("learnerName").getAsString() + "  " + o.get("trainItemTitle").getAsString() + "\n"
                + o.get("trainCenterTitle").getAsString() + "  " + o.get("applyOrderTime").getAsString();
        // Switches the home to the orders tab, whose fragment holds the list.
        click(home, R.id.tabmidaifu);
        View list = fragment(home, OrderFragment.class).getView().findViewById(R.id.recyclerview);
        View row = waitForRow(list, title);
        // The row's button opens the details screen for that order.
        tap(row.findViewById(R.id.btn_ok));
        return shownDetails(next(OrderDetailsActivity.class));
    }

    private static View waitForRow(View list, String title) {
        View[] row = new View[1];
        // The assignment inside the condition keeps the view found. Its parent is returned as the
        // row, which assumes the title sits directly in the row layout.
        waitFor(title, () -> (row[0] = view(list, title)) != null);
        return (View) row[0].getParent();
    }

    private static OrderDetailsActivity shownDetails(OrderDetailsActivity details) {
        // "申请跟踪" only appears once the details have loaded, so its presence marks the screen as
        // filled.
        waitFor("the order's track", () -> shown(screen(details)).contains("申请跟踪"));
        return details;
    }

    /** The user taps a notification that carries data, opening the app (after_open go_app unless given). */
    private void clickNotification(JSONObject data, String afterOpen, String activity) throws Exception {
        // The order data travels as a string under extra.data, beside after_open and activity,
        // which choose what the tap opens.
        JSONObject msg = new JSONObject().put("after_open", afterOpen).put("activity", activity)
                .put("extra", new JSONObject().put("data", data.toString()));
        // Hands the message to the push agent as if its notification had been tapped.
        PushAgent.getInstance(app).clickNotification(new UMessage(msg));
    }

    /**
     * Every order push built here has websocketType 0. The message type, order id and send type
     * vary per test.
     */
    private static JSONObject orderPush(String messageType, String applyOrderId, String messageSendType) throws Exception {
        return new JSONObject().put("websocketType", 0).put("messageType", messageType).put("applyOrderId", applyOrderId)
                .put("messageSendType", messageSendType);
    }

    private String tokenOf(String phone) {
        // Logs in straight on the server to get another user's token, so that a test can act as
        // that user without the app.
        return ask("login?userphone=" + phone + "&password=e14fcd72fc01736928c70c08a0328de5").getAsJsonObject("data").get("token").getAsString();
    }

    // ---- 1. order details ----------------------------------------------------------------------------------

    @Test
    public void theDetailsShowTheOrderItsTrackAndTheButtonsOfItsState() {
        IndexActivity home = logIn(TRAINER);
        // Order 3 is one the trainer has accepted, so the screen shows the accepted state's texts
        // and buttons.
        OrderDetailsActivity details = detailsFromOrdersTab(home, "3");
        List<String> texts = shown(screen(details));
        for (String text : new String[] {"订单已接单：李老师", "刘同学", "【基础技能】缝合打结", "训练室A", "YY202405010003", "已接单", "李老师接受了预约",
                "本单项目当前未在训练中", "进入指导", "取消接单"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // The buttons of other states and roles must be absent, not just hidden behind others.
        for (String text : new String[] {"改派", "确认接单", "审核并完成", "修改订单", "评价"}) {
            assertFalse(text + " in " + texts, texts.contains(text));
        }

        tapText(screen(details), "取消接单");
        tapText(dialog("确认取消"), "确认取消");
        // The give-up screen receives the whole order under "order", and its id must be the
        // cancelled one.
        OrderBean order = (OrderBean) next(GiveUpOrderActivity.class).getIntent().getSerializableExtra("order");
        assertEquals("3", order.getApplyOrderId());
    }

    /** The publisher's view of a finished order: its evaluation and the audit, which completes the order with its duration. */
    @Test
    public void thePublisherAuditsAFinishedOrderFromItsDetails() throws Exception {
        startWithSdks();
        logIn(PUBLISHER);
        // Message type 6 for order 4 with send type 1 opens that order's details for the
        // publisher.
        clickNotification(orderPush("6", "4", "1"), "go_app", "");
        OrderDetailsActivity details = shownDetails(next(OrderDetailsActivity.class));
        List<String> texts = shown(screen(details));
        for (String text : new String[] {"订单已评价", "该订单由培训师李老师完成", "教学评价", "操作规范，需加强打结速度", "审核并完成"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        for (String text : new String[] {"确认接单", "取消接单", "进入指导"}) {
            assertFalse(text + " in " + texts, texts.contains(text));
        }
        assertEquals("45", ((TextView) details.findViewById(R.id.txt_shichang)).getText().toString());

        tapText(screen(details), "审核并完成");
        tapText(dialog("完成申请"), "完成申请");
        waitFor("the audit", details::isFinishing);
        // The audit moves order 4 to status "4" on the server.
        assertEquals("4", server.order("4").get("applyOrderStatus").getAsString());
        assertEquals("审核成功", lastToast());
    }

    /** Confirming a grab order that another trainer took meanwhile is refused with the server's word; the screen stays. */
    @Test
    public void confirmingAnOrderTakenMeanwhileIsRefused() throws Exception {
        startWithSdks();
        logIn(TRAINER);
        clickNotification(orderPush("1", "2", "2"), "go_app", "");
        OrderDetailsActivity details = shownDetails(next(OrderDetailsActivity.class));
        assertTrue(shown(screen(details)).containsAll(List.of("订单待接单", "改派", "确认接单")));
        // The other trainer confirms order 2 first, so the app's confirm below reaches the server
        // second.
        ask("dealApplyOrder?token=" + tokenOf("13800000003") + "&applyOrderId=2&dealType=confirm");

        tapText(screen(details), "确认接单");
        waitFor("the answer", () -> "该订单已被接单或已取消".equals(lastToast()));
        assertFalse(details.isFinishing());
        // The order stays with trainer 3, who confirmed it first.
        assertEquals("3", server.order("2").get("trainerId").getAsString());
    }

    // ---- 4. recorded videos --------------------------------------------------------------------------------

    @Test
    public void theOrdersRecordedVideoPlaysInTheFrameworksVideoView() {
        // Writes the order's video list under the store's lock before the app reads the order.
        synchronized (server.store()) {
            JsonArray videos = new JsonArray();
            videos.add("uploads/study-1.mp4");
            server.order("9").add("videoPlayUrlList", videos);
        }
        IndexActivity home = logIn(TRAINER);
        OrderDetailsActivity details = detailsFromOrdersTab(home, "9");
        tapText(screen(details), "查看视频");
        StudyPlayerActivity player = next(StudyPlayerActivity.class);
        VideoView video = player.findViewById(com.easefun.polyvsdk.R.id.player_video);
        // The stored path is relative: the player resolves it against the server's HTTP address.
        assertEquals(server.httpUrl() + "uploads/study-1.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    // ---- 2. notices ----------------------------------------------------------------------------------------

    private NoticeActivity openNotices(IndexActivity home) {
        // The notice entry sits on the trainer's tab strip, not in the home's own layout.
        click(fragment(home, ReceiveCurriculumTabFragment.class).getView(), R.id.lin_notice);
        return next(NoticeActivity.class);
    }

    /** A new notice shows its time; a pushed acceptance shows the banner, whose tap reloads the list, now read. */
    @Test
    public void theNoticesShowNewThenReadMessagesAndAPushAnnouncesMore() throws Exception {
        NoticeActivity notices = openNotices(logIn(TRAINER));
        View list = notices.findViewById(R.id.recyclerview);
        View row = waitForRow(list, "您有一条新的预约订单");
        assertTrue(shown(row).containsAll(List.of("陈同学", "【基础技能】缝合打结", "请提前准备缝合模块")));
        // A new notice shows its time and hides the gray read mark.
        assertTrue(row.findViewById(R.id.rel_time).isShown());
        assertFalse(row.findViewById(R.id.rel_gray).isShown());
        assertEquals("0", server.store().find("messages", "messageId", "1").get("messageIsNew").getAsString());

        // Delivered rather than tapped: the open screen shows the "您有新的消息" banner instead of
        // starting a screen.
        PushAgent.getInstance(app).deliverMessage(new UMessage(new JSONObject().put("extra",
                new JSONObject().put("data", orderPush("2", "1", "1").toString()))));
        tapText(screen(notices), "您有新的消息");
        // Tapping the banner reloads the list. The same row now shows the gray mark and no time,
        // and the banner is gone.
        waitFor("the notice read", () -> waitForRow(list, "您有一条新的预约订单").findViewById(R.id.rel_gray).isShown());
        assertFalse(waitForRow(list, "您有一条新的预约订单").findViewById(R.id.rel_time).isShown());
        assertNull(view(screen(notices), "您有新的消息"));
    }

    @Test
    public void theNoticesLoadFifteenAPageUntilTheLast() {
        synchronized (server.store()) {
            // Adds 16 unread notices for user 1, ids 100 to 115, each one second older than the
            // last, so together they span more than one page of 15.
            for (int i = 0; i < 16; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("messageId", 100 + i);
                m.addProperty("uid", "1");
                m.addProperty("applyOrderId", 3);
                m.addProperty("messageTitle", "通知" + i);
                m.addProperty("messageTime", System.currentTimeMillis() / 1000 - i);
                m.addProperty("messageIsNew", "1");
                server.store().t("messages").add(m);
            }
        }
        NoticeActivity notices = openNotices(logIn(TRAINER));
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        // The first load brings exactly one page of 15 rows.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 15);
        waitFor("the last page", () -> {
            // Each round scrolls by one list height to trigger the next page, until the adapter
            // holds 17 items.
            list.scrollBy(0, list.getHeight());
            return list.getAdapter().getItemCount() == 17;
        });
        // One more scroll after the last page, with all requests done, must add nothing: the count
        // stays at 17 and no empty view shows.
        list.scrollBy(0, list.getHeight());
        requestsDone();
        assertEquals(17, list.getAdapter().getItemCount());
        assertFalse(notices.findViewById(R.id.lin_nodata).isShown());
    }

    // ---- 3. pushes -----------------------------------------------------------------------------------------

    @Test
    public void theWebsocketTellsTheListThatAnotherTrainerTookAnOrder() {
        IndexActivity home = logIn(TRAINER);
        String uid = server.userByPhone(TRAINER).get("uid").getAsString();
        // The push only reaches the app once the server counts the trainer as online.
        waitFor("the websocket login", () -> server.onlineUsers().contains(uid));
        View list = fragment(home, ReceiveToBeConfirmedFragment.class).getView().findViewById(R.id.recyclerview);
        waitForRow(list, "【专科技能】腹腔镜基础训练");
        requestsDone();  // the list's second start-up load has landed: answered before the confirm, it would bring the row back
        // A second trainer takes order 2 on the server. The push removes that row, while the other
        // row stays.
        ask("dealApplyOrder?token=" + tokenOf("13800000003") + "&applyOrderId=2&dealType=confirm");
        waitFor("the row gone", () -> view(list, "【专科技能】腹腔镜基础训练") == null);
        assertNotNull(view(list, "【基础技能】缝合打结"));
    }

    /** The confirmed list's handler reloads when the publisher completes an order: the order leaves it, the completed tab counts it. */
    @Test
    public void theWebsocketReloadsTheConfirmedListAndItsCounters() {
        IndexActivity home = logIn(TRAINER);
        View strip = fragment(home, ReceiveCurriculumTabFragment.class).getView();
        // tv_sum switches the strip to the confirmed orders list.
        tap(strip.findViewById(R.id.tv_sum));
        RecyclerView list = fragment(home, ReceiveConfirmedFragment.class).getView().findViewById(R.id.recyclerview);
        // Order 4's time is unique in the list, so it serves as the row's key.
        String time = info("4").get("applyOrderTime").getAsString();
        // Scrolls by half a list height each round, because rows off screen are not laid out and
        // view cannot find them.
        waitFor(time, () -> {
            list.scrollBy(0, list.getHeight() / 2);
            return view(list, time) != null;
        });
        int rows = list.getAdapter().getItemCount();
        // The publisher's audit of order 4, with a duration of 45, is what the push reports.
        ask("dealApplyOrder?token=" + tokenOf(PUBLISHER) + "&applyOrderId=4&dealType=auth&trainUseTime=45");
        // The list must shrink by exactly one and lose order 4's row. txt3, the completed count,
        // must then read 1.
        waitFor("the order gone", () -> list.getAdapter().getItemCount() == rows - 1 && view(list, time) == null);
        TextView completed = strip.findViewById(R.id.txt3);
        waitFor("the count of completed orders", () -> completed.isShown() && "1".equals(completed.getText().toString()));
    }

    /** TrainerApplication's click handler opens the order; a notification that opens the launcher with it reaches IndexActivity's too. */
    @Test
    public void aTappedNotificationOpensTheOrderItNames() throws Exception {
        startWithSdks();
        logIn(TRAINER);
        // Message type 1 for order 1 opens its details straight from the application's click
        // handler.
        clickNotification(orderPush("1", "1", "2"), "go_app", "");
        OrderDetailsActivity details = shownDetails(next(OrderDetailsActivity.class));
        assertTrue(shown(screen(details)).containsAll(List.of("订单待接单", "陈同学", "确认接单")));

        // go_activity with the splash screen: the splash and the home screen it starts must both
        // pass order 3 on.
        clickNotification(orderPush("5", "3", "2"), "go_activity", SplashActivity.class.getName());
        List<Intent> started = new ArrayList<>();
        List<String> orders = new ArrayList<>();
        waitFor("the order opened by both handlers", () -> {
            Intent intent;
            // Started activities are drained by hand. Splash and home screens are built so that
            // their own handling runs, and each details intent's order id is collected.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(intent);
                String screen = intent.getComponent().getClassName();
                if (screen.equals(SplashActivity.class.getName())) {
                    Robolectric.buildActivity(SplashActivity.class, intent).setup();
                } else if (screen.equals(IndexActivity.class.getName())) {
                    Robolectric.buildActivity(IndexActivity.class, intent).setup();
                } else if (screen.equals(OrderDetailsActivity.class.getName())) {
                    orders.add(((OrderBean) intent.getSerializableExtra("OrderBean")).getApplyOrderId());
                }
            }
            // The wait ends once two details intents have been seen, one from each handler.
            return orders.size() == 2;
        });
        assertEquals(List.of("3", "3"), orders);
        String data = orderPush("5", "3", "2").toString();
        // The home screen must have been started with the push's JSON as its "data" extra,
        // character for character.
        assertTrue(started.stream().anyMatch(i -> i.getComponent().getClassName().equals(IndexActivity.class.getName())
                && data.equals(i.getStringExtra("data"))));
    }

    @Test
    public void aNotificationOfAnOrderThatIsGoneOnlySaysSo() throws Exception {
        startWithSdks();
        logIn(TRAINER);
        // Order 99 is not on the server, so the tap only shows the server's answer.
        clickNotification(orderPush("3", "99", "2"), "go_app", "");
        waitFor("the answer", () -> "订单不存在".equals(lastToast()));
        Intent started;
        // None of the activities started after the tap may be the details screen.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(started.getComponent().getClassName().equals(OrderDetailsActivity.class.getName()));
        }
    }

    // ---- 5. appointment and order list screens -------------------------------------------------------------

    /**
     * Tomorrow's appointments of centre 1 by the server's orders (those that still need their modules: states 0, 1, 5, 6):
     * the learners' names, then their items and the modules needed in all, then the centre's learners with no such order.
     * The seed's times are relative to the start, so which orders fall tomorrow depends on the hour.
     */
    private List<List<String>> tomorrowsAppointments() {
        // Tomorrow is taken in the system zone, the same zone the order times are converted in
        // below, so both agree on the day.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // needs starts with the summary header; others starts with every learner of centre 1 and
        // loses each learner who has a matching order.
        List<String> learners = new ArrayList<>(), needs = new ArrayList<>(List.of("所需模块汇总")), others = new ArrayList<>();
        Map<String, Integer> modules = new LinkedHashMap<>();
        synchronized (server.store()) {
            Store st = server.store();
            for (JsonObject l : st.where("learners", l -> "1".equals(l.get("trainCenterId").getAsString()))) {
                others.add(l.get("learnerName").getAsString());
            }
            for (JsonObject o : st.t("orders")) {
                LocalDate day = Instant.ofEpochSecond(o.get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
                if ("1".equals(o.get("trainCenterId").getAsString()) && day.equals(tomorrow)
                        && List.of("0", "1", "5", "6").contains(o.get("applyOrderStatus").getAsString())) {
                    String learner = st.title("learners", "learnerId", o.get("learnerId").getAsString(), "learnerName");
                    learners.add(learner);
                    others.remove(learner);
                    JsonObject item = st.find("trainItems", "trainItemId", o.get("trainItemId").getAsString());
                    // The six leading spaces are part of the shown text. shown does not trim, so
                    // the indent must match.
                    needs.add("      " + item.get("trainItemTitle").getAsString());
                    for (JsonElement e : item.getAsJsonArray("modules")) {
                        JsonObject m = e.getAsJsonObject();
                        // Counts of the same module add up across orders. For example, orders
                        // needing 1 and 2 of one module give its title followed by "模块*3".
                        modules.merge(st.title("modules", "moduleId", m.get("moduleId").getAsString(), "moduleTitle"), m.get("num").getAsInt(), Integer::sum);
                    }
                }
            }
        }
        // Each module adds its title and then its total, in first-seen order.
        modules.forEach((title, n) -> needs.addAll(List.of(title, "模块*" + n)));
        return List.of(learners, needs, others);
    }

    /** The publisher's module tab, its "today's appointments" cell, then tomorrow: the orders of the centre and the modules they need. */
    @Test
    public void theAppointmentsOfADayShowTheirLearnersAndModules() {
        IndexActivity home = logIn(PUBLISHER);
        click(home, R.id.tabmixin);
        // waitForRow returns the cell that holds the text, whose parent is the grid.
        View cell = waitForRow(fragment(home, CurriculumFragment.class).getView(), "今日预约");
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        assertTrue(cell.isShown() && cell.getHeight() > 0);
        // The cell is clicked through the grid as a user tap would be, with item id 0.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        AppointmentListActivity appointments = next(AppointmentListActivity.class);
        // Lets today's load finish first, so that it cannot land after tomorrow's and replace it.
        requestsDone();
        // rb_2 switches the list to tomorrow, the day tomorrowsAppointments computes.
        check(appointments.findViewById(R.id.rb_2));
        View list = appointments.findViewById(R.id.recyclerview);
        List<List<String>> tomorrow = tomorrowsAppointments();
        // Guards against a seed with no orders tomorrow, which would let the checks below pass on
        // an empty list.
        assertTrue(tomorrow.get(0).contains("陈同学"));
        // All of tomorrow's learners and needs must show, and no learner of the centre without
        // such an order may show.
        waitFor("tomorrow's appointments", () -> shown(list).containsAll(tomorrow.get(0)) && shown(list).containsAll(tomorrow.get(1))
                && Collections.disjoint(shown(list), tomorrow.get(2)));
    }

    /** A pushed appointment reminder (order message 7) shows the home's appointment page with the pushed centre. */
    @Test
    public void anAppointmentReminderShowsTheAppointmentPageOfItsCentre() throws Exception {
        startWithSdks();
        IndexActivity home = logIn(TRAINER);
        // Message type 7 carries the centre's id and title instead of an order.
        clickNotification(new JSONObject().put("websocketType", 0).put("messageType", "7").put("trainCenterId", "1")
                .put("trainCenterTitle", "第一临床技能培训中心"), "go_app", "");
        View page = fragment(home, AppointmentFragment.class).getView();
        waitFor("the appointment page", page::isShown);
        // The page shows the pushed centre's title, not the trainer's own.
        assertEquals("第一临床技能培训中心", ((TextView) page.findViewById(R.id.txt_center)).getText().toString());
        requestsDone();
        check(page.findViewById(R.id.rb_2));
        List<List<String>> tomorrow = tomorrowsAppointments();
        assertTrue(tomorrow.get(0).contains("陈同学"));
        waitFor("tomorrow's appointments", () -> shown(page).containsAll(tomorrow.get(0)) && Collections.disjoint(shown(page), tomorrow.get(2)));
    }

    /** Once the home was left and shown again, a pushed appointment reminder still shows the appointment page. */
    @Test
    public void anAppointmentReminderAfterTheHomeWasLeftShowsTheAppointmentPage() throws Exception {
        startWithSdks();
        IndexActivity home = logIn(TRAINER);
        // Pausing and resuming the home stands for leaving it and coming back before the reminder
        // arrives.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        clickNotification(new JSONObject().put("websocketType", 0).put("messageType", "7").put("trainCenterId", "1")
                .put("trainCenterTitle", "第一临床技能培训中心"), "go_app", "");
        waitFor("the appointment page", fragment(home, AppointmentFragment.class).getView()::isShown);
    }

    /** OrderListActivity, started by its intent: the demo login dials its number; the pushed list's row joins its order's meeting. */
    @Test
    public void theOrderListLogsInDialsAndJoinsAPushedOrdersMeeting() {
        startWithSdks();
        logIn(TRAINER);
        // the home's profile brings the chat token that the websocket's login frame carries; a token left from
        // an earlier login would sign the socket in as that user
        String chat = server.userByPhone(TRAINER).get("chatToken").getAsString();
        waitFor("the profile's chat token", () -> chat.equals(TrainerApplication.CHATTTOKEN));
        // Started with a bare intent, as the javadoc describes: the screen logs in on its own and
        // dials at once.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, new Intent(app, OrderListActivity.class)).setup().get();
        // The first call screen gets the number that the demo login dials.
        assertEquals("9001234567", next(XyCallActivity.class).getIntent().getStringExtra("number"));
        // The screen shows a device id once its login is done.
        assertFalse(((TextView) orders.findViewById(R.id.tv_deviceId)).getText().toString().isEmpty());

        String uid = server.userByPhone(TRAINER).get("uid").getAsString();
        waitFor("the websocket login", () -> server.onlineUsers().contains(uid));
        // Asks the server to push the order list to the trainer over the websocket.
        ask("stub/orderList?userphone=" + TRAINER);
        View row = waitForRow(orders.findViewById(R.id.recyclerview), "刘同学 缝合打结");
        // The row's button starts a call to its order's meeting number.
        tap(row.findViewById(R.id.btn_ok));
        assertEquals("9000001", next(XyCallActivity.class).getIntent().getStringExtra("number"));
    }
}

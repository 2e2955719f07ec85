/*
 * Checks the module screens against the stub server: the trainer index and its centre picker, two
 * days of appointments, the full and reusable stock, and the usage records. Each expectation is
 * rebuilt by asking the endpoint the screen calls and flattening the reply into strings in screen
 * order. waitFor then polls until the screen's texts equal them. rows and s walk the JSON, while
 * appointments, stockRows and records each mirror one screen's layout, so a layout change needs
 * its builder changed too.
 */
package com.dalvenex.mists.trainer.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AppointmentListActivity;
import com.dalvenex.mists.trainer.activity.ModuleStoreListActivity;
import com.dalvenex.mists.trainer.activity.ModuleUseRecordListActivity;
import com.easefun.polyvsdk.http.HttpConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

/** The module index, the day's appointments, the stock lists and the usage records. */
public class ModuleListsTest extends ModuleTestBase {

    /**
     * Every key of path but the last names a nested object under data, and the last names the
     * array, so rows(reply, "applylist", "list") reads data.applylist.list. path needs at least
     * one key.
     */
    private static Iterable<JsonElement> rows(JsonObject reply, String... path) {
        JsonObject o = reply.getAsJsonObject("data");
        for (int i = 0; i < path.length - 1; i++) {
            o = o.getAsJsonObject(path[i]);
        }
        return o.getAsJsonArray(path[path.length - 1]);
    }

    /**
     * getAsString also renders JSON numbers, so a count of 2 comes back as "2", ready to join into
     * screen text.
     */
    private static String s(JsonElement row, String key) {
        return row.getAsJsonObject().get(key).getAsString();
    }

    @Test
    public void theModuleIndexShowsTheServersEntriesAndHandsThePickedCentreToItsScreens() {
        View index = moduleIndex();
        List<String> expected = new ArrayList<>();
        // Each group title comes before its children's titles, in server order, and the picked
        // centre's name closes the list.
        for (JsonElement group : rows(ask("trainerIndex?token=" + token() + "&trainCenterId=1"), "list")) {
            expected.add(s(group, "title"));
            for (JsonElement child : group.getAsJsonObject().getAsJsonArray("childList")) {
                expected.add(s(child, "childTitle"));
            }
        }
        expected.add("第一临床技能培训中心");
        assertEquals(expected, texts(index));

        // The label opens a popup, and the second centre is tapped in its content view. The label
        // is then polled until it shows the pick.
        click(index, R.id.txt_center);
        tapItem(shadowOf(app).getLatestPopupWindow().getContentView(), "第二临床技能培训中心");
        waitFor("the second centre", () -> "第二临床技能培训中心".equals(((TextView) index.findViewById(R.id.txt_center)).getText().toString()));
        tapItem(index, "今日预约");
        // The appointments opened from the index carry the picked centre. The stub has no
        // appointments for it, hence the empty placeholder.
        AppointmentListActivity list = next(AppointmentListActivity.class);
        assertEquals("第二临床技能培训中心", ((TextView) list.findViewById(R.id.txt_center)).getText().toString());
        waitFor("the empty list", () -> texts(screen(list)).contains("暂无数据"));
    }

    /** What the appointment screen shows for the server's reply: module totals, then each learner's times and items. */
    private List<String> appointments(String timeType) {
        JsonObject reply = ask("getModuleList?token=" + token() + "&trainCenterId=1&timeType=" + timeType + "&page=1&limit=15");
        List<String> out = new ArrayList<>();
        for (JsonElement m : rows(reply, "modelList")) {
            // The summary heading goes in only before the first module; later modules push null,
            // which removeIf drops. Modules A with 2 and B with 1 give the heading, A, its count,
            // B, its count.
            out.add(out.isEmpty() ? "所需模块汇总" : null);
            out.add(s(m, "itmeName"));
            out.add("模块*" + s(m, "moduleNum"));
        }
        out.removeIf(x -> x == null);
        for (JsonElement a : rows(reply, "applylist", "list")) {
            out.add(s(a, "studentName"));
            out.add(s(a, "timeCansel"));
            for (JsonElement t : a.getAsJsonObject().getAsJsonArray("timeList")) {
                out.add(s(t, "timeTitle"));
                out.add(s(t, "equipmentTitle"));
            }
            for (JsonElement item : a.getAsJsonObject().getAsJsonArray("itemList")) {
                out.add(s(item, "trainItemTitle"));
                String type = s(item, "appointmentType");
                // appointmentType "1" shows the module count. "2" shows the pre-assessment start
                // label with helpStartTime, and any other value shows the assessment start label
                // with it.
                out.add("1".equals(type) ? "模块*" + s(item, "moduleNum")
                        : ("2".equals(type) ? "预考核开始时间" : "考核开始时间") + s(item, "helpStartTime"));
            }
        }
        return out;
    }

    @Test
    public void theDaysAppointmentsShowTheModulesTheyNeed() {
        AppointmentListActivity list = open("今日预约", AppointmentListActivity.class);
        assertEquals("第一临床技能培训中心", ((TextView) list.findViewById(R.id.txt_center)).getText().toString());
        // timeType "1" fetches today and "2" fetches tomorrow, the day the tab rb_2 selects.
        List<String> today = appointments("1");
        waitFor("today's appointments", () -> texts(list, R.id.recyclerview).equals(today));
        choose(list, R.id.rb_2);
        List<String> tomorrow = appointments("2");
        // Pins the stub's data so the final match cannot pass on two emptied lists; an item's
        // count line sits right after its name.
        assertTrue(tomorrow.contains("缝合练习模块"));
        assertEquals("模块*2", tomorrow.get(tomorrow.indexOf("缝合打结") + 1));
        waitFor("tomorrow's appointments", () -> texts(list, R.id.recyclerview).equals(tomorrow));
    }

    /** The stock rows as the screen shows them: the fridge above its first module, each module with its count. */
    private List<String> stockRows(String moduleId, String type) {
        // "0" for both gives the whole stock; the tests pass moduleId "2" for one module and type
        // "1" for reusable stock.
        JsonObject reply = ask("queryModuleStore?token=" + token() + "&trainCenterId=1&moduleId=" + moduleId + "&type=" + type);
        List<String> out = new ArrayList<>();
        for (JsonElement fridge : rows(reply, "list")) {
            out.add(s(fridge, "title"));
            for (JsonElement m : fridge.getAsJsonObject().getAsJsonArray("moduleList")) {
                out.add(s(m, "moduleTitle"));
                out.add("*" + s(m, "num"));
            }
        }
        // The total is added last because stockShown appends the separate txt_all view after the
        // rows.
        out.add("共 " + reply.getAsJsonObject("data").get("totalNum").getAsString() + " 个");
        return out;
    }

    private static List<String> stockShown(ModuleStoreListActivity screen) {
        List<String> out = texts(screen, R.id.recyclerview);
        out.addAll(texts(screen, R.id.txt_all));
        return out;
    }

    @Test
    public void theStockQueryShowsEachFridgesModulesAndFiltersByModule() {
        ModuleStoreListActivity screen = open("库存查询", ModuleStoreListActivity.class);
        assertEquals("库存查询", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        assertFalse(screen.findViewById(R.id.txt_sao).isShown() || screen.findViewById(R.id.txt_pan).isShown());
        List<String> all = stockRows("0", "0");
        // Three modules in two fridges, 7 + 3 + 4 = 14 in all.
        assertEquals(List.of("1号冷藏柜", "缝合练习模块", "*7", "腹腔镜训练模块", "*3", "2号冷冻柜", "冷冻组织模块", "*4", "共 14 个"), all);
        waitFor("the stock", () -> stockShown(screen).equals(all));

        click(screen, R.id.txt_label);
        tapItem(dialog(), "腹腔镜训练模块");
        List<String> one = stockRows("2", "0");
        waitFor("one module's stock", () -> stockShown(screen).equals(one));
        assertEquals("腹腔镜训练模块", ((TextView) screen.findViewById(R.id.txt_label)).getText().toString());

        HttpConfig.HTTPURL = "http://127.0.0.1:1/";  // the network is gone: the next load fails
        click(screen, R.id.txt_label);
        // With the base URL on a closed port this reload fails. requestsDone waits it out, then
        // the latest dialog is closed and the failure toast shows.
        tapItem(dialog(), "全部");
        requestsDone();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败", lastToast());
    }

    @Test
    public void theReusableStockShowsOnlyReusableModulesWithItsScanAndCountButtons() {
        ModuleStoreListActivity screen = open("可复用库存", ModuleStoreListActivity.class);
        assertEquals("可复用库存", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        List<String> reusable = stockRows("0", "1");
        assertEquals(List.of("1号冷藏柜", "腹腔镜训练模块", "*3", "共 3 个"), reusable);
        waitFor("the reusable stock", () -> stockShown(screen).equals(reusable));
        assertTrue(texts(screen(screen)).containsAll(List.of("扫码", "盘点")));
    }

    /** The records as the screen shows them: each use's centre, learner, time and fridge above its modules. */
    private List<String> records(String learnerId) {
        JsonObject reply = ask("moduleRecord?token=" + token() + "&page=1&limit=15&learnerId=" + learnerId + "&trainCenterId=1");
        List<String> out = new ArrayList<>();
        for (JsonElement r : rows(reply, "list")) {
            // Each record gives four header lines in this order, then a name and "*count" pair per
            // module.
            for (String key : List.of("trainCenterTitle", "learnerName", "userTime", "frigTitle")) {
                out.add(s(r, key));
            }
            for (JsonElement m : r.getAsJsonObject().getAsJsonArray("moduleList")) {
                out.add(s(m, "moduleTitle"));
                out.add("*" + s(m, "useNum"));
            }
        }
        return out;
    }

    @Test
    public void theUsageRecordsShowWhoTookWhichModulesAndFilterByLearner() {
        server.fridgeEvent("F001", "2", "A2", -1, "1");
        ModuleUseRecordListActivity screen = open("模块使用记录", ModuleUseRecordListActivity.class);
        List<String> all = records("0");
        // With one module each, a record takes six lines, four headers plus name and count, so
        // learner names sit at 1, 7 and 13.
        assertEquals(List.of("陈同学", "刘同学", "陈同学"), List.of(all.get(1), all.get(7), all.get(13)));
        waitFor("the records", () -> texts(screen, R.id.recyclerview).equals(all));

        // Picking the second learner in the dialog reloads the list with learnerId 2 and shows
        // their name in txt_l.
        click(screen, R.id.lin_x);
        tapItem(dialog(), "刘同学");
        List<String> one = records("2");
        waitFor("one learner's records", () -> texts(screen, R.id.recyclerview).equals(one));
        assertEquals("刘同学", ((TextView) screen.findViewById(R.id.txt_l)).getText().toString());
    }
}

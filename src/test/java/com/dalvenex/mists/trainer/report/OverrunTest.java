/*
 * Tests the second trainer's overrun records, opened from the Me tab. One test fills in the
 * overrun reason of order 1301, then moves from the done tab back to the waiting tab to join order
 * 1302's meeting. The other checks that a reason is required, that a server refusal keeps the form
 * open, and that the done tab is empty.
 */
package com.dalvenex.mists.trainer.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OverrunListActivity;
import com.easefun.polyvsdk.activity.AddToOverrunActivity;
import com.google.gson.JsonObject;
import com.jalrovik.uisdk.XyCallActivity;

import org.junit.Test;

/** The overrun records of the second trainer (orders 1301 and 1302 of the seed), a reason, a meeting (after a tab switch). */
public class OverrunTest extends ReportTestBase {

    @Test
    public void theTrainerGivesTheOverrunReasonAndJoinsTheMeetingOfAnOverrunOrder() throws Exception {
        // Unlike the other test, this one starts the app with its SDKs, since it goes on to the
        // call screen.
        startWithSdks();
        OverrunListActivity list = openFromMe(SECOND_TRAINER, "超限记录", OverrunListActivity.class);
        View rows = list.findViewById(R.id.recyclerview);
        tapText(rows, "填写超限原因");
        AddToOverrunActivity add = next(AddToOverrunActivity.class);
        pick(add, R.id.rel1, "设备调试耗时");
        assertEquals("设备调试耗时", text(add, R.id.txt_peixunzhongxin));
        type(add, R.id.edit_content, "模拟器重启");
        click(add, R.id.txt_ok);
        waitFor("the reason", add::isFinishing);
        assertEquals("提交成功", lastToast());
        JsonObject order = server.order("1301");
        // The picked reason is stored by its id, together with the typed remark.
        assertEquals("2", order.get("overrunReasonId").getAsString());
        assertEquals("模拟器重启", order.get("overrunRemark").getAsString());

        click(list, R.id.txt_y);
        // Lets the done tab's requests finish before switching back to the waiting tab.
        requestsDone();
        click(list, R.id.txt_w);
        tapText(rows, "进入指导");
        next(XyCallActivity.class);
        // Joining the meeting marks order 1302's learner as in the room.
        assertEquals("1", server.order("1302").get("learnerIsInRoom").getAsString());
    }

    @Test
    public void aReasonMustBeChosenAServerRefusalKeepsTheFormAndTheDoneTabHasOnlyCompletedOrders() throws Exception {
        OverrunListActivity list = openFromMe(SECOND_TRAINER, "超限记录", OverrunListActivity.class);
        View rows = list.findViewById(R.id.recyclerview);
        tapText(rows, "填写超限原因");
        AddToOverrunActivity add = next(AddToOverrunActivity.class);
        click(add, R.id.txt_ok);
        assertEquals("请选择超限原因", lastToast());
        pick(add, R.id.rel1, "其他");
        // Order 1301 is removed from the store, so the server refuses the submit and the form
        // stays open.
        server.store().t("orders").remove(server.order("1301"));
        click(add, R.id.txt_ok);
        waitFor("the refusal", () -> "订单不存在".equals(lastToast()));
        assertFalse(add.isFinishing());

        click(list, R.id.txt_y);
        // For this trainer the done tab shows its no-data view.
        waitFor("the done tab", () -> list.findViewById(R.id.lin_nodata).isShown());
    }
}

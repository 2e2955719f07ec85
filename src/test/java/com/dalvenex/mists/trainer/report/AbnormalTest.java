/*
 * Checks the abnormal-event flow: a trainer reports an event from an assessment sheet, and the
 * publisher handles it from the Me tab's abnormal-order list. openReport walks the trainer's tabs
 * to order 8's sheet and opens the report screen. It keeps the sheet in a field so each test can
 * check whether reporting closed it. The forms are filled through ReportTestBase's pick, type and
 * click helpers, and each test checks the toasts and the newest or looked-up row of the server's
 * abnormals table. Validation tests click OK on incomplete forms and expect a toast naming the
 * first missing input.
 */
package com.dalvenex.mists.trainer.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AbnormalListActivity;
import com.dalvenex.mists.trainer.fragment.ReceiveConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveFragment;
import com.easefun.polyvsdk.activity.AddToAbnormalActivity;
import com.easefun.polyvsdk.activity.PolyvPlayerActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.fragment.AddToAbnormalFragment;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** An abnormal event reported on an assessment, and the centre head handling it. */
public class AbnormalTest extends ReportTestBase {
    /**
     * Set by openReport; the tests assert whether a report finishes this sheet as well.
     */
    private ReportPlayerActivity sheet;

    /** The trainer's receive tab, its confirmed orders, the assessment sheet of 刘同学 (order 8), its abnormal button. */
    private AddToAbnormalActivity openReport() throws Exception {
        IndexActivity home = logIn(TRAINER);
        click(home, R.id.tab_jieshou);
        tap(fragment(home, ReceiveFragment.class).getView().findViewById(R.id.tv_sum));
        tapOrderButton(fragment(home, ReceiveConfirmedFragment.class).getView().findViewById(R.id.recyclerview), "刘同学", "填写评价表");
        sheet = next(ReportPlayerActivity.class);
        View rows = sheet.findViewById(R.id.recyclerview);
        // Waiting for the sheet's title text makes sure its rows are laid out before txt_y is
        // clicked among them.
        shownText(rows, "腹腔镜基础操作计时评价");
        click(rows, R.id.txt_y);
        AddToAbnormalActivity report = next(AddToAbnormalActivity.class);
        pause();
        return report;
    }

    @Test
    public void theTrainerReportsAnAbnormalEventOnAnAssessment() throws Exception {
        AddToAbnormalActivity report = openReport();
        // txt_s answers that the event affects the evaluation: the stored abnormalType is "1" and
        // the sheet closes, unlike txt_f in the third test, which stores "0" and leaves the sheet
        // open.
        click(report, R.id.txt_s);
        pick(report, R.id.rel1, "设备故障");
        pick(report, R.id.rel2, "网络中断");
        type(report, R.id.edit_content, "考核中网络断开");
        click(report, R.id.txt_ok);
        waitFor("the report", report::isFinishing);
        assertEquals("上报成功", lastToast());
        assertTrue(sheet.isFinishing());
        List<JsonObject> rows = server.store().t("abnormals");
        // New reports are appended, so the last row of the table is the one this test added.
        JsonObject added = rows.get(rows.size() - 1);
        // Order 8, the sheet's evaluation, the ids of the two picked reasons, the impact and the
        // typed remark.
        assertEquals(List.of("8", "2", "1", "4", "1", "考核中网络断开"), List.of(added.get("applyOrderId").getAsString(),
                added.get("evaluationId").getAsString(), added.get("oneLevelId").getAsString(), added.get("secondLevelId").getAsString(),
                added.get("abnormalType").getAsString(), added.get("remark").getAsString()));
    }

    @Test
    public void theCentreHeadHandlesAnAbnormalOrderAndThenViewsHowItWasHandled() throws Exception {
        AbnormalListActivity list = openFromMe(PUBLISHER, "异常订单", AbnormalListActivity.class);
        View rows = list.findViewById(R.id.recyclerview);
        // The row is found through the learner's name text; its parent holds the impact label.
        assertEquals("影响评价", text((View) shownText(rows, "陈同学").getParent(), R.id.txt_yingxiangleixing));
        click(rows, R.id.txt_lijichuli);
        PolyvPlayerActivity handle = next(PolyvPlayerActivity.class);
        View form = fragment(handle, AddToAbnormalFragment.class).getView();
        // Waits until the handling form shows the report's first- and second-level reasons joined
        // as one text before filling it.
        waitFor("the report", () -> "设备故障-摄像头无画面".equals(text(form, R.id.txt_11)));
        pick(handle, R.id.txt_c, "重新考核");
        pick(handle, R.id.rel4, "专科技能");
        pick(handle, R.id.rel5, "普外科");
        pick(handle, R.id.rel6, "腹腔镜基础训练");
        type(handle, R.id.edit_content, "安排重新考核");
        click(handle, R.id.txt_ok);
        waitFor("the disposal", handle::isFinishing);
        assertEquals("处理成功", lastToast());
        JsonObject x = server.store().find("abnormals", "abnormalOrderId", "1");
        // After handling, the status is "1" and the picked measure, stage, department and item are
        // stored as their ids.
        assertEquals(List.of("1", "1", "2", "1", "2", "安排重新考核"), List.of(x.get("status").getAsString(), x.get("disposeId").getAsString(),
                x.get("trainStageId").getAsString(), x.get("departmentId").getAsString(), x.get("trainItemId").getAsString(), x.get("disposeRemark").getAsString()));

        // txt_y switches to the handled tab, where the row is tapped by its disposal text and
        // opens the form in view mode.
        click(list, R.id.txt_y);
        tapText(rows, "重新考核：腹腔镜基础训练");
        PolyvPlayerActivity view = next(PolyvPlayerActivity.class);
        View shown = fragment(view, AddToAbnormalFragment.class).getView();
        waitFor("the disposal", () -> "王主任".equals(text(shown, R.id.txt_14)));
        assertEquals("重新考核：腹腔镜基础训练", text(shown, R.id.txt_15));
        // In view mode the section for choosing measures is gone.
        assertEquals(View.GONE, shown.findViewById(R.id.lin_chulicuoshi).getVisibility());
    }

    @Test
    public void aReportNeedsTheImpactAndBothReasonsAndOneThatDoesNotAffectTheEvaluationLeavesTheSheetOpen() throws Exception {
        AddToAbnormalActivity report = openReport();
        // With nothing chosen, the first check is on the impact answer.
        click(report, R.id.txt_ok);
        assertEquals("请选择是否影响评价", lastToast());
        click(report, R.id.txt_f);
        pick(report, R.id.rel1, "视频异常");
        pause();
        click(report, R.id.txt_ok);
        assertEquals("请填写必填项", lastToast());
        pick(report, R.id.rel2, "录像缺失");
        pause();
        click(report, R.id.txt_ok);
        waitFor("the report", report::isFinishing);
        // An event that does not affect the evaluation leaves the assessment sheet open.
        assertFalse(sheet.isFinishing());
        List<JsonObject> rows = server.store().t("abnormals");
        JsonObject added = rows.get(rows.size() - 1);
        assertEquals(List.of("2", "5", "0"), List.of(added.get("oneLevelId").getAsString(), added.get("secondLevelId").getAsString(),
                added.get("abnormalType").getAsString()));
    }

    @Test
    public void aDisposalNeedsStageAndItemOnlyWhenItReassignsAndAStageWithoutDepartmentsHidesThem() throws Exception {
        AbnormalListActivity list = openFromMe(PUBLISHER, "异常订单", AbnormalListActivity.class);
        tapText(list.findViewById(R.id.recyclerview), "立即处理");
        PolyvPlayerActivity handle = next(PolyvPlayerActivity.class);
        View form = fragment(handle, AddToAbnormalFragment.class).getView();
        // Waits for the report's data to load before the empty form is submitted.
        waitFor("the report", () -> "影响评价".equals(text(form, R.id.txt_10)));
        click(handle, R.id.txt_ok);
        assertEquals("请填写必填项", lastToast());
        pick(handle, R.id.txt_c, "重新考核");
        // Opening the item list before a stage is chosen is refused with the required-fields
        // toast.
        click(handle, R.id.rel6);
        assertEquals("请填写必填项", lastToast());
        pick(handle, R.id.rel4, "基础技能");
        // The chosen stage has no departments, so the department row is hidden, yet without an
        // item the form is still incomplete.
        assertFalse(form.findViewById(R.id.rel5).isShown());
        click(handle, R.id.txt_ok);
        assertEquals("请填写必填项", lastToast());
        // Switching the measure to no action hides the reassignment section, and the form then
        // submits without a stage or item.
        pick(handle, R.id.txt_c, "不做处理");
        assertFalse(form.findViewById(R.id.lin_chongzhi).isShown());
        click(handle, R.id.txt_ok);
        waitFor("the disposal", handle::isFinishing);
        JsonObject x = server.store().find("abnormals", "abnormalOrderId", "1");
        // The stage and item are stored as empty strings when the disposal does not reassign.
        assertEquals(List.of("1", "3", "0", "", ""), List.of(x.get("status").getAsString(), x.get("disposeId").getAsString(),
                x.get("disposeType").getAsString(), x.get("trainStageId").getAsString(), x.get("trainItemId").getAsString()));
    }
}

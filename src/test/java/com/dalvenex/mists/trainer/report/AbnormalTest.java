package com.dalvenex.mists.trainer.report;

import static com.dalvenex.mists.trainer.report.OverrunTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.fragment.ReceiveConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveFragment;
import com.easefun.polyvsdk.activity.AddToAbnormalActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1280dp")
public class AbnormalTest extends AppTestBase {

    /** Picks the row of that title in the list popup that the tap on the view opened. */
    static void pick(Activity screen, int opener, String title) {
        PopupWindow before = shadowOf(screen.getApplication()).getLatestPopupWindow();
        click(screen, opener);
        waitFor("the list of " + title, () -> shadowOf(screen.getApplication()).getLatestPopupWindow() != before);
        PopupWindow pop = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ListView lv = pop.getContentView().findViewById(R.id.lv);
        View row = shownText(lv, title);
        int at = lv.getPositionForView(row);
        lv.performItemClick(row, at, lv.getItemIdAtPosition(at));
        assertTrue(!pop.isShowing());
    }

    @Test
    public void job2_theTrainerReportsAnAbnormalEventOnAnAssessment() {
        IndexActivity home = logIn(TRAINER);
        click(home, R.id.tab_jieshou);
        tap(fragment(home, ReceiveFragment.class).getView().findViewById(R.id.tv_sum));
        View list = fragment(home, ReceiveConfirmedFragment.class).getView().findViewById(R.id.recyclerview);
        tap(shownText(list, "填写评价表"));
        ReportPlayerActivity player = next(ReportPlayerActivity.class);
        click(player.findViewById(R.id.recyclerview), R.id.txt_y);
        AddToAbnormalActivity report = next(AddToAbnormalActivity.class);
        click(report, R.id.txt_s);
        pick(report, R.id.rel1, "设备故障");
        pick(report, R.id.rel2, "网络中断");
        type(report, R.id.edit_content, "考核中网络断开");
        click(report, R.id.txt_ok);
        waitFor("the report", report::isFinishing);
        assertEquals("上报成功", lastToast());
        assertTrue(player.isFinishing());
        List<JsonObject> rows = server.store().t("abnormals");
        JsonObject added = rows.get(rows.size() - 1);
        assertEquals(List.of("8", "2", "1", "4", "1", "考核中网络断开"), List.of(added.get("applyOrderId").getAsString(),
                added.get("evaluationId").getAsString(), added.get("oneLevelId").getAsString(), added.get("secondLevelId").getAsString(),
                added.get("abnormalType").getAsString(), added.get("remark").getAsString()));
    }
}

package com.dalvenex.mists.trainer.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OverrunListActivity;
import com.dalvenex.mists.trainer.fragment.MyFragment;
import com.easefun.polyvsdk.activity.AddToOverrunActivity;
import com.jalrovik.uisdk.XyCallActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1280dp")
public class OverrunTest extends AppTestBase {
    static final String SECOND_TRAINER = "13800000003";

    static List<View> find(View root, Predicate<View> p) {
        List<View> out = new ArrayList<>();
        collect(root, p, out);
        return out;
    }

    private static void collect(View v, Predicate<View> p, List<View> out) {
        if (p.test(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), p, out);
    }

    static View shownText(View root, String text) {
        List<View> hits = new ArrayList<>();
        waitFor("\"" + text + "\"", () -> {
            hits.clear();
            hits.addAll(find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())));
            return !hits.isEmpty();
        });
        return hits.get(0);
    }

    @Test
    public void job1_theTrainerGivesTheOverrunReasonAndJoinsTheMeetingOfAnOverrunOrder() {
        app.getSharedPreferences("agreement", 0).edit().putBoolean("isAgreement", true).commit();
        app.onCreate();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        IndexActivity home = logIn(SECOND_TRAINER);
        click(home, R.id.tabwode);
        View me = fragment(home, MyFragment.class).getView();
        View card = shownText(me, "超限记录");
        tap((View) card.getParent().getParent());
        OverrunListActivity list = next(OverrunListActivity.class);
        tap(shownText(list.findViewById(R.id.recyclerview), "填写超限原因"));
        AddToOverrunActivity add = next(AddToOverrunActivity.class);
        click(add, R.id.rel1);
        waitFor("the reasons", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView lv = pop.getContentView().findViewById(R.id.lv);
        waitFor("rows", () -> lv.getChildCount() == 3);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals("设备调试耗时", ((TextView) add.findViewById(R.id.txt_peixunzhongxin)).getText().toString());
        type(add, R.id.edit_content, "模拟器重启");
        click(add, R.id.txt_ok);
        waitFor("saved", add::isFinishing);
        assertEquals("提交成功", lastToast());
        assertEquals("2", server.order("10").get("overrunReasonId").getAsString());
        assertEquals("模拟器重启", server.order("10").get("overrunRemark").getAsString());

        tap(shownText(list.findViewById(R.id.recyclerview), "进入指导"));
        next(XyCallActivity.class);
    }
}

/*
 * Checks the home screen that login opens by comparing what its tabs and order strips show with
 * what the stub server lists for the same token. Expected rows come from direct requests to the
 * server, and each check waits until the screen holds as many rows before comparing names in
 * order. Other tests cover the trainer's reduced tabs, the profile counters and the return to
 * login when the server rejects a stored token.
 */
package com.dalvenex.mists.trainer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.LoginPSActivity;
import com.dalvenex.mists.trainer.activity.SplashActivity;
import com.dalvenex.mists.trainer.fragment.CurriculumFragment;
import com.dalvenex.mists.trainer.fragment.IndexFirstFragment;
import com.dalvenex.mists.trainer.fragment.MyFragment;
import com.dalvenex.mists.trainer.fragment.OrderFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveToBeConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.SupplementOrderEvaluatedFragment;
import com.dalvenex.mists.trainer.fragment.ToBeConfirmedFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home screen after login: tabs, the order strips, the profile page and the websocket. */
// The plain layouts stack every view of a screen, so the lists get room for their rows on a tall screen only.
@Config(qualifiers = "h3000dp")
public class HomeTest extends AppTestBase {

    private String token() {
        // Empty string when no session is stored.
        return prefs("loginUser").getString("token", "");
    }

    /** The text of view id in each row the list shows. */
    private static List<String> shown(View list, int id) {
        // Only rows the list has laid out as children are read, hence the tall screen; each row
        // must hold a TextView with that id.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The learner names of the server's list of that box (1 sent, 2 received, 3 supplement) and status group. */
    private List<String> listed(String box, String type) {
        List<String> names = new ArrayList<>();
        // Only page 1 with at most 20 rows is asked for, so the comparison holds while a strip
        // shows no more than that.
        JsonObject reply = ask("applyOrderList?messageSendType=" + box + "&applyOrderType=" + type + "&page=1&limit=20&token=" + token());
        for (JsonElement row : reply.getAsJsonObject("data").getAsJsonArray("list")) {
            names.add(row.getAsJsonObject().get("learnerName").getAsString());
        }
        return names;
    }

    private void assertStrip(String box, String type, Fragment page) {
        List<String> expected = listed(box, type);
        View list = page.getView().findViewById(R.id.recyclerview);
        // Rows arrive after an asynchronous request, so the count is awaited before the names are
        // compared.
        waitFor("the rows of box " + box, () -> shown(list, R.id.txt_xingming).size() == expected.size());
        assertEquals(expected, shown(list, R.id.txt_xingming));
    }

    private void assertShowing(IndexActivity home, Class<? extends Fragment> tab) {
        // Tabs switch by showing and hiding fragments, so the chosen tab counts as shown once its
        // fragment is no longer hidden.
        waitFor(tab.getSimpleName(), () -> !fragment(home, tab).isHidden());
    }

    @Test
    public void theTabsAndStripsShowTheUsersOrdersAndTheWebsocketLogsIn() {
        IndexActivity home = logIn(PUBLISHER);
        click(home, R.id.tabmixin);
        assertShowing(home, CurriculumFragment.class);
        click(home, R.id.tabmidaifu);
        assertShowing(home, OrderFragment.class);
        click(home, R.id.tabwode);
        assertShowing(home, MyFragment.class);
        click(home, R.id.tabmiai);
        assertShowing(home, IndexFirstFragment.class);

        // Without rows on the server the strip comparison below would pass on two empty lists.
        assertFalse(listed("1", "0").isEmpty());
        assertStrip("1", "0", fragment(home, ToBeConfirmedFragment.class));
        View strips = fragment(home, IndexFirstFragment.class).getView();
        click(strips, R.id.tab_jieshou);
        assertStrip("2", "0", fragment(home, ReceiveToBeConfirmedFragment.class));
        click(strips, R.id.tab_z);
        assertStrip("3", "1", fragment(home, SupplementOrderEvaluatedFragment.class));

        // The websocket login is seen on the server: the uid of the stub's record for that phone
        // must appear among its online users.
        String uid = server.userByPhone(PUBLISHER).get("uid").getAsString();
        waitFor("the websocket login", () -> server.onlineUsers().contains(uid));
    }

    @Test
    public void aTrainerGetsOnlyTheReceiveStripWithTheOrdersForHim() {
        IndexActivity home = logIn(TRAINER);
        // For a trainer the second tab and the sent and supplement strips are gone, leaving the
        // received strip.
        assertEquals(View.GONE, home.findViewById(R.id.tabmixin).getVisibility());
        View strips = fragment(home, IndexFirstFragment.class).getView();
        assertEquals(View.GONE, strips.findViewById(R.id.tab_faqi).getVisibility());
        assertEquals(View.GONE, strips.findViewById(R.id.tab_z).getVisibility());
        assertFalse(listed("2", "0").isEmpty());
        assertStrip("2", "0", fragment(home, ReceiveToBeConfirmedFragment.class));
    }

    @Test
    public void theProfileShowsTheNameAndThePendingCounters() {
        IndexActivity home = logIn(PUBLISHER);
        click(home, R.id.tabwode);
        View me = fragment(home, MyFragment.class).getView();
        waitFor("the name", () -> "王主任".equals(((TextView) me.findViewById(R.id.txt_name)).getText().toString()));

        // Counters come from the server with the same token, so the expected texts follow whatever
        // the stub holds.
        JsonObject counts = ask("getAbnormalOver?token=" + token()).getAsJsonObject("data");
        View grid = me.findViewById(R.id.gridview);
        waitFor("the counters", () -> shown(grid, R.id.txt_1).size() == 2);
        assertEquals(List.of("异常订单", "问题记录"), shown(grid, R.id.txt_1));
        // The JsonElement is joined by its toString, so a numeric count of 3 reads 待处理3条, while a
        // string value would keep its quotes.
        assertEquals(List.of("待处理" + counts.get("abnormalNum") + "条", "待处理" + counts.get("problemNum") + "条"),
                shown(grid, R.id.txt_c));
    }

    @Test
    public void aTokenTheServerDoesNotKnowSendsTheUserBackToLogin() {
        // commit writes synchronously, so the splash screen below already reads the stale token.
        prefs("loginUser").edit().putString("token", "stale-token").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash routes home because a token exists; home's request is refused, which leads
        // back to login with the token cleared.
        next(IndexActivity.class);
        next(LoginPSActivity.class);
        assertEquals("", token());
        assertTrue(ShadowToast.showedToast("登录失效，请重新登录"));
    }
}

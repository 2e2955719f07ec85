/*
 * Reaches home-screen entries by tapping, as a user would, on a 360 by 1280 dp screen. One test
 * turns notifications off and follows the home screen's prompt to the system notification
 * settings. The other opens the completed and cancelled received lists and checks that the first
 * row's details screen gets the order the server lists first.
 */
package com.dalvenex.mists.trainer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.fragment.ReceiveCancelOrderFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveCompleteOrderFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveFragment;
import com.jalrovik.uisdk.bean.OrderBean;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Entries that had no height in the generated layouts, reached by tap from the app's start. */
@Config(qualifiers = "w360dp-h1280dp")
public class TappedEntriesTest extends AppTestBase {

    @Test
    public void withNotificationsOffTheHomeOffersTheirSettings() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Disabled before login, so the home screen finds them off when it starts.
        shadowOf(notifications).setNotificationsEnabled(false);
        logIn(TRAINER);
        waitFor("the prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Tapping the prompt's button must dismiss it and start the app's notification settings.
        click(prompt.getWindow().getDecorView(), R.id.rel_zhidaole);
        assertFalse(prompt.isShowing());
        Intent[] settings = new Intent[1];
        waitFor("the notification settings", () -> {
            Intent intent;
            // Other started activities are drained and skipped until the settings intent appears;
            // if none comes this round, the wait polls again.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(intent.getAction())) {
                    settings[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // The settings page must be opened for this app's own package.
        assertEquals(app.getPackageName(), settings[0].getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void completedAndCancelledOrdersOpenTheirDetails() {
        IndexActivity home = logIn(TRAINER);
        assertEquals(first("4"), details(home, R.id.tv_finish, ReceiveCompleteOrderFragment.class));
        assertEquals(first("2"), details(home, R.id.tv_talk, ReceiveCancelOrderFragment.class));
    }

    /** The first order of the trainer's received list of that type (4 completed, 2 cancelled), as the server lists it. */
    private String first(String type) {
        String token = prefs("loginUser").getString("token", "");
        JsonObject reply = ask("applyOrderList?messageSendType=2&applyOrderType=" + type + "&page=1&limit=20&token=" + token);
        // Takes row 0 of page 1, so the server must list at least one order of that type for the
        // trainer.
        return reply.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("applyOrderId").getAsString();
    }

    /** The list's tab, then the 订单详情 entry of its first row: the order that the details screen shows. */
    private String details(IndexActivity home, int tab, Class<? extends Fragment> page) {
        // The tab sits on ReceiveFragment, while the rows appear in the page fragment that the tab
        // shows.
        tap(fragment(home, ReceiveFragment.class).getView().findViewById(tab));
        RecyclerView list = fragment(home, page).getView().findViewById(R.id.recyclerview);
        View[] entry = new View[1];
        waitFor("a row", () -> {
            // Stops at the first row containing the entry view; rows without it are skipped.
            for (int i = 0; i < list.getChildCount() && entry[0] == null; i++) {
                entry[0] = list.getChildAt(i).findViewById(R.id.lin);
            }
            return entry[0] != null;
        });
        tap(entry[0]);
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        // The order id comes from the OrderBean extra the details screen was started with, not
        // from its display.
        return ((OrderBean) details.getIntent().getSerializableExtra("OrderBean")).getApplyOrderId();
    }
}

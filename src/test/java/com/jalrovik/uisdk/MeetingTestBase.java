package com.jalrovik.uisdk;


import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.fragment.ReceiveConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveFragment;
import com.jalrovik.uisdk.utils.ClickUtils;
import com.valvirex.sdk.otf.NemoSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.annotation.Config;

import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJniListener.PostRosterInfo.Member;

/**
 * Joins a meeting from the app's start: the trainer logs in from the launcher and taps the join
 * button of order 3 (confirmed, the trainer's) in the receive tab; each test gets a fresh meeting room.
 */
@Config(qualifiers = "w360dp-h1280dp")
public abstract class MeetingTestBase extends AppTestBase {
    /**
     * Counts start() calls while this class is loaded, so each test gets its own room number and
     * no roster from an earlier test shows in it: the first is 9700001, the second 9700002.
     */
    private static int rooms;
    /** The meeting room of order 3 in this test. */
    protected String room;

    /** A phone with a back and a front camera, the call's permissions granted; the trainer logs in. */
    protected IndexActivity start() {
        phoneWithCameras();
        room = String.valueOf(9700000 + ++rooms);
        // The room is stored on account 1 before the trainer logs in, so the join button of order
        // 3 leads to this test's room.
        server.store().find("xyAccounts", "XyAccountId", "1").addProperty("meetingRoomNumber", room);
        return logIn(TRAINER);
    }

    /** The receive tab, its confirmed orders, the join button of order 3, and the call screen it opens. */
    protected XyCallActivity join(IndexActivity home) throws Exception {
        tapJoin(home);
        XyCallActivity call = next(XyCallActivity.class);
        // The call screen opens before the meeting cloud lists this device; without this wait,
        // localMember() could still be null in the test.
        waitFor("the call", () -> localMember() != null);
        return call;
    }

    /** From the home screen: the receive tab, its confirmed orders, the join button of order 3. */
    protected void tapJoin(IndexActivity home) throws Exception {
        // the join button takes one tap in five seconds; the user has waited that long
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime5");
        lastTap.setAccessible(true);
        // Use Long.MIN_VALUE / 2, not Long.MIN_VALUE: any non-negative time minus it stays
        // positive, while a time minus Long.MIN_VALUE overflows to a negative. The field is
        // static, so it is reset before every join.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        click(home, R.id.tabmiai);
        click(home, R.id.tab_jieshou);
        tap(fragment(home, ReceiveFragment.class).getView().findViewById(R.id.tv_sum));
        RecyclerView list = fragment(home, ReceiveConfirmedFragment.class).getView().findViewById(R.id.recyclerview);
        List<View> buttons = new ArrayList<>();
        // The buttons list is never cleared, so the first shown join button found ends the wait
        // and is the one tapped.
        waitFor("the join button", () -> {
            find(list, v -> v.getId() == R.id.txt_btn_jinruzhidao && v.isShown(), buttons);
            // The list scrolls after each search, so rows this scroll brings in are searched on
            // the next round.
            list.scrollBy(0, list.getHeight() / 2);
            return !buttons.isEmpty();
        });
        tap(buttons.get(0));
    }

    /** This device in the meeting, as the meeting cloud lists it (null when it isn't in it). */
    protected Member localMember() {
        List<Member> roster = CallSdkImpl.roster(room);
        // The first roster entry counts as this device only when its name is the trainer's; an
        // empty roster or another name first gives null.
        return roster.isEmpty() || !"李老师".equals(roster.get(0).displayName) ? null : roster.get(0);
    }

    /** The SDK layer's object at the end of the fields named, from NemoSDK on (what no screen shows). */
    protected static Object sdkPart(String... fields) throws Exception {
        Object part = NemoSDK.getInstance();
        for (String name : fields) {
            // getDeclaredField sees only fields declared on that exact class, not inherited ones;
            // any other name throws NoSuchFieldException.
            Field field = part.getClass().getDeclaredField(name);
            field.setAccessible(true);
            part = field.get(part);
        }
        return part;
    }

    protected static View localCell(Activity call) {
        return ((ViewGroup) call.findViewById(R.id.xy_local_video)).getChildAt(0);
    }

    /**
     * This walks the tree depth first, a parent before its children, and adds to out without
     * clearing it.
     */
    protected static void find(View view, Predicate<View> wanted, List<View> out) {
        if (wanted.test(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), wanted, out);
            }
        }
    }
}

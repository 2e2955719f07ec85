/*
 * Opens an evaluation check sheet in the player screen and in the list screen, with the extras
 * their host would send, and checks what each shows. The player must list the scored items and
 * load the sheet's video; the list shows score, time and subject but not the items.
 */
package com.easefun.polyvsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.easefun.polyvsdk.activity.CheckDetailsActivity;
import com.easefun.polyvsdk.activity.CheckPlayerActivity;
import com.easefun.polyvsdk.fragment.CheckDetailsFragment;

import org.junit.Test;

/** An evaluation check sheet with its video (CheckPlayerActivity) and as a list (CheckDetailsActivity). */
public class CheckTest extends PlayerTestBase {

    @Test
    public void aTrainerViewsACheckSheetWithItsVideoAndAsAList() {
        logIn(TRAINER);
        CheckPlayerActivity player = open(CheckPlayerActivity.class, "UserEvaluationId", "1", "title", "缝合考核");
        View sheet = fragment(player, CheckDetailsFragment.class).getView().findViewById(R.id.recyclerview);
        shown(sheet, "85分");
        shown(sheet, "操作规范");
        shown(sheet, "消毒铺巾");
        shown(sheet, "职业素养");
        shown(sheet, "沟通");
        assertEquals(View.GONE, sheet.findViewById(R.id.lin_p).getVisibility());
        assertEquals("缝合考核", text(player, R.id.txt_title));
        // The stub server's base URL plus the upload path.
        assertEquals(server.httpUrl() + "uploads/check-1.mp4", playing(player));

        CheckDetailsActivity details = open(CheckDetailsActivity.class, "UserEvaluationId", "1", "title", "缝合考核");
        View list = details.findViewById(R.id.recyclerview);
        shown(list, "85分(良好)");
        shown(list, "09:00-10:00");
        shown(list, "缝合");
        assertNull(withText(list, "操作规范"));
    }
}

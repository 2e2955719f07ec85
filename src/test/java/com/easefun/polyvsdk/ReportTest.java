/*
 * Opens the report player by CourseVideoId for an exam report (itemInfoType 3) or a teaching
 * report (itemInfoType 2). It then checks the rows of the details fragment, the video that plays,
 * seeking from a mark, and the message for a missing report.
 */
package com.easefun.polyvsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.fragment.ReportDetailsFragment;

import org.junit.Test;

/** Teaching and exam reports: ReportPlayerActivity with ReportDetailsFragment. */
public class ReportTest extends PlayerTestBase {

    private RecyclerView list(ReportPlayerActivity player) {
        return fragment(player, ReportDetailsFragment.class).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void anExamReportShowsItsScoreAndMarksAndAMarkSeeksTheVideo() {
        logIn(TRAINER);
        ReportPlayerActivity player = open(ReportPlayerActivity.class, "itemInfoType", 3, "CourseVideoId", "1");
        RecyclerView list = list(player);
        // The mark row is kept so it can be tapped once the other checks are done.
        View mark = shown(list, "00:30 角度偏大");
        assertEquals("考核报告", text(player, R.id.txt_title));
        shown(list, "考核时间");
        assertEquals("90", text(list, R.id.txt_6));
        assertEquals(server.httpUrl() + "uploads/report-1.mp4", playing(player));

        tap(mark);
        // The mark labelled 00:30 seeks the video to 30 seconds, which is 30000 ms.
        assertEquals(30000, ((VideoView) player.findViewById(R.id.player_video)).getCurrentPosition());
    }

    @Test
    public void aTeachingReportShowsOnlyItsSummaryAndAMissingOneTheServersMessage() {
        logIn(TRAINER);
        ReportPlayerActivity player = open(ReportPlayerActivity.class, "itemInfoType", 2, "CourseVideoId", "1");
        RecyclerView list = list(player);
        shown(list, "腹腔镜基础训练");
        assertEquals("教学报告", text(player, R.id.txt_title));
        shown(list, "教学时间");
        // A teaching report hides the lin_k block and has a single row, its summary, so 夹豆训练 is
        // not listed.
        assertEquals(View.GONE, list.findViewById(R.id.lin_k).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(withText(list, "夹豆训练"));

        // No report exists for CourseVideoId 9, so the server's message arrives as a toast.
        open(ReportPlayerActivity.class, "itemInfoType", 3, "CourseVideoId", "9");
        waitFor("the refusal", () -> "报告不存在".equals(lastToast()));
    }
}

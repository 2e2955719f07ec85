/*
 * Opens a tutor's page as the trainer and checks its list: the profile, a follow toggle, and tabs
 * for videos, live sessions and courses. Following is read back from the server's teacherinfo
 * answer, and taps on items are checked by the activity they start. One test adds ten videos to
 * the server store to make the list page.
 */
package com.easefun.polyvsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.easefun.polyvsdk.activity.CurriculumPlayerActivity;
import com.easefun.polyvsdk.activity.PolyvPlayerActivity;
import com.easefun.polyvsdk.activity.TutorActivity;
import com.easefun.polyvsdk.fragment.CurriculumDetailsFragment;
import com.google.gson.JsonParser;

import org.junit.Test;

/** A tutor's page (TutorActivity): videos, live sessions, courses and following the tutor. */
public class TutorTest extends PlayerTestBase {

    /**
     * isinterest in teacher 1's info is 1 while the trainer follows the teacher and 0 otherwise.
     */
    private int following() {
        return ask("CourseVideos/teacherinfo?TeacherId=1&token=" + token()).getAsJsonObject("data").get("isinterest").getAsInt();
    }

    @Test
    public void aTrainerBrowsesATutorsVideosLivesAndCoursesAndFollowsThem() {
        logIn(TRAINER);
        TutorActivity tutor = open(TutorActivity.class, "vId", "1");
        View list = tutor.findViewById(R.id.recyclerview);
        shown(list, "孙教授");
        shown(list, "普外科专家，从事外科教学二十年");
        // The same icon follows on the first click and unfollows on the second.
        click(list, R.id.img_type_guanzhu);
        waitFor("the follow", () -> following() == 1);
        click(list, R.id.img_type_guanzhu);
        waitFor("the unfollow", () -> following() == 0);

        tap(shown(list, "外科打结示范"));
        // The next activity Robolectric recorded as started must be the video player, given video
        // 1's id.
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(PolyvPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("CourseVideoId"));

        // img_2 and img_3 switch the list to the live tab and the course tab.
        click(list, R.id.img_2);
        shown(list, "腹腔镜手术直播");
        shown(list, "2024-06-01 19:00");
        click(list, R.id.img_3);
        shown(list, "0人已报名");
        tap(shown(list, "外科缝合技术"));
        shown(fragment(next(CurriculumPlayerActivity.class), CurriculumDetailsFragment.class).getView(), "外科缝合技术");
    }

    @Test
    public void aTutorsVideosPastTheFirstPageLoadAsTheListScrolls() {
        // Ten videos, ids 2 to 11, join video 1 under teacher 1, so 示范11 can only show once the
        // list loads past its first page.
        for (int i = 2; i <= 11; i++) {
            server.store().t("courseVideos").add(JsonParser.parseString("{\"CourseVideoId\": " + i + ", \"title\": \"示范" + i
                    + "\", \"img\": \"\", \"video\": \"uploads/video-1.mp4\", \"duration\": \"01:00\", \"TeacherId\": 1}").getAsJsonObject());
        }
        logIn(TRAINER);
        RecyclerView list = open(TutorActivity.class, "vId", "1").findViewById(R.id.recyclerview);
        shown(list, "孙教授");
        // Each check scrolls half a list height further down, until the last video is bound.
        waitFor("the second page", () -> {
            list.scrollBy(0, list.getHeight() / 2);
            return withText(list, "示范11") != null;
        });
        waitFor("the tabs", () -> {
            // Scrolling back a full height per check brings the tab row with img_2 into the list
            // again before it is clicked.
            list.scrollBy(0, -list.getHeight());
            return list.findViewById(R.id.img_2) != null;
        });
        click(list, R.id.img_2);
        shown(list, "腹腔镜手术直播");
    }

    @Test
    public void anUnknownTutorGetsTheServersMessage() {
        logIn(TRAINER);
        open(TutorActivity.class, "vId", "9");
        waitFor("the refusal", () -> "内容不存在".equals(lastToast()));
    }
}

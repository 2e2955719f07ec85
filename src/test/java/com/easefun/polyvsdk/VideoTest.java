/*
 * Plays course and study videos as the trainer, posts a comment through each player's comment
 * page, and checks the count the server then returns. The comment helper takes every page through
 * the same steps: open the writing popup, try an empty post, fill in the text, post, and see the
 * comment listed under the trainer's name. The last test toggles collecting a video and follows
 * its teacher, reading both flags back from the server.
 */
package com.easefun.polyvsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.easefun.polyvsdk.activity.CurriculumPlayerActivity;
import com.easefun.polyvsdk.activity.PolyvPlayerActivity;
import com.easefun.polyvsdk.activity.StudyPlayerActivity;
import com.easefun.polyvsdk.fragment.CommentCurriculumFragment;
import com.easefun.polyvsdk.fragment.CommentFragment;
import com.easefun.polyvsdk.fragment.StudyCommentFragment;
import com.easefun.polyvsdk.fragment.StudyViedioDetailsFragment;
import com.easefun.polyvsdk.fragment.ViedioDetailsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Course and study videos with their comments (PolyvPlayerActivity, StudyPlayerActivity, the course's comment page). */
public class VideoTest extends PlayerTestBase {

    /**
     * Video 1's details as the trainer sees them, read for the iscollect flag.
     */
    private JsonObject video() {
        return ask("CourseVideos/coursevideosinfo?CourseVideoId=1&token=" + token()).getAsJsonObject("data");
    }

    /** Writes a comment on the comment page and waits for it to be listed. */
    private void comment(View page, String text) {
        shown(page, "写评论");
        click(page, R.id.img_pinglun);
        View box = popup();
        // An empty post must leave the popup open; the post goes through only once text is set.
        tap(shown(box, "发布"));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        ((EditText) box.findViewById(R.id.edit_content)).setText(text);
        tap(shown(box, "发布"));
        shown(page.findViewById(R.id.recyclerview), text);
        shown(page.findViewById(R.id.recyclerview), "李老师");
    }

    /**
     * Counts the first page of comments, ten at most; the path already carries its query, so the
     * paging is appended with &.
     */
    private int comments(String path) {
        return ask(path + "&page=1&limit=10").getAsJsonObject("data").getAsJsonArray("list").size();
    }

    @Test
    public void aTrainerCommentsOnACourseOnACourseVideoAndOnAStudyVideo() {
        logIn(TRAINER);
        CurriculumPlayerActivity course = open(CurriculumPlayerActivity.class, "CourseId", "1", "TeacherId", "1");
        click(course, R.id.tv_talk);
        View page = fragment(course, CommentCurriculumFragment.class).getView();
        shown(page, "讲得很清楚");
        comment(page, "缝合讲解很实用");
        // Course 1 starts with one comment, so the new one makes two.
        assertEquals(2, comments("Course/coursecomment?CourseId=1"));

        PolyvPlayerActivity video = open(PolyvPlayerActivity.class, "value", "uploads/video-1.mp4", "CourseVideoId", "1");
        page = fragment(video, CommentFragment.class).getView();
        // Video 1 starts with none, so after posting, the empty-state view is gone and one comment
        // is listed.
        shown(page, "暂无评论");
        comment(page, "打结手法清楚");
        assertEquals(View.GONE, page.findViewById(R.id.lin_nopinglun).getVisibility());
        assertEquals(1, comments("CourseVideos/coursevideoscomment?CourseVideoId=1"));

        // The study video plays the aliPlayUrl extra as given.
        StudyPlayerActivity study = open(StudyPlayerActivity.class, "aliPlayUrl", "http://127.0.0.1/study-1.mp4", "StudyVideoId", "1");
        assertEquals("http://127.0.0.1/study-1.mp4", playing(study));
        View details = fragment(study, StudyViedioDetailsFragment.class).getView();
        shown(details, "学员缝合练习录像");
        shown(details, "陈同学的练习录像");
        comment(fragment(study, StudyCommentFragment.class).getView(), "进针角度需调整");
        assertEquals(1, comments("StudyVideos/studyvideoscomment?StudyVideoId=1"));
    }

    @Test
    public void aTrainerCollectsAndUncollectsACourseVideoAndFollowsItsTeacher() {
        logIn(TRAINER);
        PolyvPlayerActivity player = open(PolyvPlayerActivity.class, "value", "uploads/video-1.mp4", "CourseVideoId", "1");
        // The course video plays the value extra, a relative path, unchanged.
        assertEquals("uploads/video-1.mp4", playing(player));
        View details = fragment(player, ViedioDetailsFragment.class).getView();
        shown(details, "外科打结示范");
        shown(details, "孙教授");
        // The collect label carries the count, 0 before and 1 after, so the text to tap changes
        // between steps.
        tap(shown(details, "0收藏"));
        waitFor("the collect", () -> video().get("iscollect").getAsInt() == 1);
        tap(shown(details, "1收藏"));
        waitFor("the uncollect", () -> video().get("iscollect").getAsInt() == 0);
        shown(details, "0收藏");
        click(details, R.id.img_type_guanzhu);
        // Following from the video's details sets the same teacherinfo flag that the tutor page
        // reads.
        waitFor("the follow", () -> ask("CourseVideos/teacherinfo?TeacherId=1&token=" + token())
                .getAsJsonObject("data").get("isinterest").getAsInt() == 1);
    }
}

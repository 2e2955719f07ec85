/*
 * Drives the course player for course 1 as a trainer and checks each tap against the server:
 * course() reads the like, enrolment and progress fields, over() a lesson's completion flag. The
 * tests cover liking, following, enrolling and studying, the dialogs that stop an unenrolled
 * learner, resuming at the saved lesson, and the refusal while identity is under review.
 */
package com.easefun.polyvsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.easefun.polyvsdk.activity.CurriculumPlayerActivity;
import com.easefun.polyvsdk.fragment.CataLogFragment;
import com.easefun.polyvsdk.fragment.CurriculumDetailsFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A course: details, enrolling, likes, following its teacher and studying its lessons (CurriculumPlayerActivity). */
public class CourseTest extends PlayerTestBase {

    private JsonObject course() {
        return ask("Course/courseinfo?CourseId=1&token=" + token()).getAsJsonObject("data");
    }

    private String over(String lesson) {
        for (JsonElement e : ask("Course/courselessenlist?CourseId=1&token=" + token()).getAsJsonObject("data").getAsJsonArray("list")) {
            if (lesson.equals(e.getAsJsonObject().get("CourseLessenId").getAsString())) {
                // The flag as the server sends it; null when no lesson has that id.
                return e.getAsJsonObject().get("over").getAsString();
            }
        }
        return null;
    }

    private CurriculumPlayerActivity openCourse() {
        return open(CurriculumPlayerActivity.class, "CourseId", "1", "TeacherId", "1");
    }

    @Test
    public void aTrainerEnrolsLikesFollowsTheTeacherAndStudiesTheLessons() {
        logIn(TRAINER);
        CurriculumPlayerActivity player = openCourse();
        View details = fragment(player, CurriculumDetailsFragment.class).getView();
        shown(details, "外科缝合技术");
        shown(details, "孙教授");
        tap(shown(details, "0赞"));
        // The like is confirmed on the server before the label must read 1赞.
        waitFor("the like", () -> course().get("iszan").getAsInt() == 1);
        shown(details, "1赞");
        click(details, R.id.img_type_guanzhu);
        waitFor("the follow", () -> ask("CourseVideos/teacherinfo?TeacherId=1&token=" + token())
                .getAsJsonObject("data").get("isinterest").getAsInt() == 1);

        tap(shown(details, "报名"));
        waitFor("the enrolment", () -> "报名成功".equals(lastToast()));
        assertEquals(1, course().get("isjoin").getAsInt());
        tap(shown(details, "去学习"));
        // Going to study hides the enrol bar and starts lesson 1.
        assertEquals(View.GONE, details.findViewById(R.id.lin_baoming).getVisibility());
        assertEquals(server.httpUrl() + "uploads/lesson-1.mp4", playing(player));

        click(player, R.id.tv_sum);
        tapItem(fragment(player, CataLogFragment.class).getView().findViewById(R.id.lv_zhan), "第2节  第二课 单纯间断缝合");
        assertEquals(server.httpUrl() + "uploads/lesson-2.mp4", playing(player));
        // Switching lessons saves progress: the course's CourseLessenId becomes 2.
        waitFor("the lesson's progress", () -> "2".equals(course().get("CourseLessenId").getAsString()));
        // Fires the player's completion listener directly with no media player, as if lesson 2 had
        // played to its end.
        shadowOf((VideoView) player.findViewById(R.id.player_video)).getOnCompletionListener().onCompletion(null);
        waitFor("the lesson's end", () -> "1".equals(over("2")));
        // Lesson 1 was played but never completed, so only lesson 2 is over.
        assertEquals("0", over("1"));
    }

    @Test
    public void aLessonWaitsForTheEnrolmentThatTheCatalogueOffers() {
        logIn(TRAINER);
        // The stored isAuth must be known before the enrol steps below.
        waitFor("the profile", () -> "1".equals(prefs("loginUser").getString("isAuth", "")));
        CurriculumPlayerActivity player = openCourse();
        shown(fragment(player, CurriculumDetailsFragment.class).getView(), "报名");
        click(player, R.id.player_img_play);
        // Play without enrolment enrols nothing and shows the enrolment dialog.
        assertEquals(0, course().get("isjoin").getAsInt());
        shown(dialog(), "报名后即可学习本课程");
        // Dismissing keeps the learner unenrolled, so the catalogue tap below offers enrolment
        // again.
        tap(shown(dialog(), "再想想"));

        click(player, R.id.tv_sum);
        ListView lessons = fragment(player, CataLogFragment.class).getView().findViewById(R.id.lv_zhan);
        tapItem(lessons, "第2节  第二课 单纯间断缝合");
        tap(shown(dialog(), "立即报名"));
        waitFor("the enrolment", () -> course().get("isjoin").getAsInt() == 1);
        shown(fragment(player, CurriculumDetailsFragment.class).getView(), "去学习");
        tapItem(lessons, "第2节  第二课 单纯间断缝合");
        assertEquals(server.httpUrl() + "uploads/lesson-2.mp4", playing(player));
    }

    @Test
    public void aLearnerBackAtTheSecondLessonPlaysTheFirstFromTheCatalogue() {
        logIn(TRAINER);
        waitFor("the profile", () -> "1".equals(prefs("loginUser").getString("isAuth", "")));
        // Enrols and saves lesson 2 by direct requests, so the player opens resumed there.
        ask("Course/coursejoincourse?CourseId=1&token=" + token());
        ask("Course/pushcoursespeed?CourseLessenId=2&token=" + token());
        CurriculumPlayerActivity player = openCourse();
        waitFor("the second lesson", () -> (server.httpUrl() + "uploads/lesson-2.mp4").equals(playing(player)));
        click(player, R.id.tv_sum);
        tapItem(fragment(player, CataLogFragment.class).getView().findViewById(R.id.lv_zhan), "第1节  第一课 器械认识");
        assertEquals(server.httpUrl() + "uploads/lesson-1.mp4", playing(player));
    }

    @Test
    public void aTrainerWhoseIdentityIsUnderReviewCannotEnrol() {
        // Edits the stub's profile before login, so the stored isAuth becomes 2.
        server.userByPhone(TRAINER).getAsJsonObject("profile").addProperty("isauth", "2");
        logIn(TRAINER);
        waitFor("the profile", () -> "2".equals(prefs("loginUser").getString("isAuth", "")));
        CurriculumPlayerActivity player = openCourse();
        tap(shown(fragment(player, CurriculumDetailsFragment.class).getView(), "报名"));
        // The enrol tap gets a notice dialog instead, and isjoin stays 0.
        assertNotNull(withText(dialog(), "我知道了"));
        assertEquals(0, course().get("isjoin").getAsInt());
    }
}

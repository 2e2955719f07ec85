package com.easefun.polyvsdk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.easefun.polyvsdk.activity.CurriculumPlayerActivity;
import com.easefun.polyvsdk.fragment.CurriculumDetailsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1500dp")
public class CourseTest extends PlayerTestBase {

    private JsonObject course() {
        return ask("Course/courseinfo?CourseId=1&token=" + prefs("loginUser").getString("token", "")).getAsJsonObject("data");
    }

    @Test
    public void aTrainerEnrolsLikesFollowsAndStudiesACourse() {
        CurriculumPlayerActivity player = open(CurriculumPlayerActivity.class, "CourseId", "1", "TeacherId", "1");
        View details = fragment(player, CurriculumDetailsFragment.class).getView();
        waitFor("the course", () -> "外科缝合技术".equals(text(details, R.id.txt_title)));
        waitFor("the teacher", () -> "孙教授".equals(text(details, R.id.txt_name)));
        click(details, R.id.txt_collectnum);
        waitFor("the like", () -> course().get("iszan").getAsInt() == 1);
        click(details, R.id.img_type_guanzhu);
        waitFor("the follow", () -> "1".equals(ask("CourseVideos/teacherinfo?TeacherId=1&token=" + prefs("loginUser").getString("token", "")).getAsJsonObject("data").get("isinterest").getAsString()));
        waitFor("isAuth", () -> "1".equals(prefs("loginUser").getString("isAuth", "")));
        click(details, R.id.btn_baoming);
        waitFor("the enrolment", () -> course().get("isjoin").getAsInt() == 1);
        click(details, R.id.btn_xuexi);
    }
}

/*
 * Holds one catalog entry: a lesson's id, title, duration, video and an over value, all plain
 * strings that are stored and read back unchanged. It does not implement Serializable.
 */
package com.easefun.polyvsdk.bean;

public class CataLogBean {
    /**
     * Kept as text, so any arithmetic on durations needs parsing by the caller.
     */
    private String duration;
    private String CourseLessenId;
    private String CourseLessenTitle;
    private String video;


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCourseLessenId() {
        return CourseLessenId;
    }

    /**
     * Works without "this." only because the parameter starts lowercase; renaming it to match the
     * field would make the assignment write the parameter back to itself.
     */
    public void setCourseLessenId(String courseLessenId) {
        CourseLessenId = courseLessenId;
    }

    public String getCourseLessenTitle() {
        return CourseLessenTitle;
    }

    public void setCourseLessenTitle(String courseLessenTitle) {
        CourseLessenTitle = courseLessenTitle;
    }


    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    private String over;
}

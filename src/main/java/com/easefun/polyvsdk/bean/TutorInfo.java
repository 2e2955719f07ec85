/*
 * Plain holder for one row of the tutor list, mixing the tutor's profile with the data of one
 * video, live or course item. Which fields a row fills depends on rcType, and the rest stay null.
 * Setters store values unchanged and getters return them with no parsing, so numeric-looking
 * values such as joinnum and duration stay strings.
 */
package com.easefun.polyvsdk.bean;

/**
 * One row of the tutor screen: rcType picks the row layout (tutor header, tab bar, video, live
 * or course), chooseNum the selected tab; the other fields are the tutor's and the item's data.
 */
public class TutorInfo {
    /**
     * Starts at 0 when never set, so a row built without setRcType takes whatever layout 0 is;
     * nothing here rejects values outside the known layouts.
     */
    private int rcType;
    /**
     * Index of the selected tab, 0 by default; only the tab bar row is described as using it, but
     * every row carries the field.
     */
    private int chooseNum;
    private String name;
    private String work;
    private String hospital;
    private String content;
    /**
     * The tutor id is held as a String, not a number, so any comparison with it must use equals.
     */
    private String teacherId;
    private String photo;
    /**
     * isinterest and playstatus are kept as text, so callers compare strings rather than booleans
     * or ints.
     */
    private String isinterest;
    private String video;
    private String img;
    /**
     * The item ids courseVideoId, operationLiveId, channelId and courseId are separate fields; a
     * row for one kind of item leaves the others null unless they are set.
     */
    private String courseVideoId;
    private String duration;
    private String title;
    private String operationLiveId;
    private String important;
    private String channelId;
    private String playstatus;
    /**
     * starttime is raw text; nothing here converts it to a date.
     */
    private String starttime;
    private String courseId;
    private String joinnum;
    private String type;

    public int getRcType() {
        return rcType;
    }

    public void setRcType(int rcType) {
        this.rcType = rcType;
    }

    public int getChooseNum() {
        return chooseNum;
    }

    /**
     * Changing chooseNum only changes this object; redrawing the row is up to whoever holds it.
     */
    public void setChooseNum(int chooseNum) {
        this.chooseNum = chooseNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIsinterest() {
        return isinterest;
    }

    public void setIsinterest(String isinterest) {
        this.isinterest = isinterest;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOperationLiveId() {
        return operationLiveId;
    }

    public void setOperationLiveId(String operationLiveId) {
        this.operationLiveId = operationLiveId;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPlaystatus() {
        return playstatus;
    }

    public void setPlaystatus(String playstatus) {
        this.playstatus = playstatus;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getJoinnum() {
        return joinnum;
    }

    public void setJoinnum(String joinnum) {
        this.joinnum = joinnum;
    }

    public void setType(String type) {
        this.type = type;
    }
}

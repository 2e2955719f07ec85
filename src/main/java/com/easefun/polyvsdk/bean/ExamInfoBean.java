/*
 * Holds one record of exam or training-item data as plain fields, each with a getter and a setter,
 * plus a nested SpotlList type for the entries kept in spotlLists. No method computes, checks or
 * converts anything. Each setter stores exactly what it receives and each getter returns it, so
 * all meaning comes from the code that fills and reads the object. Scores and times are kept
 * mostly as Strings, with a few ints and one float. No constructor is declared, so fields start as
 * null, 0 or 0.0f until set.
 */
package com.easefun.polyvsdk.bean;

import java.util.List;

public class ExamInfoBean {
    private String content;
    /**
     * allScore and examScpre are Strings, so any arithmetic on them needs parsing by the caller,
     * and null means the value was never set.
     */
    private String allScore;
    private String examTtitle;
    private String examScpre;
    /**
     * examtype, isExamItem, trainItemStatus and itemType are plain ints with no range check here;
     * an unset one reads as 0, which cannot be told apart from a real 0.
     */
    private int examtype;
    private String timeGroup;
    private String realTime;
    /**
     * The only float field; it defaults to 0.0f and is stored as given, while realTime above it is
     * kept as text.
     */
    private float avgTime;
    private String optionTitle;
    private String urls;//视频课程上传地址
    private String levelTitle;
    /**
     * Holds whatever list reference setSpotlLists receives without copying it, so later changes to
     * the caller's list show through getSpotlLists; it stays null until set.
     */
    private List<SpotlList> spotlLists;
    private String trainItemTitle;
    private int isExamItem;
    private int trainItemStatus;
    private String trainStageTitle;
    private String appointmentDate;//约定日期
    private String equipment;//使用器械
    /**
     * An int, while realTime is a String; the two are separate fields and nothing here keeps them
     * in step.
     */
    private int realTrainTime;
    private String trainerName;
    private String comment;
    private int itemType;//项目类型

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAllScore() {
        return allScore;
    }

    public void setAllScore(String allScore) {
        this.allScore = allScore;
    }

    public String getExamTtitle() {
        return examTtitle;
    }

    public void setExamTtitle(String examTtitle) {
        this.examTtitle = examTtitle;
    }

    public String getExamScpre() {
        return examScpre;
    }

    public void setExamScpre(String examScpre) {
        this.examScpre = examScpre;
    }

    public int getExamtype() {
        return examtype;
    }

    public void setExamtype(int examtype) {
        this.examtype = examtype;
    }

    public String getTimeGroup() {
        return timeGroup;
    }

    public void setTimeGroup(String timeGroup) {
        this.timeGroup = timeGroup;
    }

    public float getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(float avgTime) {
        this.avgTime = avgTime;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public List<SpotlList> getSpotlLists() {
        return spotlLists;
    }

    public void setSpotlLists(List<SpotlList> spotlLists) {
        this.spotlLists = spotlLists;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getTrainItemTitle() {
        return trainItemTitle;
    }

    public void setTrainItemTitle(String trainItemTitle) {
        this.trainItemTitle = trainItemTitle;
    }

    public int getIsExamItem() {
        return isExamItem;
    }

    public void setIsExamItem(int isExamItem) {
        this.isExamItem = isExamItem;
    }

    public int getTrainItemStatus() {
        return trainItemStatus;
    }

    public void setTrainItemStatus(int trainItemStatus) {
        this.trainItemStatus = trainItemStatus;
    }

    public String getTrainStageTitle() {
        return trainStageTitle;
    }

    public void setTrainStageTitle(String trainStageTitle) {
        this.trainStageTitle = trainStageTitle;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public int getRealTrainTime() {
        return realTrainTime;
    }

    public void setRealTrainTime(int realTrainTime) {
        this.realTrainTime = realTrainTime;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Declared static, so instances need no enclosing ExamInfoBean; each holds remarks, a time
     * kept both as text and as an int, and a position.
     */
    public static class SpotlList  {
        private String spotRemarks;
        /**
         * spotTime and spotTimeSecond are set independently and neither is converted into the
         * other, so a caller who reads both must set both.
         */
        private String spotTime;
        /**
         * Public and also reached through getPos and setPos, so direct field writes and setter
         * calls change the same value.
         */
        public int pos;
        private int spotTimeSecond;

        public int getSpotTimeSecond() {
            return spotTimeSecond;
        }

        public void setSpotTimeSecond(int spotTimeSecond) {
            this.spotTimeSecond = spotTimeSecond;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getSpotTime() {
            return spotTime;
        }

        public void setSpotTime(String spotTime) {
            this.spotTime = spotTime;
        }

        public String getSpotRemarks() {
            return spotRemarks;
        }

        public void setSpotRemarks(String spotRemarks) {
            this.spotRemarks = spotRemarks;
        }
    }
}

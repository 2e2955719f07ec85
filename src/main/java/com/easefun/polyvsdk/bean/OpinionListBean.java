/*
 * Plain holder for one feedback record and its attachments; setters store values as given and
 * getters return them unchanged. The record can be filled through two sets of setters, since
 * setQuestion, setQuestionTime and setAnswer write problemContent, submitTime and replyContent.
 * Readers therefore use the getters named after those fields, and whichever setter for the same
 * field runs last wins.
 */
package com.easefun.polyvsdk.bean;

import java.util.List;

/**
 * One problem feedback (问题反馈) record with its reply and deal state and its attached images
 * and videos.
 */
public class OpinionListBean {
    private int trainerProblemReplyId;
    /**
     * Names and titles are display text; nothing here validates or trims them.
     */
    private String submitAdminName;
    private String trainCenterTitle;
    private String problemType;
    private String problemContent;
    /**
     * submitTime is stored as text and never parsed, so ordering by it depends on the string
     * format of whoever sets it.
     */
    private String submitTime;
    /**
     * Both status fields start at 0 when never set; the bean itself gives no meaning to the
     * numbers.
     */
    private int replyStatus;
    private String replyContent;
    private int dealStatus;
    private String dealContent;
    /**
     * Null until setListBeanItems is called, and the getter returns that same list, so callers
     * must check for null before iterating.
     */
    private List<OpinionListBeanItem> listBeanItems;

    public int getTrainerProblemReplyId() {
        return trainerProblemReplyId;
    }

    public void setTrainerProblemReplyId(int trainerProblemReplyId) {
        this.trainerProblemReplyId = trainerProblemReplyId;
    }

    public String getSubmitAdminName() {
        return submitAdminName;
    }

    public void setSubmitAdminName(String submitAdminName) {
        this.submitAdminName = submitAdminName;
    }

    public String getTrainCenterTitle() {
        return trainCenterTitle;
    }

    public void setTrainCenterTitle(String trainCenterTitle) {
        this.trainCenterTitle = trainCenterTitle;
    }

    public String getProblemType() {
        return problemType;
    }

    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public String getProblemContent() {
        return problemContent;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getDealContent() {
        return dealContent;
    }

    public void setDealContent(String dealContent) {
        this.dealContent = dealContent;
    }

    /**
     * The feedback list fills the same record through question, questionTime and answer; they are
     * the problem content, submit time and reply content.
     */
    public void setQuestion(String question) {
        // Overwrites any value set earlier through setProblemContent; there is no matching
        // getQuestion.
        this.problemContent = question;
    }

    public void setQuestionTime(String questionTime) {
        this.submitTime = questionTime;
    }

    public void setAnswer(String answer) {
        this.replyContent = answer;
    }

    public List<OpinionListBeanItem> getListBeanItems() {
        return listBeanItems;
    }

    public void setListBeanItems(List<OpinionListBeanItem> listBeanItems) {
        this.listBeanItems = listBeanItems;
    }


    /**
     * One attachment: type 0 is an image (img is the picture), any other type a video (img is its
     * cover, aliPlayUrl the stream).
     */
    public static class OpinionListBeanItem {
        /**
         * Starts at 0, which by the rule above makes an item an image until setType says
         * otherwise.
         */
        private int type;
        private String img;
        /**
         * The duration is a raw string and is not computed from the video here.
         */
        private String duration;
        private String aliPlayUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getAliPlayUrl() {
            return aliPlayUrl;
        }

        public void setAliPlayUrl(String aliPlayUrl) {
            this.aliPlayUrl = aliPlayUrl;
        }
    }
}

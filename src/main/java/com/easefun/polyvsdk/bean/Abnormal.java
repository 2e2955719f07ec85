/*
 * Holds one abnormal record as plain fields, each with a getter and setter that store or return
 * the value unchanged, with no validation, conversion or logic linking fields together.
 */
package com.easefun.polyvsdk.bean;

public class Abnormal {
    /**
     * abnormalId, abnormalOrderId and the other int fields read 0 until set, so a 0 here cannot be
     * told apart from a value that was never filled in.
     */
    private int abnormalId;
    /**
     * Kept as an int rather than a boolean, and the class never interprets it, so the meaning of
     * each code is left to whoever reads it.
     */
    private int isOverrun;
    /**
     * The time fields (applyOrderTime, reportTime and abnormalDisposeTime) are plain Strings kept
     * exactly as set. Nothing parses or formats them, so comparing or ordering them depends on
     * their text form.
     */
    private String applyOrderTime;
    private String applyOrderNum;
    private String trainingTarget;
    private String playUrl;
    private int abnormalOrderId;
    /**
     * Learner, stage, centre and item fields are free text stored as given and stay null until a
     * setter runs.
     */
    private String learnerName;
    private String teachingStageTitle;
    private String trainStageTitle;
    private String trainCenterTitle;
    private String trainItemTitle;
    private String reportTime;
    private String learnerLevel;
    private String learnerJob;
    /**
     * The content, reason, measures, type and remark strings are independent of each other, and
     * setting one never fills or clears another.
     */
    private String abnormalContent;
    private String abnormalReason;
    private String abnormalMeasures;
    private String abnormal;
    private String abnormalRemark;
    private String abnormalType;
    /**
     * The dispose text, time and name fields describe handling of the record but are not checked
     * against the dispose id or type.
     */
    private String abnormalDisposeRemark;
    private String abnormalDisposeContent;
    private String abnormalDisposeTime;
    private String abnormalDisposeName;
    /**
     * disposeId, disposeType and dispose repeat the names and types found in AbnormalDispose, but
     * nothing here copies values between the two classes, so each object holds its own.
     */
    private int disposeId;
    private int disposeType;
    private String dispose;
    private String reportUserName;

    /**
     * Like every getter here, returns the stored reference directly, so a field that was never set
     * comes back as null.
     */
    public String getReportUserName() {
        return reportUserName;
    }

    public void setReportUserName(String reportUserName) {
        this.reportUserName = reportUserName;
    }

    public int getDisposeId() {
        return disposeId;
    }

    public void setDisposeId(int disposeId) {
        this.disposeId = disposeId;
    }

    public int getDisposeType() {
        return disposeType;
    }

    public void setDisposeType(int disposeType) {
        this.disposeType = disposeType;
    }

    public String getDispose() {
        return dispose;
    }

    public void setDispose(String dispose) {
        this.dispose = dispose;
    }

    public int getAbnormalId() {
        return abnormalId;
    }

    public void setAbnormalId(int abnormalId) {
        this.abnormalId = abnormalId;
    }

    public String getTrainingTarget() {
        return trainingTarget;
    }

    public void setTrainingTarget(String trainingTarget) {
        this.trainingTarget = trainingTarget;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getApplyOrderNum() {
        return applyOrderNum;
    }

    public void setApplyOrderNum(String applyOrderNum) {
        this.applyOrderNum = applyOrderNum;
    }

    public String getApplyOrderTime() {
        return applyOrderTime;
    }

    public void setApplyOrderTime(String applyOrderTime) {
        this.applyOrderTime = applyOrderTime;
    }

    public String getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public String getAbnormalRemark() {
        return abnormalRemark;
    }

    public void setAbnormalRemark(String abnormalRemark) {
        this.abnormalRemark = abnormalRemark;
    }

    public String getAbnormalType() {
        return abnormalType;
    }

    public void setAbnormalType(String abnormalType) {
        this.abnormalType = abnormalType;
    }

    public String getAbnormalDisposeRemark() {
        return abnormalDisposeRemark;
    }

    public void setAbnormalDisposeRemark(String abnormalDisposeRemark) {
        this.abnormalDisposeRemark = abnormalDisposeRemark;
    }

    public String getAbnormalDisposeContent() {
        return abnormalDisposeContent;
    }

    public void setAbnormalDisposeContent(String abnormalDisposeContent) {
        this.abnormalDisposeContent = abnormalDisposeContent;
    }

    public String getAbnormalDisposeTime() {
        return abnormalDisposeTime;
    }

    public void setAbnormalDisposeTime(String abnormalDisposeTime) {
        this.abnormalDisposeTime = abnormalDisposeTime;
    }

    public String getAbnormalDisposeName() {
        return abnormalDisposeName;
    }

    public void setAbnormalDisposeName(String abnormalDisposeName) {
        this.abnormalDisposeName = abnormalDisposeName;
    }

    public String getTrainStageTitle() {
        return trainStageTitle;
    }

    public void setTrainStageTitle(String trainStageTitle) {
        this.trainStageTitle = trainStageTitle;
    }

    public int getAbnormalOrderId() {
        return abnormalOrderId;
    }

    public void setAbnormalOrderId(int abnormalOrderId) {
        this.abnormalOrderId = abnormalOrderId;
    }

    public String getLearnerName() {
        return learnerName;
    }

    public void setLearnerName(String learnerName) {
        this.learnerName = learnerName;
    }

    public String getTeachingStageTitle() {
        return teachingStageTitle;
    }

    public void setTeachingStageTitle(String teachingStageTitle) {
        this.teachingStageTitle = teachingStageTitle;
    }

    public String getLearnerLevel() {
        return learnerLevel;
    }

    public void setLearnerLevel(String learnerLevel) {
        this.learnerLevel = learnerLevel;
    }

    public String getTrainCenterTitle() {
        return trainCenterTitle;
    }

    public void setTrainCenterTitle(String trainCenterTitle) {
        this.trainCenterTitle = trainCenterTitle;
    }

    public String getLearnerJob() {
        return learnerJob;
    }

    public void setLearnerJob(String learnerJob) {
        this.learnerJob = learnerJob;
    }

    /**
     * Returns the raw int with no mapping, so callers must know which values the source uses.
     */
    public int getIsOverrun() {
        return isOverrun;
    }

    public void setIsOverrun(int isOverrun) {
        this.isOverrun = isOverrun;
    }

    /**
     * The text is returned exactly as stored, with no date handling.
     */
    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getTrainItemTitle() {
        return trainItemTitle;
    }

    public void setTrainItemTitle(String trainItemTitle) {
        this.trainItemTitle = trainItemTitle;
    }

    public String getAbnormalContent() {
        return abnormalContent;
    }

    public void setAbnormalContent(String abnormalContent) {
        this.abnormalContent = abnormalContent;
    }

    public String getAbnormalReason() {
        return abnormalReason;
    }

    public void setAbnormalReason(String abnormalReason) {
        this.abnormalReason = abnormalReason;
    }

    public String getAbnormalMeasures() {
        return abnormalMeasures;
    }

    public void setAbnormalMeasures(String abnormalMeasures) {
        this.abnormalMeasures = abnormalMeasures;
    }
}

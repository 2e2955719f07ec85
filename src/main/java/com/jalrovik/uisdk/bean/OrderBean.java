/*
 * Holds the data of one training booking as a mutable record of identifiers, titles, names, times,
 * status strings, counters, flags and lists, each reached through a paired getter and setter. No
 * method computes, validates or derives anything. Each getter returns exactly what its setter last
 * stored, or the Java default (null, 0, 0L or false) when it was never set. Each setter writes
 * only its own field, so calls can happen in any order. Implementing Serializable lets a whole
 * instance be written and read back through Java serialization. That works only while every stored
 * list and map object is itself serializable. Equality is object identity, since equals and
 * hashCode are not overridden.
 */
package com.jalrovik.uisdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 订单实体bean
 *
 */
public class OrderBean implements Serializable {
    /**
     * Kept as a String, so ids compare with equals, not numerically. With no serialVersionUID
     * declared, Java computes the stream id from the class's shape, so adding or removing any
     * field here stops older serialized instances from loading.
     */
    private String applyOrderId;//ID
    private String trainCenterTitle;//培训中心
    private String teachingStageTitle;//教学阶段
    private String trainerName;//培训师姓名
    private String trainItemTitle;//	培训项目
    private String applyOrderTime;//	预约时间
    /**
     * This capitalised field's setter assigns it without this, because its parameter is spelled
     * lowercase. Getter-based tools name the property xyAccountTitle while field-based ones see
     * XyAccountTitle.
     */
    private String XyAccountTitle;
    private String applyOrderNote;//	备注
    private String trainStageTitle;//	培训阶段
    /**
     * Any text is accepted; nothing here limits it to the listed states, so callers must compare
     * strings exactly.
     */
    private String applyOrderStatus;//流程状态 已预约/开始预约/上课中
    private String reformistTrainerName;

    /**
     * Null until set. No other member reads or clears it when the status changes.
     */
    private String applyOrderCancelReason;//取消原因 取消或者结束培训订单
    private String learnerName;//学员姓名
    private String departmentTitle;//部门信息
    private String messageTitle;//消息标题
    private String messageTime;//消息插入时间
    private String trainItemId;
    private String departmentId;


    /**
     * A String rather than a boolean, so a seen check must compare its text value.
     */
    private String messageIsNew;//消息是否看过
    /**
     * Stored as a raw long with no unit conversion. An unset value reads as 0, which callers
     * cannot tell apart from an explicit 0.
     */
    private long applyOrderTimestamp;
    /**
     * Defaults to 0. The class never decrements it, so any countdown is done by the caller and
     * written back through setSurplusTime.
     */
    private long surplusTime;//等待倒计时时间
    private String teachingStageId;
    private String trainStageId;
    private String applyOrderIdCode;
    private String learnerJob;
    private String learnerLevel;
    private String XyAccountId;

    /**
     * A plain int with no range enforced here. An unset value and an explicit 0 read the same.
     */
    private int itemType;

    private String updateTime;
    private long overTimestamp;
    private String overTimeNote;
    /**
     * An int flag that defaults to 0; any int is accepted.
     */
    private int videoSaveOver;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so a change made through either one shows up in this bean. It is null until set.
     */
    private List<String> videoPlayUrlList;

    private String commentTime;
    private String commenttrainerName;
    private String commentteachingStageTitle;
    private String commentcommentContent;
    private String trackApplyOrderStatus;
    /**
     * The declared type is the List interface, so serializing this bean succeeds only if the
     * actual list object and each HashMap in it are serializable.
     */
    private List<HashMap<String,String>> expertEvaluateList;

    /**
     * Capitalised like XyAccountTitle, so setNewMessageNum reaches it without this.
     */
    private int NewMessageNum;
    /**
     * These counts are stored separately from any list. Nothing keeps commentSize or trackSize
     * equal to a list's size.
     */
    private int commentSize;
    private int trackSize;
    /**
     * Plain ints returned exactly as stored. No position math is done on them in this class.
     */
    private int trackX;
    private int commentX;
    private String learnerId;
    private String trainCenterId;
    private String applyOrderTimeRes;
    private String applyOrderComment;
    private String trackTitle;
    private String trackContent;
    private String trackTime;
    private String trainUseTime;
    private String vodTitle;
    /**
     * Held as text with no parsing, so its format is whatever the caller supplied.
     */
    private String applyStartTime;//	预约开始时间
    private String applyOrderPush;
    private int evaluationId;
    /**
     * Nothing keeps evaluationOverCount at or below evaluationCount. For example, a total of 3
     * with 5 done is stored as given.
     */
    private int evaluationCount;//	总评价数
    private int evaluationOverCount;//已评价专家数
    private int isExamStage;//是否是大考或小考
    private int applyOrderType;
    /**
     * Capitalised, so setPisExamStage assigns it without this, like the other capitalised fields.
     */
    private int PisExamStage;//大考预约是否显示已完成
    private int addType;//预约来源
    private int learnerIsInRoom;//学员是否在房间内
    private int trainIsOver;
    private int orderAddType;//来源类型
    private String meetingRoomNumber;
    private String videoPlayUrl;
    private String guideComment;
    /**
     * The same reference sharing as videoPlayUrlList applies: the getter returns the live list.
     */
    private List<String> guideImgList;
    private List<String> expertList;
    /**
     * No bound ties this index to expertList's size. For example, index 4 with a three-item list
     * is stored unchanged, so callers must range-check before calling get.
     */
    private int expertIndex;
    private int teacherCanCancel;
    private int isP;
    private String overrunTime;//超时编辑 信息 时间
    private String overrunName;//超时编辑信息 学员姓名
    private String overrunRemark;//超时编辑信息 备注
    private int hasEvaluate;
    private int isOverrun;//是否超时
    /**
     * The getter is isToday() and the setter is setToday, so bean introspection names the property
     * today, not isToday. It is false until set.
     */
    private boolean isToday;//是否是今天
    /**
     * The int default of 0 already matches the first listed state, so a fresh bean starts there
     * without any initialiser.
     */
    private int examOverTimeStatus;/*大考超时状态:
                                            （0：无操作，1：同意延时，2：已经结束）*/


    public boolean isToday() {
        return isToday;
    }

    /**
     * The parameter name today differs from the field name, so the plain assignment reaches the
     * field.
     */
    public void setToday(boolean today) {
        isToday = today;
    }

    public int getExamOverTimeStatus() {
        return examOverTimeStatus;
    }

    public void setExamOverTimeStatus(int examOverTimeStatus) {
        this.examOverTimeStatus = examOverTimeStatus;
    }

    public List<String> getVideoPlayUrlList() {
        return videoPlayUrlList;
    }

    /**
     * Stores the list exactly as passed, including null; no copy is taken.
     */
    public void setVideoPlayUrlList(List<String> videoPlayUrlList) {
        this.videoPlayUrlList = videoPlayUrlList;
    }

    public String getGuideComment() {
        return guideComment;
    }

    public void setGuideComment(String guideComment) {
        this.guideComment = guideComment;
    }

    public List<String> getGuideImgList() {
        return guideImgList;
    }

    public void setGuideImgList(List<String> guideImgList) {
        this.guideImgList = guideImgList;
    }

    public List<String> getExpertList() {
        return expertList;
    }

    public void setExpertList(List<String> expertList) {
        this.expertList = expertList;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    /**
     * Returns the live list, so editing one of its maps changes this bean's state.
     */
    public List<HashMap<String, String>> getExpertEvaluateList() {
        return expertEvaluateList;
    }

    public void setExpertEvaluateList(List<HashMap<String, String>> expertEvaluateList) {
        this.expertEvaluateList = expertEvaluateList;
    }

    public int getExpertIndex() {
        return expertIndex;
    }

    /**
     * Accepts any int, including negatives and values past the end of expertList.
     */
    public void setExpertIndex(int expertIndex) {
        this.expertIndex = expertIndex;
    }

    public int getTeacherCanCancel() {
        return teacherCanCancel;
    }

    public void setTeacherCanCancel(int teacherCanCancel) {
        this.teacherCanCancel = teacherCanCancel;
    }

    /**
     * Returns whatever int was last stored, or 0.
     */
    public int getIsP() {
        return isP;
    }

    public void setIsP(int isP) {
        this.isP = isP;
    }

    public String getOverrunTime() {
        return overrunTime;
    }

    public void setOverrunTime(String overrunTime) {
        this.overrunTime = overrunTime;
    }

    public String getOverrunName() {
        return overrunName;
    }

    public void setOverrunName(String overrunName) {
        this.overrunName = overrunName;
    }

    public String getOverrunRemark() {
        return overrunRemark;
    }

    public void setOverrunRemark(String overrunRemark) {
        this.overrunRemark = overrunRemark;
    }

    public int getHasEvaluate() {
        return hasEvaluate;
    }

    public void setHasEvaluate(int hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }

    public int getIsOverrun() {
        return isOverrun;
    }

    public void setIsOverrun(int isOverrun) {
        this.isOverrun = isOverrun;
    }

    /**
     * Declared among the methods but still an ordinary instance field, serialized like the rest.
     * It is null until setOverrunReason runs.
     */
    private String overrunReason;

    public String getOverrunReason() {
        return overrunReason;
    }

    public void setOverrunReason(String overrunReason) {
        this.overrunReason = overrunReason;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public long getOverTimestamp() {
        return overTimestamp;
    }

    /**
     * Stores the long unchanged, with no check against applyOrderTimestamp.
     */
    public void setOverTimestamp(long overTimestamp) {
        this.overTimestamp = overTimestamp;
    }

    public String getOverTimeNote() {
        return overTimeNote;
    }

    public void setOverTimeNote(String overTimeNote) {
        this.overTimeNote = overTimeNote;
    }

    public int getVideoSaveOver() {
        return videoSaveOver;
    }

    public void setVideoSaveOver(int videoSaveOver) {
        this.videoSaveOver = videoSaveOver;
    }

    public String getMeetingRoomNumber() {
        return meetingRoomNumber;
    }

    public void setMeetingRoomNumber(String meetingRoomNumber) {
        this.meetingRoomNumber = meetingRoomNumber;
    }

    public int getOrderAddType() {
        return orderAddType;
    }

    public void setOrderAddType(int orderAddType) {
        this.orderAddType = orderAddType;
    }

    public int getTrainIsOver() {
        return trainIsOver;
    }

    /**
     * Any int is kept. The class gives no meaning to values other than the default 0.
     */
    public void setTrainIsOver(int trainIsOver) {
        this.trainIsOver = trainIsOver;
    }

    public int getLearnerIsInRoom() {
        return learnerIsInRoom;
    }

    public void setLearnerIsInRoom(int learnerIsInRoom) {
        this.learnerIsInRoom = learnerIsInRoom;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public int getPisExamStage() {
        return PisExamStage;
    }

    /**
     * The parameter is spelled lowercase. If it were renamed to PisExamStage, the unqualified
     * assignment would write the parameter to itself and the field would stay 0.
     */
    public void setPisExamStage(int pisExamStage) {
        PisExamStage = pisExamStage;
    }

    public int getApplyOrderType() {
        return applyOrderType;
    }

    public void setApplyOrderType(int applyOrderType) {
        this.applyOrderType = applyOrderType;
    }

    public int getIsExamStage() {
        return isExamStage;
    }

    public void setIsExamStage(int isExamStage) {
        this.isExamStage = isExamStage;
    }

    public int getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount(int evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public int getEvaluationOverCount() {
        return evaluationOverCount;
    }

    public void setEvaluationOverCount(int evaluationOverCount) {
        this.evaluationOverCount = evaluationOverCount;
    }

    public int getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }

    public String getApplyOrderPush() {
        return applyOrderPush;
    }

    public void setApplyOrderPush(String applyOrderPush) {
        this.applyOrderPush = applyOrderPush;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public void setApplyStartTime(String applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    /**
     * Held as a String even though its codes are numbers. A code must be compared as text, for
     * example "6".equals(getMessageSendType()), not against the int 6.
     */
    private String messageSendType;/*消息来源类型
                                （3：教学管理，4：教学阶段评价,6：考试系统）*/


    public String getMessageSendType() {
        return messageSendType;
    }

    public void setMessageSendType(String messageSendType) {
        this.messageSendType = messageSendType;
    }

    /**
     * Returned exactly as stored; no layout or position work happens in this class.
     */
    public int getTrackX() {
        return trackX;
    }

    public void setTrackX(int trackX) {
        this.trackX = trackX;
    }

    public int getCommentX() {
        return commentX;
    }

    public void setCommentX(int commentX) {
        this.commentX = commentX;
    }

    public int getCommentSize() {
        return commentSize;
    }

    /**
     * Setting this does not touch any list, and no list change updates it.
     */
    public void setCommentSize(int commentSize) {
        this.commentSize = commentSize;
    }

    public int getTrackSize() {
        return trackSize;
    }

    public void setTrackSize(int trackSize) {
        this.trackSize = trackSize;
    }

    public String getTrainUseTime() {
        return trainUseTime;
    }

    public void setTrainUseTime(String trainUseTime) {
        this.trainUseTime = trainUseTime;
    }

    public String getApplyOrderComment() {
        return applyOrderComment;
    }

    public void setApplyOrderComment(String applyOrderComment) {
        this.applyOrderComment = applyOrderComment;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public void setTrackContent(String trackContent) {
        this.trackContent = trackContent;
    }

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    public String getTrackApplyOrderStatus() {
        return trackApplyOrderStatus;
    }

    /**
     * Kept apart from applyOrderStatus; setting one never changes the other.
     */
    public void setTrackApplyOrderStatus(String trackApplyOrderStatus) {
        this.trackApplyOrderStatus = trackApplyOrderStatus;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommenttrainerName() {
        return commenttrainerName;
    }

    public void setCommenttrainerName(String commenttrainerName) {
        this.commenttrainerName = commenttrainerName;
    }

    public String getCommentteachingStageTitle() {
        return commentteachingStageTitle;
    }

    public void setCommentteachingStageTitle(String commentteachingStageTitle) {
        this.commentteachingStageTitle = commentteachingStageTitle;
    }

    public String getCommentcommentContent() {
        return commentcommentContent;
    }

    /**
     * Accessor names follow the field's unusual casing, so name-based mapping must use
     * commentcommentContent exactly.
     */
    public void setCommentcommentContent(String commentcommentContent) {
        this.commentcommentContent = commentcommentContent;
    }

    public String getLearnerId() {
        return learnerId;
    }

    public void setLearnerId(String learnerId) {
        this.learnerId = learnerId;
    }

    public String getTrainCenterId() {
        return trainCenterId;
    }

    public void setTrainCenterId(String trainCenterId) {
        this.trainCenterId = trainCenterId;
    }

    public String getApplyOrderTimeRes() {
        return applyOrderTimeRes;
    }

    public void setApplyOrderTimeRes(String applyOrderTimeRes) {
        this.applyOrderTimeRes = applyOrderTimeRes;
    }

    public String getTrainStageTitle() {
        return trainStageTitle;
    }

    public void setTrainStageTitle(String trainStageTitle) {
        this.trainStageTitle = trainStageTitle;
    }

    public String getDepartmentTitle() {
        return departmentTitle;
    }

    public void setDepartmentTitle(String departmentTitle) {
        this.departmentTitle = departmentTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returned from the capitalised field, which is filled by the unqualified assignment in
     * setXyAccountId.
     */
    public String getXyAccountId() {
        return XyAccountId;
    }

    /**
     * The lowercase parameter xyAccountId differs from the field XyAccountId, which is why the
     * plain assignment reaches the field.
     */
    public void setXyAccountId(String xyAccountId) {
        XyAccountId = xyAccountId;
    }

    public String getApplyOrderIdCode() {
        return applyOrderIdCode;
    }

    public void setApplyOrderIdCode(String applyOrderIdCode) {
        this.applyOrderIdCode = applyOrderIdCode;
    }

    public String getLearnerJob() {
        return learnerJob;
    }

    public void setLearnerJob(String learnerJob) {
        this.learnerJob = learnerJob;
    }

    public String getLearnerLevel() {
        return learnerLevel;
    }

    public void setLearnerLevel(String learnerLevel) {
        this.learnerLevel = learnerLevel;
    }

    public String getTeachingStageId() {
        return teachingStageId;
    }

    public void setTeachingStageId(String teachingStageId) {
        this.teachingStageId = teachingStageId;
    }

    public String getTrainStageId() {
        return trainStageId;
    }

    public void setTrainStageId(String trainStageId) {
        this.trainStageId = trainStageId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getTrainItemId() {
        return trainItemId;
    }

    public void setTrainItemId(String trainItemId) {
        this.trainItemId = trainItemId;
    }


    /**
     * Returns the stored value unchanged, or 0L if it was never set.
     */
    public long getApplyOrderTimestamp() {
        return applyOrderTimestamp;
    }

    public void setApplyOrderTimestamp(long applyOrderTimestamp) {
        this.applyOrderTimestamp = applyOrderTimestamp;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    /**
     * Overwrites the countdown value; negative values are stored as given.
     */
    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    public int getNewMessageNum() {
        return NewMessageNum;
    }

    /**
     * Writes the capitalised field through an unqualified assignment, relying on the parameter's
     * lowercase spelling.
     */
    public void setNewMessageNum(int newMessageNum) {
        NewMessageNum = newMessageNum;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessageIsNew() {
        return messageIsNew;
    }

    /**
     * Any string, including null, is stored as given.
     */
    public void setMessageIsNew(String messageIsNew) {
        this.messageIsNew = messageIsNew;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getApplyOrderId() {
        return applyOrderId;
    }

    /**
     * Replaces the id without touching applyOrderIdCode; the two fields are independent.
     */
    public void setApplyOrderId(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public String getLearnerName() {
        return learnerName;
    }

    public void setLearnerName(String learnerName) {
        this.learnerName = learnerName;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public String getReformistTrainerName() {
        return reformistTrainerName;
    }

    public void setReformistTrainerName(String reformistTrainerName) {
        this.reformistTrainerName = reformistTrainerName;
    }

    public String getTrainCenterTitle() {
        return trainCenterTitle;
    }

    public void setTrainCenterTitle(String trainCenterTitle) {
        this.trainCenterTitle = trainCenterTitle;
    }

    public String getTeachingStageTitle() {
        return teachingStageTitle;
    }

    public void setTeachingStageTitle(String teachingStageTitle) {
        this.teachingStageTitle = teachingStageTitle;
    }

    public String getTrainItemTitle() {
        return trainItemTitle;
    }

    public void setTrainItemTitle(String trainItemTitle) {
        this.trainItemTitle = trainItemTitle;
    }

    public String getApplyOrderTime() {
        return applyOrderTime;
    }

    public void setApplyOrderTime(String applyOrderTime) {
        this.applyOrderTime = applyOrderTime;
    }

    public String getXyAccountTitle() {
        return XyAccountTitle;
    }

    /**
     * This assignment relies on case. Renaming the parameter to XyAccountTitle would shadow the
     * field and leave it null.
     */
    public void setXyAccountTitle(String xyAccountTitle) {
        XyAccountTitle = xyAccountTitle;
    }

    public String getApplyOrderNote() {
        return applyOrderNote;
    }

    public void setApplyOrderNote(String applyOrderNote) {
        this.applyOrderNote = applyOrderNote;
    }

    public String getApplyOrderCancelReason() {
        return applyOrderCancelReason;
    }

    /**
     * Stores the reason without changing applyOrderStatus, so callers set both when cancelling.
     */
    public void setApplyOrderCancelReason(String applyOrderCancelReason) {
        this.applyOrderCancelReason = applyOrderCancelReason;
    }

    public String getApplyOrderStatus() {
        return applyOrderStatus;
    }

    /**
     * Only this field changes. No other member reads applyOrderStatus, so nothing else in the bean
     * reacts to it.
     */
    public void setApplyOrderStatus(String applyOrderStatus) {
        this.applyOrderStatus = applyOrderStatus;
    }
}

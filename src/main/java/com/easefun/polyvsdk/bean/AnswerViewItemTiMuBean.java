/*
 * Describes one question with its title, type and status, its list of AnswerViewItemBean options,
 * the user's selected answers, the true answers, the analysis text and video details. It is a
 * plain Serializable holder: each field is stored and returned as given, and checking answers or
 * matching options to selections is left to callers.
 */
package com.easefun.polyvsdk.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerViewItemTiMuBean implements Serializable {
    /**
     * isAnswer, isTure and isOver are independent booleans that all start false; no setter updates
     * any of the others.
     */
    private boolean isAnswer;
    private boolean isTure;
    private boolean isOver;
    /**
     * selectedList, imgList, AnswerDUO and ExamSubjectTrueAnswer are all null until set, so
     * callers must null-check before iterating.
     */
    private List<String> selectedList;
    private List<String> imgList;
    /**
     * For the whole bean to serialize, this list and its elements must be serializable. The
     * elements are AnswerViewItemBean, which is Serializable, and the list class itself depends on
     * what the caller supplies.
     */
    private List<AnswerViewItemBean> answerViewItemBeanList;
    private int ExamSubjectId;
    private String type;
    private String status;
    private String title;
    private boolean from;
    private String orders;
    private List<String> AnswerDUO;

    /**
     * Kept as strings with no comparison logic here, so matching against selectedList or AnswerDUO
     * is done elsewhere.
     */
    private List<String> ExamSubjectTrueAnswer;
    private String ExamSubjectAnalysis;
    private String ExamSubjectOrders;

    private String isCourseInfo;

    /**
     * Both stored as text and never parsed, so any numeric meaning is up to their readers.
     */
    private String startDrop;
    private String endDrop;
    private String note;
    private String videoId;
    private String videoImg;

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public boolean isFrom() {
        return from;
    }

    public void setFrom(boolean from) {
        this.from = from;
    }

    /**
     * Returns the stored list itself, so adding, removing or selecting options through it changes
     * this bean.
     */
    public List<AnswerViewItemBean> getAnswerViewItemBeanList() {
        return answerViewItemBeanList;
    }

    public List<String> getAnswerDUO() {
        return AnswerDUO;
    }

    public void setAnswerDUO(List<String> answerDUO) {
        AnswerDUO = answerDUO;
    }

    public boolean isTure() {
        return isTure;
    }

    public void setTure(boolean ture) {
        isTure = ture;
    }

    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show up here too.
     */
    public void setAnswerViewItemBeanList(List<AnswerViewItemBean> answerViewItemBeanList) {
        this.answerViewItemBeanList = answerViewItemBeanList;
    }

    /**
     * An int id that reads 0 until set.
     */
    public int getExamSubjectId() {
        return ExamSubjectId;
    }

    public void setExamSubjectId(int examSubjectId) {
        ExamSubjectId = examSubjectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * Returns the stored reference; a null return means no selection list was ever set, which is
     * not the same as an empty selection.
     */
    public List<String> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    /**
     * Returns the stored reference unchanged, so changes through it alter this bean.
     */
    public List<String> getExamSubjectTrueAnswer() {
        return ExamSubjectTrueAnswer;
    }

    public void setExamSubjectTrueAnswer(List<String> examSubjectTrueAnswer) {
        ExamSubjectTrueAnswer = examSubjectTrueAnswer;
    }

    public String getExamSubjectAnalysis() {
        return ExamSubjectAnalysis;
    }

    public void setExamSubjectAnalysis(String examSubjectAnalysis) {
        ExamSubjectAnalysis = examSubjectAnalysis;
    }

    public String getExamSubjectOrders() {
        return ExamSubjectOrders;
    }

    public void setExamSubjectOrders(String examSubjectOrders) {
        ExamSubjectOrders = examSubjectOrders;
    }

    public String getIsCourseInfo() {
        return isCourseInfo;
    }

    public void setIsCourseInfo(String isCourseInfo) {
        this.isCourseInfo = isCourseInfo;
    }

    public String getStartDrop() {
        return startDrop;
    }

    public void setStartDrop(String startDrop) {
        this.startDrop = startDrop;
    }

    public String getEndDrop() {
        return endDrop;
    }

    public void setEndDrop(String endDrop) {
        this.endDrop = endDrop;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}

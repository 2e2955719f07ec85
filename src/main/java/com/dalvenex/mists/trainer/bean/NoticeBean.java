/*
 * Holds text fields for one notice: the names of the people involved, center, stage and item
 * titles, and the apply order time, note, cancel reason and status, all as Strings. Each accessor
 * reads or overwrites one private field with no checks, so unset fields read as null.
 */
package com.dalvenex.mists.trainer.bean;

public class NoticeBean {

	/**
	 * @return the trainItemTitle
	 */
	public String getTrainItemTitle() {
		return trainItemTitle;
	}

	/**
	 * @param trainItemTitle
	 *            the trainItemTitle to set
	 */
	public void setTrainItemTitle(String trainItemTitle) {
		this.trainItemTitle = trainItemTitle;
	}

	private String learnerName;
	private String trainerName;
	private String reformistTrainerName;
	private String trainCenterTitle;
	private String teachingStageTitle;
	private String trainItemTitle;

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

	private String applyOrderTime;
	/**
	 * The field name is capitalised while its accessors are getXyAccountTitle and
	 * setXyAccountTitle. The setter assigns without this because its lowercase parameter name
	 * differs from the field.
	 */
	private String XyAccountTitle;
	private String applyOrderNote;
	/**
	 * The cancel reason is stored independently of the status, and nothing here clears it when the
	 * status changes.
	 */
	private String applyOrderCancelReason;
	/**
	 * applyOrderStatus is a String, so status checks must compare text; the bean defines no set of
	 * allowed values.
	 */
	private String applyOrderStatus;

	public String getApplyOrderTime() {
		return applyOrderTime;
	}

	public void setApplyOrderTime(String applyOrderTime) {
		this.applyOrderTime = applyOrderTime;
	}

	public String getXyAccountTitle() {
		return XyAccountTitle;
	}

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

	public void setApplyOrderCancelReason(String applyOrderCancelReason) {
		this.applyOrderCancelReason = applyOrderCancelReason;
	}

	public String getApplyOrderStatus() {
		return applyOrderStatus;
	}

	public void setApplyOrderStatus(String applyOrderStatus) {
		this.applyOrderStatus = applyOrderStatus;
	}

}

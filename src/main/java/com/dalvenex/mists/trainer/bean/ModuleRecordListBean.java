/*
 * Holds display values for one list record: a count, names and titles as Strings, plus an
 * isShowTitle flag, each reached only through its getter and setter.
 */
package com.dalvenex.mists.trainer.bean;

public class ModuleRecordListBean {

	/**
	 * useNum is a String, so a count held here must be parsed before any arithmetic.
	 */
	private String useNum;

	public String getUseNum() {
		return useNum;
	}

	public void setUseNum(String useNum) {
		this.useNum = useNum;
	}

	/**
	 * The flag defaults to false, and with the isShowTitle and setShowTitle names, bean tools see
	 * the property as showTitle.
	 */
	public boolean isShowTitle() {
		return isShowTitle;
	}

	public void setShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}
	private boolean isShowTitle;

	public String getTrainCenterTitle() {
		return trainCenterTitle;
	}

	public void setTrainCenterTitle(String trainCenterTitle) {
		this.trainCenterTitle = trainCenterTitle;
	}

	public String getUserTime() {
		return userTime;
	}

	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}

	private String trainCenterTitle ;
	private String userTime ;

	public String getFrigTitle() {
		return frigTitle;
	}

	public void setFrigTitle(String frigTitle) {
		this.frigTitle = frigTitle;
	}

	public String getLearnerName() {
		return learnerName;
	}

	public void setLearnerName(String learnerName) {
		this.learnerName = learnerName;
	}

	public String getModuleTitle() {
		return moduleTitle;
	}

	public void setModuleTitle(String moduleTitle) {
		this.moduleTitle = moduleTitle;
	}

	private String frigTitle ;
	private String learnerName ;
	private String moduleTitle ;

}

/*
 * Carries one assessment record: scores, levels, timings, notes, names and the scoring rules
 * behind them, held both as a list and as a single CutScoreRule. Many fields are public and also
 * have getters and setters, so a value can be read or written either directly or through its
 * accessor with the same effect. The class and its nested CutScoreRule implement Serializable,
 * letting a whole bean be written out as one object graph, rules included. No method computes
 * anything; each accessor returns or overwrites one field.
 */
package com.dalvenex.mists.trainer.bean;

import java.io.Serializable;
import java.util.List;

public class AssessmentBean implements Serializable {

	/**
	 * Fixing the version id at 1L keeps older serialized AssessmentBean streams readable after
	 * compatible field changes; without it the JVM would derive an id from the class shape and
	 * reject them.
	 */
	private static final long serialVersionUID = 1L;
	public String startTime;
	public String endTime;
	public String id;
	public String evaSubjectLevelType;
	public String evaSubjectLevel;
	/**
	 * For serialization to succeed, the List implementation placed here at run time must itself be
	 * Serializable, as must every CutScoreRule in it.
	 */
	public List<CutScoreRule> cutScoreRuleArray;
	/**
	 * Public, with accessors isFail and setFail, so bean tools see the property as fail; direct
	 * field access and the accessors reach the same value.
	 */
	public boolean isFail;
	public String pid;
	public String evaSubjectPid;
	public String hyperlinks;
	public String cutScoreType;
	public String evaSubjectNote;
	public String evaSubjectFuTitle;
	public String evaSubjectId;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * Public int that defaults to 0 until set, reachable directly or through getTIMES and
	 * setTIMES.
	 */
	public int TIMES ;


	public String getAllFen() {
		return allFen;
	}

	public void setAllFen(String allFen) {
		this.allFen = allFen;
	}

	public int getIsHistory() {
		return isHistory;
	}

	public void setIsHistory(int isHistory) {
		this.isHistory = isHistory;
	}

	/**
	 * isHistory and allFen are declared after their accessors; placement does not change
	 * behaviour.
	 */
	private int isHistory ;

	private String allFen;

	/*交互结束规则*/
	private String pTitle ;
	public int getP1() {
		return p1;
	}

	public void setP1(int p1) {
		this.p1 = p1;
	}

	public int getP2() {
		return p2;
	}

	public void setP2(int p2) {
		this.p2 = p2;
	}

	public int getP3() {
		return p3;
	}

	public void setP3(int p3) {
		this.p3 = p3;
	}

	public String getpTitle() {
		return pTitle;
	}

	public void setpTitle(String pTitle) {
		this.pTitle = pTitle;
	}

	/**
	 * p1, p2 and p3 are independent ints defaulting to 0; nothing here relates them to each other
	 * or to pTitle.
	 */
	private int p1 ;
	private int p2 ;
	private int p3 ;
	/**
	 * 是否显示全部分值
	 */
	private boolean isShowAll ;

	/**
	 * Accessor names follow the boolean bean pattern, so the property reads as showAll even though
	 * the field is isShowAll.
	 */
	public boolean isShowAll() {
		return isShowAll;
	}

	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	public String getFen() {
		return Fen;
	}

	public void setFen(String fen) {
		Fen = fen;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTcutScore() {
		return TcutScore;
	}

	public void setTcutScore(String tcutScore) {
		TcutScore = tcutScore;
	}

	public String getTlevelTitle() {
		return TlevelTitle;
	}

	public void setTlevelTitle(String tlevelTitle) {
		TlevelTitle = tlevelTitle;
	}

	public String getTrainerName() {
		return trainerName;
	}

	public void setTrainerName(String trainerName) {
		this.trainerName = trainerName;
	}

	public String getCutScoreTitle() {
		return cutScoreTitle;
	}

	public void setCutScoreTitle(String cutScoreTitle) {
		this.cutScoreTitle = cutScoreTitle;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getOptionTitle() {
		return optionTitle;
	}

	public void setOptionTitle(String optionTitle) {
		this.optionTitle = optionTitle;
	}

	public String getFuHe() {
		return fuHe;
	}

	public void setFuHe(String fuHe) {
		this.fuHe = fuHe;
	}

	public String getOtherNote() {
		return otherNote;
	}

	public void setOtherNote(String otherNote) {
		this.otherNote = otherNote;
	}

	public String getEvaluationTitle() {
		return evaluationTitle;
	}

	public void setEvaluationTitle(String evaluationTitle) {
		this.evaluationTitle = evaluationTitle;
	}

	public boolean isT() {
		return isT;
	}

	public void setT(boolean isT) {
		this.isT = isT;
	}

	public String getLevelTitle() {
		return levelTitle;
	}

	public void setLevelTitle(String levelTitle) {
		this.levelTitle = levelTitle;
	}

	public String getRealTime() {
		return realTime;
	}

	public void setRealTime(String realTime) {
		this.realTime = realTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * There are two setUseTime overloads, one taking boolean for isUseTime and one taking String
	 * for useTime. The compiler picks by argument type, so passing a String never touches the
	 * boolean flag and the reverse; getUseTime returns the String while isUseTime returns the
	 * flag.
	 */
	public boolean isUseTime() {
		return isUseTime;
	}

	public void setUseTime(boolean isUseTime) {
		this.isUseTime = isUseTime;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getLevelNote() {
		return levelNote;
	}

	public void setLevelNote(String levelNote) {
		this.levelNote = levelNote;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	/**
	 * 人体模型
	 */

	private int checkId;

	/**
	 * checkId is an int, unlike the String ids elsewhere in this class, and no method here links
	 * it to them.
	 */
	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	private String allTime;

	public String getAllTime() {
		return allTime;
	}

	public void setAllTime(String allTime) {
		this.allTime = allTime;
	}

	/**
	 * fenTime, miaoTime and timeNums are ints stored beside the String allTime and useTime;
	 * nothing here converts between them, so each must be set separately.
	 */
	private int fenTime;

	public int getFenTime() {
		return fenTime;
	}

	public void setFenTime(int fenTime) {
		this.fenTime = fenTime;
	}

	private int miaoTime;

	public int getMiaoTime() {
		return miaoTime;
	}

	public void setMiaoTime(int miaoTime) {
		this.miaoTime = miaoTime;
	}




	/**
	 * koufenStr, junzhiStr and numStr are held as ready strings; the bean does no parsing or
	 * formatting of them.
	 */
	private String koufenStr;

	public String getKoufenStr() {
		return koufenStr;
	}

	public void setKoufenStr(String koufenStr) {
		this.koufenStr = koufenStr;
	}

	private String junzhiStr;

	public String getJunzhiStr() {
		return junzhiStr;
	}

	public void setJunzhiStr(String junzhiStr) {
		this.junzhiStr = junzhiStr;
	}

	private String numStr;

	public String getNumStr() {
		return numStr;
	}

	public void setNumStr(String numStr) {
		this.numStr = numStr;
	}

	/**
	 * totalScore is an int while score and Fen are Strings, so any arithmetic across them must
	 * parse the strings outside this class.
	 */
	private int totalScore;
	/**
	 * 评语
	 */
	private String note;

	/**
	 * 用时
	 */
	private String useTime;
	private boolean isUseTime;

	public int getTimeNums() {
		return timeNums;
	}

	public void setTimeNums(int timeNums) {
		this.timeNums = timeNums;
	}

	private int timeNums;
	/**
	 * 实操时间
	 */
	private String realTime;
	/**
	 * 0：空项/考核规则为空，1不合格，2：合格
	 */
	private String level;
	private String levelNote;
	/**
	 * 0：空，1不合格， 2：合格视情况
	 */
	private String optionTitle;
	/**
	 * 得分
	 */
	private String score;
	/**
	 * 考核规则name
	 */
	private String cutScoreTitle;
	/**
	 * 分值
	 */
	private String Fen;
	/**
	 * 考核等级
	 */
	private String TlevelTitle;

	private String trainerName;

	/**
	 * 考核规则ID
	 */
	private String TcutScore;
	/**
	 * 考评标题
	 */
	private String levelTitle;

	private String evaluationTitle;

	private String fuHe;
	private String otherNote;
	private boolean isT;

	private String learnerName;
	private String trainCenterTitle;

	public boolean isFail() {
		return isFail;
	}

	public void setFail(boolean isFail) {
		this.isFail = isFail;
	}

	public int getTIMES() {
		return TIMES;
	}

	public void setTIMES(int times) {
		TIMES = times;
	}

	/**
	 * cutScoreRule is a single rule held apart from cutScoreRuleArray; setting one does not update
	 * the other.
	 */
	public CutScoreRule getCutScoreRule() {
		return cutScoreRule;
	}

	public void setCutScoreRule(CutScoreRule cutScoreRule) {
		this.cutScoreRule = cutScoreRule;
	}

	/**
	 * 请求没通过时带回来的分值详情
	 */
	public CutScoreRule cutScoreRule;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * 详情的图片
	 */
	public String urls ;

	public String getUrls() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	/**
	 * ItemType is private and capitalised, reached only through getItemType and setItemType, and
	 * defaults to 0.
	 */
	private int ItemType ;

	public int getItemType() {
		return ItemType;
	}

	public void setItemType(int itemType) {
		ItemType = itemType;
	}

	public String getLearnerName() {
		return learnerName;
	}

	public void setLearnerName(String learnerName) {
		this.learnerName = learnerName;
	}

	public String getTrainCenterTitle() {
		return trainCenterTitle;
	}

	public void setTrainCenterTitle(String trainCenterTitle) {
		this.trainCenterTitle = trainCenterTitle;
	}

	public String applyOrderTime;
	public String trainingTarget;

	public String getApplyOrderTime() {
		return applyOrderTime;
	}

	public void setApplyOrderTime(String applyOrderTime) {
		this.applyOrderTime = applyOrderTime;
	}

	public String getTrainingTarget() {
		return trainingTarget;
	}

	public void setTrainingTarget(String trainingTarget) {
		this.trainingTarget = trainingTarget;
	}

	/*考试类型*/
	public String examType;

	public String getExamType() {
		return examType;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String evaSubjectTitle;

	public String getEvaSubjectTitle() {
		return evaSubjectTitle;
	}

	public void setEvaSubjectTitle(String evaSubjectTitle) {
		this.evaSubjectTitle = evaSubjectTitle;
	}

	public String getEvaSubjectLevelType() {
		return evaSubjectLevelType;
	}

	public void setEvaSubjectLevelType(String evaSubjectLevelType) {
		this.evaSubjectLevelType = evaSubjectLevelType;
	}

	public String getEvaSubjectLevel() {
		return evaSubjectLevel;
	}

	public void setEvaSubjectLevel(String evaSubjectLevel) {
		this.evaSubjectLevel = evaSubjectLevel;
	}

	public String getCutScoreType() {
		return cutScoreType;
	}

	public void setCutScoreType(String cutScoreType) {
		this.cutScoreType = cutScoreType;
	}

	public String getHyperlinks() {
		return hyperlinks;
	}

	public void setHyperlinks(String hyperlinks) {
		this.hyperlinks = hyperlinks;
	}

	public String getEvaSubjectNote() {
		return evaSubjectNote;
	}

	public void setEvaSubjectNote(String evaSubjectNote) {
		this.evaSubjectNote = evaSubjectNote;
	}

	/**
	 * delScore is public with no accessors, so it is reachable only as a field, and bean tools
	 * that work through getters and setters will not see it.
	 */
	public double delScore ;

	public String timeTitle;

	public String getTimeTitle() {
		return timeTitle;
	}

	public void setTimeTitle(String timeTitle) {
		this.timeTitle = timeTitle;
	}

	public List<CutScoreRule> getCutScoreRuleArray() {
		return cutScoreRuleArray;
	}

	public void setCutScoreRuleArray(List<CutScoreRule> cutScoreRuleArray) {
		this.cutScoreRuleArray = cutScoreRuleArray;
	}

	public String getEvaSubjectFuTitle() {
		return evaSubjectFuTitle;
	}

	public void setEvaSubjectFuTitle(String evaSubjectFuTitle) {
		this.evaSubjectFuTitle = evaSubjectFuTitle;
	}

	public String getEvaSubjectId() {
		return evaSubjectId;
	}

	public void setEvaSubjectId(String evaSubjectId) {
		this.evaSubjectId = evaSubjectId;
	}

	public String getEvaSubjectPid() {
		return evaSubjectPid;
	}

	public void setEvaSubjectPid(String evaSubjectPid) {
		this.evaSubjectPid = evaSubjectPid;
	}

	/**
	 * Static nested, so a CutScoreRule carries no hidden reference to an outer AssessmentBean and
	 * serializes on its own. It declares no serialVersionUID, so the JVM derives one from the
	 * class shape; adding or removing members changes that id and makes earlier serialized rules
	 * fail to load.
	 */
	public static class CutScoreRule implements Serializable {

		private boolean isCheck;
		private String levelTitle;
		private String optionTitle;
		private String cutScore;
		// 考核规则必须 ： 1按照分值， 2、按照分值区间段 3、按照次数
		private String cutScoreType;
		// 1是增加  2 是减少
		private String cutTimesType;

		/**
		 * smallTime and bigTime are Strings while startTime and addTime are ints; no check here
		 * keeps smallTime below bigTime or ties the two pairs together.
		 */
		private String smallTime;
		private String bigTime;

		private int startTime;
		private int addTime;
		public int getStartTime() {
			return startTime;
		}

		public void setStartTime(int startTime) {
			this.startTime = startTime;
		}

		public int getAddTime() {
			return addTime;
		}

		public void setAddTime(int addTime) {
			this.addTime = addTime;
		}

		public String getOptionTitle() {
			return optionTitle;
		}

		public void setOptionTitle(String optionTitle) {
			this.optionTitle = optionTitle;
		}

		public String getCutScoreType() {
			return cutScoreType;
		}

		public void setCutScoreType(String cutScoreType) {
			this.cutScoreType = cutScoreType;
		}

		public String getCutTimesType() {
			return cutTimesType;
		}

		public void setCutTimesType(String cutTimesType) {
			this.cutTimesType = cutTimesType;
		}

		public String getSmallTime() {
			return smallTime;
		}

		public void setSmallTime(String smallTime) {
			this.smallTime = smallTime;
		}

		public String getBigTime() {
			return bigTime;
		}

		public void setBigTime(String bigTime) {
			this.bigTime = bigTime;
		}

		public String getCutScore() {
			return cutScore;
		}

		public void setCutScore(String cutScore) {
			this.cutScore = cutScore;
		}

		/**
		 * isCheck and setCheck follow the boolean accessor pattern, so bean tools see the property
		 * as check.
		 */
		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

		public String getLevelTitle() {
			return levelTitle;
		}

		public void setLevelTitle(String levelTitle) {
			this.levelTitle = levelTitle;
		}


		/**
		 * cutScoreAll is a double defaulting to 0.0, so an unset total and a real zero look the
		 * same.
		 */
		private double cutScoreAll;



		/* 合格分 1， 不合格分 2 */

		private int cutScoreAllStatus;


		/**
		 * cutScoreAllStatus defaults to 0 when unset, a value outside the two codes documented on
		 * the field.
		 */
		public int getCutScoreAllStatus() {
			return cutScoreAllStatus;
		}

		public void setCutScoreAllStatus(int cutScoreAllStatus) {
			this.cutScoreAllStatus = cutScoreAllStatus;
		}

		public double getCutScoreAll() {
			return cutScoreAll;
		}

		public void setCutScoreAll(double cutScoreAll) {
			this.cutScoreAll = cutScoreAll;
		}
	}
}

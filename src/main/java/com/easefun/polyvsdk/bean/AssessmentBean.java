/*
 * Holds the data for one assessment record as a mutable, serializable bean. Every method only
 * stores or returns a field, with no checks, parsing or derived values, so a read returns exactly
 * what was last written, and a fresh instance reports null, 0 or false everywhere. Two static
 * nested types hang off it: UseTime entries are kept in a list, and CutScoreRule entries are kept
 * both as a single rule and as a list. Many fields are also public, so direct writes and setter
 * calls share the same storage. Several scores and times are held as text that readers must parse
 * themselves.
 */
package com.easefun.polyvsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 考核模块Bean
 */
public class AssessmentBean implements Serializable {

    /**
     * Fixed at 1 so the stream identifier stays the same when fields are added or removed. An
     * older serialized bean then still loads, and any field it lacks comes back as its default
     * value. Change this only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text, like several scores and times in this bean, so no number formatting or range
     * check happens here.
     */
    private String junzhiStr; //用时
    private int totalScore;
    private int checkId;

    public int getLastLevel() {
        return lastLevel;
    }

    public void setLastLevel(int lastLevel) {
        this.lastLevel = lastLevel;
    }

    /**
     * Nothing ties allTime to fenTime and miaoTime below. Each is set on its own, so a caller that
     * changes one must keep the others in step itself.
     */
    private String allTime;
    private int fenTime;
    private int miaoTime;
    /**
     * A new bean reports 0 here. This int is unrelated to the text field level further down.
     */
    private int lastLevel;
    private String score;
    private String levelTitle;
    /**
     * This text field shares its setter name with the boolean flag isUseTime. setUseTime(String)
     * writes here, while setUseTime(boolean) writes the flag, and Java picks between them by the
     * argument's static type.
     */
    private String useTime;
    private int timeNums;

    public String getDescribe() {
        return describe;
    }

    private String describe;

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Plain int with no range check. A new bean reports 0 until setStatus is called.
     */
    private int status;
    private String levelNote;
    private String cutScoreTitle;
    /**
     * A new bean reports 0, the first of the listed kinds, until setItemType is called. The
     * accessors are getItemType and setItemType even though the field name is capitalized.
     */
    private int ItemType; //操作类型(0: 技术类理论类 1 :技术类 2 :理论类)
    private String numStr; //统计

    public String getAdminList() {
        return adminList;
    }

    public void setAdminList(String adminList) {
        this.adminList = adminList;
    }

    private String adminList;
    private String koufenStr;  //扣分
    public int getTIMES() {
        return TIMES;
    }

    public void setTIMES(int TIMES) {
        this.TIMES = TIMES;
    }

    /**
     * Public, so code may assign it directly as well as through setTIMES. Both paths write this
     * one field.
     */
    public int TIMES;
    private int p1;
    private int p2;
    private int p3;
    private String pTitle; //维度类型
    /**
     * Null until set, so a reader must check before iterating. When the bean is serialized this
     * list is written with it, so the list implementation and every element it holds must be
     * serializable.
     */
    private List<UseTime> useTimeList; //考核中用时
    private String Fen;
    private String TcutScore; //理论分数
    private String TlevelTitle;//自信心
    /**
     * Public, and also reachable through getUrls and setUrls.
     */
    public String urls;
    /**
     * A new bean reports 0, the first of the two documented values, until setIsHistory is called.
     */
    private int isHistory; //(0 是否显示mz   1 否显示more_img)
    private String allFen;
    /**
     * Read with isT() and written with setT(boolean). It starts false.
     */
    private boolean isT; //是否显示用时统计

    public String getTrainerProblemReplyId() {
        return trainerProblemReplyId;
    }

    public void setTrainerProblemReplyId(String trainerProblemReplyId) {
        this.trainerProblemReplyId = trainerProblemReplyId;
    }

    private String trainerProblemReplyId;
    /**
     * Read with isUseTime() and written with the boolean overload of setUseTime. It is separate
     * from the text field useTime.
     */
    private boolean isUseTime;
    private String optionTitle; //考核类型(结肠镜,息肉)
    private String trainerName;

    public boolean isSetTeachConfigRB() {
        return isSetTeachConfigRB;
    }

    /**
     * The setter name repeats "Set" because the field itself begins with "is". The plain
     * assignment reaches the field because the parameter name differs from it.
     */
    public void setSetTeachConfigRB(boolean setTeachConfigRB) {
        isSetTeachConfigRB = setTeachConfigRB;
    }

    private boolean isSetTeachConfigRB; //形管是否显示设置按钮
    /**
     * Stored as an int, not a boolean, and exposed through getIsSetTeachConfig and
     * setIsSetTeachConfig. A new bean reports 0.
     */
    private int isSetTeachConfig; //是否升级结肠镜
    private String setTeachConfigTime; //升级时间
    private String teachTimesAfterSet; //升级后完成任务数
    private String evaluationTitle;
    private String realTime; //每段实时用时


    public String getJunzhiStr() {
        return junzhiStr;
    }

    public void setJunzhiStr(String junzhiStr) {
        this.junzhiStr = junzhiStr;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getCheckId() {
        return checkId;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    public String getAllTime() {
        return allTime;
    }

    public void setAllTime(String allTime) {
        this.allTime = allTime;
    }

    public int getFenTime() {
        return fenTime;
    }

    public void setFenTime(int fenTime) {
        this.fenTime = fenTime;
    }

    public int getMiaoTime() {
        return miaoTime;
    }

    public void setMiaoTime(int miaoTime) {
        this.miaoTime = miaoTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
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

    public String getCutScoreTitle() {
        return cutScoreTitle;
    }

    public void setCutScoreTitle(String cutScoreTitle) {
        this.cutScoreTitle = cutScoreTitle;
    }

    public String getKoufenStr() {
        return koufenStr;
    }

    public void setKoufenStr(String koufenStr) {
        this.koufenStr = koufenStr;
    }

    public String getNumStr() {
        return numStr;
    }

    public void setNumStr(String numStr) {
        this.numStr = numStr;
    }

    public int getTimeNums() {
        return timeNums;
    }

    public void setTimeNums(int timeNums) {
        this.timeNums = timeNums;
    }

    /**
     * Returns the public field isFail declared further down, so a direct write such as bean.isFail
     * = true is seen here immediately.
     */
    public boolean isFail() {
        return isFail;
    }

    public void setFail(boolean fail) {
        isFail = fail;
    }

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

    /**
     * The accessor names keep a lowercase p after get and set. Any code that looks them up by name
     * must use getpTitle and setpTitle.
     */
    public String getpTitle() {
        return pTitle;
    }

    public void setpTitle(String pTitle) {
        this.pTitle = pTitle;
    }

    public List<UseTime> getUseTimeList() {
        return useTimeList;
    }

    /**
     * Keeps the very list passed in, not a copy. Later changes the caller makes to that list
     * therefore show up through getUseTimeList.
     */
    public void setUseTimeList(List<UseTime> useTimeList) {
        this.useTimeList = useTimeList;
    }

    /**
     * One timing entry for useTimeList, made of an int duration, a text label, a text deduction
     * and a selection flag. As a static nested class it holds no link to an enclosing bean, so it
     * can be built and serialized on its own. It declares no serialVersionUID, so its stream
     * identifier is computed from the class shape and changes whenever its members change.
     */
    public static class UseTime implements Serializable {
        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        /**
         * Separate from the outer bean's text useTime. Here the value is an int and starts at 0.
         */
        private int useTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        private String content;

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        /**
         * Read with isClick() and written with setClick(boolean). It starts false.
         */
        private boolean isClick;

        public String getKouFen() {
            return kouFen;
        }

        public void setKouFen(String kouFen) {
            this.kouFen = kouFen;
        }

        private String kouFen;
    }

    public String getFen() {
        return Fen;
    }

    /**
     * Writes the capitalized field without "this.". That works only because the parameter name
     * starts lowercase; renaming the parameter to Fen would turn the line into a self-assignment.
     */
    public void setFen(String fen) {
        Fen = fen;
    }

    public String getTcutScore() {
        return TcutScore;
    }

    /**
     * Same case-sensitivity rule as setFen: the lowercase parameter keeps this assignment aimed at
     * the field TcutScore.
     */
    public void setTcutScore(String tcutScore) {
        TcutScore = tcutScore;
    }

    public String getTlevelTitle() {
        return TlevelTitle;
    }

    public void setTlevelTitle(String tlevelTitle) {
        TlevelTitle = tlevelTitle;
    }

    /**
     * A text value kept apart from lastLevel and levelTitle. Setting one of them leaves the others
     * unchanged.
     */
    private String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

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

    public boolean isT() {
        return isT;
    }

    public void setT(boolean t) {
        isT = t;
    }

    public boolean isUseTime() {
        return isUseTime;
    }

    /**
     * Inside this overload the parameter useTime shadows the String field of the same name. The
     * assignment therefore writes only the boolean isUseTime and leaves the text field alone.
     */
    public void setUseTime(boolean useTime) {
        isUseTime = useTime;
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

    /**
     * Declared after its accessors; field order has no effect on how the bean behaves.
     */
    private String fuHe;

    public String getTrainerName() {
        return trainerName;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public boolean isJian() {
        return isJian;
    }

    public void setJian(boolean jian) {
        isJian = jian;
    }

    /**
     * Read with isJian() and written with setJian(boolean). It starts false.
     */
    private boolean isJian;
    //复习

    public String getAvgTimeList() {
        return avgTimeList;
    }

    public void setAvgTimeList(String avgTimeList) {
        this.avgTimeList = avgTimeList;
    }

    private String avgTimeList;

    public int getIsSetTeachConfig() {
        return isSetTeachConfig;
    }

    public void setIsSetTeachConfig(int isSetTeachConfig) {
        this.isSetTeachConfig = isSetTeachConfig;
    }

    public String getSetTeachConfigTime() {
        return setTeachConfigTime;
    }

    public void setSetTeachConfigTime(String setTeachConfigTime) {
        this.setTeachConfigTime = setTeachConfigTime;
    }

    public String getTeachTimesAfterSet() {
        return teachTimesAfterSet;
    }

    public void setTeachTimesAfterSet(String teachTimesAfterSet) {
        this.teachTimesAfterSet = teachTimesAfterSet;
    }


    /**
     * Describes one deduction rule. The outer bean keeps one rule in cutScoreRule and many in
     * cutScoreRuleArray, and the two are not linked, so setting one leaves the other as it was.
     * Its levelTitle, optionTitle and cutScoreType are separate from the outer fields of the same
     * names, and its startTime is an int while the outer one is text. Like UseTime, it declares no
     * serialVersionUID.
     */
    public static class CutScoreRule implements Serializable{
        private boolean isCheck; //是否选择
        private String levelTitle; //自信心等级
        /**
         * Both this and addTime are ints that start at 0, and no code here checks how they relate
         * to each other.
         */
        private int startTime; //分段 开始时间
        private int addTime; //分段时间
        private String cutScoreType; //练习考核专用
        private String cutScore; //扣分
        /**
         * The only double in this rule; the single deduction value cutScore is kept as text.
         */
        private double cutScoreAll; //扣分总分数
        /**
         * A new rule reports 0, which is neither listed type, so a check against 1 or 2 matches
         * nothing until the setter is called.
         */
        private int cutTimesType; //分类型 1: 结肠镜 2:息肉
        /**
         * Both segment times are stored as text and are not compared with the int startTime or
         * addTime.
         */
        private String smallTime; //小部位分段时间
        private String bigTime; //大部位分段时间
        /**
         * A new rule reports 0, outside the two documented states, until setCutScoreAllStatus is
         * called.
         */
        private int cutScoreAllStatus; //分数状态 1：正常 2：不通过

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

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getLevelTitle() {
            return levelTitle;
        }

        public void setLevelTitle(String levelTitle) {
            this.levelTitle = levelTitle;
        }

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

        /**
         * Belongs to the rule alone; the outer bean's optionTitle is a different field.
         */
        private String optionTitle;

        public String getCutScoreType() {
            return cutScoreType;
        }

        public void setCutScoreType(String cutScoreType) {
            this.cutScoreType = cutScoreType;
        }

        public String getCutScore() {
            return cutScore;
        }

        public void setCutScore(String cutScore) {
            this.cutScore = cutScore;
        }

        public int getCutTimesType() {
            return cutTimesType;
        }

        public void setCutTimesType(int cutTimesType) {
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
    }

    private boolean isJiGeTYPE5;
    /**
     * Kept as a double, unlike the text score fields, and it starts at 0.0.
     */
    private double optionScore; //总分额
    private int timeK;
    private int timeJ;
    private String aliPlayUrl; //阿里云播放地址
    private boolean isXia; //是否展开

    public String getNeedleList() {
        return needleList;
    }

    public void setNeedleList(String needleList) {
        this.needleList = needleList;
    }

    private String needleList;

    public String getHyperlinks() {
        return hyperlinks;
    }

    public void setHyperlinks(String hyperlinks) {
        this.hyperlinks = hyperlinks;
    }

    public String getEvaluationTitle() {
        return evaluationTitle;
    }

    public void setEvaluationTitle(String evaluationTitle) {
        this.evaluationTitle = evaluationTitle;
    }

    /**
     * Public, so it can be written directly or through setEvaluationId.
     */
    public String evaluationId;

    public String getEvaluationId() {
        return evaluationId;
    }
    /**
     * Returns the public field pid declared further down.
     */
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }

    private String h5JsonReq;
    private String h5JsonRsq;
    private String note;//最佳实践原因

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getApplyOrderId() {
        return applyOrderId;
    }

    public void setApplyOrderId(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }
    public String getApplyOrderIdCode() {
        return applyOrderIdCode;
    }

    public void setApplyOrderIdCode(String applyOrderIdCode) {
        this.applyOrderIdCode = applyOrderIdCode;
    }
    public String getOtherNote() {
        return otherNote;
    }

    public void setOtherNote(String otherNote) {
        this.otherNote = otherNote;
    }

    private String otherNote; //有多个验证
    public int getItemType() {
        return ItemType;
    }

    /**
     * Like setFen, this relies on case: the lowercase parameter keeps the assignment aimed at the
     * field ItemType.
     */
    public void setItemType(int itemType) {
        ItemType = itemType;
    }
    public boolean isXia() {
        return isXia;
    }

    public void setXia(boolean xia) {
        isXia = xia;
    }
    public boolean isJiGeTYPE5() {
        return isJiGeTYPE5;
    }

    public void setJiGeTYPE5(boolean jiGeTYPE5) {
        isJiGeTYPE5 = jiGeTYPE5;
    }
    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    /**
     * Read with isShowAll() and written with setShowAll(boolean). It starts false.
     */
    private boolean isShowAll;
    public String getAliPlayUrl() {
        return aliPlayUrl;
    }

    public void setAliPlayUrl(String aliPlayUrl) {
        this.aliPlayUrl = aliPlayUrl;
    }
    public double getOptionScore() {
        return optionScore;
    }

    public void setOptionScore(double optionScore) {
        this.optionScore = optionScore;
    }
    public String getH5JsonReq() {
        return h5JsonReq;
    }

    public void setH5JsonReq(String h5JsonReq) {
        this.h5JsonReq = h5JsonReq;
    }

    public String getH5JsonRsq() {
        return h5JsonRsq;
    }

    public void setH5JsonRsq(String h5JsonRsq) {
        this.h5JsonRsq = h5JsonRsq;
    }
    public int getTimeJ() {
        return timeJ;
    }

    public void setTimeJ(int timeJ) {
        this.timeJ = timeJ;
    }
    public int getTimeK() {
        return timeK;
    }

    public void setTimeK(int timeK) {
        this.timeK = timeK;
    }

    /**
     * This field has no getter or setter in this class, so it is read and written only as a public
     * field. It starts at 0.0.
     */
    public double delScore;

    /**
     * Shared by direct access and by isFail and setFail; both paths see the same value.
     */
    public boolean isFail;

    /**
     * Public, and separate from the private applyOrderIdCode declared further down.
     */
    public String applyOrderId;
    /**
     * Text here, while CutScoreRule keeps its own startTime as an int.
     */
    public String startTime;
    public String endTime;
    public String qualityComment; //提问前主评语
    /**
     * The field is a String, so the numbered codes are held as text and must be compared with
     * equals, not ==.
     */
    public String qualityType; //提问前1优秀/2良好/3不足
    public String qualityName;




    public String hyperlinks; //资源连接
    public String pid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Public, and also reachable through getId and setId.
     */
    public String id;

    /**
     * Independent of the cutScoreType field inside CutScoreRule.
     */
    public String cutScoreType;
 //得分类型

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String examType; //内部考核类型

    public String  applyOrderTime;//申请时间
    public String  trainingTarget;//培训目标
    public String  learnerName;//学员名称
    public String  trainCenterTitle;//申请中心名称

    /**
     * Null until set, so callers must check before reading the rule's fields.
     */
    public CutScoreRule getCutScoreRule() {
        return cutScoreRule;
    }

    public void setCutScoreRule(CutScoreRule cutScoreRule) {
        this.cutScoreRule = cutScoreRule;
    }

    public List<CutScoreRule> getCutScoreRuleArray() {
        return cutScoreRuleArray;
    }

    public void setCutScoreRuleArray(List<CutScoreRule> cutScoreRuleArray) {
        this.cutScoreRuleArray = cutScoreRuleArray;
    }

    /**
     * Public and stored by reference, so a direct assignment or the setter replaces the whole
     * list. It is null until one of them runs.
     */
    public List<CutScoreRule> cutScoreRuleArray;

    public CutScoreRule cutScoreRule;

    private String applyOrderIdCode;

    public String getEvaSubjectTitle() {
        return evaSubjectTitle;
    }

    public void setEvaSubjectTitle(String evaSubjectTitle) {
        this.evaSubjectTitle = evaSubjectTitle;
    }

    /**
     * Every evaSubject field, including the id, pid and level values, is public and held as text.
     */
    public String evaSubjectTitle;
    public String evaSubjectLevelType;
    public String evaSubjectLevel;
    public String evaSubjectPid;
    public String evaSubjectId;
    public String evaSubjectFuTitle;
    public String evaSubjectNote;

    /**
     * Public; getTimeTitle and setTimeTitle touch the same field.
     */
    public String timeTitle; //原因

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }
    /**
     * Returns the outer text startTime, not the int kept in any CutScoreRule.
     */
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





    public String getEvaSubjectNote() {
        return evaSubjectNote;
    }

    public void setEvaSubjectNote(String evaSubjectNote) {
        this.evaSubjectNote = evaSubjectNote;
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

    public String getTrainingTarget() {
        return trainingTarget;
    }

    public void setTrainingTarget(String trainingTarget) {
        this.trainingTarget = trainingTarget;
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

    public String getApplyOrderTime() {
        return applyOrderTime;
    }

    public void setApplyOrderTime(String applyOrderTime) {
        this.applyOrderTime = applyOrderTime;
    }

    public String getQualityComment() {
        return qualityComment;
    }

    public void setQualityComment(String qualityComment) {
        this.qualityComment = qualityComment;
    }

    public String getQualityType() {
        return qualityType;
    }

    public void setQualityType(String qualityType) {
        this.qualityType = qualityType;
    }

    public String getQualityName() {
        return qualityName;
    }

    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

}

/*
 * Carries the fields of one appointment entry, plus its schedule as a list of nested TimeItem
 * slots. Each getter returns its field as set and each setter overwrites it with no checks, so
 * unset int fields read as 0 and unset String or list fields read as null.
 */
package com.dalvenex.mists.trainer.bean;

import java.util.List;

public class AppointmentIndexBean {

    private int id;

    private String learnerId;
    private String trainCenterId;
    /**
     * itemType is numeric, while itmeName and itemTitle are separate strings; nothing here keeps
     * the three in agreement, so whoever fills the bean must set each one.
     */
    private int itemType ;
    private String itmeName;
    private String moduleNum;

    /**
     * moduleNumT is an int kept apart from the String moduleNum; neither setter updates the other,
     * so the two can disagree if only one is set.
     */
    private int moduleNumT ;

    private String studentName;
    private String timeCansel;

    /**
     * getTimeItemList and setTimeItemList pass this list by reference with no copy and no null
     * check. A caller that changes the returned list changes this bean's schedule, and an empty
     * list and null are different states to handle.
     */
    private List<TimeItem> timeItemList;

    private String trainItemTitle ;

    /**
     * appointmentType defaults to 0 when never set, so reading the field alone cannot tell 0 from
     * unset.
     */
    private int appointmentType ;
    private String helpStartTime;

    public List<TimeItem> getTimeItemList() {
        return timeItemList;
    }

    public void setTimeItemList(List<TimeItem> timeItemList) {
        this.timeItemList = timeItemList;
    }

    /**
     * Static nested class, so a TimeItem holds no reference to an enclosing AppointmentIndexBean
     * and can be created and kept on its own.
     */
    public static class TimeItem{
        private int timeStatus;
        private int appointmentTimeId;
        private String timeTitle;
        /**
         * Start and end are plain ints with no check that start is not after end; any ordering
         * rule rests on whoever sets them.
         */
        private int appointmentStartTime;
        private int appointmentEndTime;
        private String equipmentTitle;

        public int getTimeStatus() {
            return timeStatus;
        }

        public void setTimeStatus(int timeStatus) {
            this.timeStatus = timeStatus;
        }

        public int getAppointmentTimeId() {
            return appointmentTimeId;
        }

        public void setAppointmentTimeId(int appointmentTimeId) {
            this.appointmentTimeId = appointmentTimeId;
        }

        public String getTimeTitle() {
            return timeTitle;
        }

        public void setTimeTitle(String timeTitle) {
            this.timeTitle = timeTitle;
        }

        public int getAppointmentStartTime() {
            return appointmentStartTime;
        }

        public void setAppointmentStartTime(int appointmentStartTime) {
            this.appointmentStartTime = appointmentStartTime;
        }

        public int getAppointmentEndTime() {
            return appointmentEndTime;
        }

        public void setAppointmentEndTime(int appointmentEndTime) {
            this.appointmentEndTime = appointmentEndTime;
        }

        public String getEquipmentTitle() {
            return equipmentTitle;
        }

        public void setEquipmentTitle(String equipmentTitle) {
            this.equipmentTitle = equipmentTitle;
        }
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Declared after its accessors; field order in Java does not affect access, so getItemTitle
     * and setItemTitle behave the same wherever this line sits.
     */
    private String itemTitle;
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItmeName() {
        return itmeName;
    }

    public void setItmeName(String itmeName) {
        this.itmeName = itmeName;
    }

    public String getModuleNum() {
        return moduleNum;
    }

    public void setModuleNum(String moduleNum) {
        this.moduleNum = moduleNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTimeCansel() {
        return timeCansel;
    }

    public void setTimeCansel(String timeCansel) {
        this.timeCansel = timeCansel;
    }

    public String getTrainItemTitle() {
        return trainItemTitle;
    }

    public void setTrainItemTitle(String trainItemTitle) {
        this.trainItemTitle = trainItemTitle;
    }

    public int getModuleNumT() {
        return moduleNumT;
    }

    public void setModuleNumT(int moduleNumT) {
        this.moduleNumT = moduleNumT;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public String getHelpStartTime() {
        return helpStartTime;
    }

    public void setHelpStartTime(String helpStartTime) {
        this.helpStartTime = helpStartTime;
    }
}

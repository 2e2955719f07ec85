/*
 * Holds the fields of one list row as plain strings and ints: a title, an int itemType, names and
 * titles for a trainer, centre, teaching stage and train item, the apply order's time, note,
 * cancel reason and status, and an optional list of nested GVItemBean entries. Every getter
 * returns the stored field and every setter overwrites it with no checks, so null and empty values
 * pass through unchanged.
 */
package com.dalvenex.mists.trainer.bean;

import java.util.List;

public class ShouModuleBean {
    private String title;
    /**
     * Unlike the other fields this is an int, so code that branches on it sees 0 for a bean whose
     * type was never set, not null.
     */
    private int itemType;
    private String trainerName;
    private String reformistTrainerName;
    private String trainCenterTitle;
    private String teachingStageTitle;
    private String trainItemTitle;
    /**
     * Time, status and the other apply order values are kept as strings, so no parsing or format
     * check happens here; whatever text is set is returned as is.
     */
    private String applyOrderTime;
    private String XyAccountTitle;
    private String applyOrderNote;
    private String applyOrderCancelReason;
    private String applyOrderStatus;
    private List<GVItemBean> gvItemBeanList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GVItemBean> getGvItemBeanList() {
        return gvItemBeanList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getGvItemBeanList.
     */
    public void setGvItemBeanList(List<GVItemBean> gvItemBeanList) {
        this.gvItemBeanList = gvItemBeanList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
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
     * The field name starts with a capital letter, so the assignment needs no this prefix to tell
     * it from the lowercase parameter.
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

    public void setApplyOrderCancelReason(String applyOrderCancelReason) {
        this.applyOrderCancelReason = applyOrderCancelReason;
    }

    public String getApplyOrderStatus() {
        return applyOrderStatus;
    }

    public void setApplyOrderStatus(String applyOrderStatus) {
        this.applyOrderStatus = applyOrderStatus;
    }

    /**
     * Static nested class, so an entry can be created without an outer ShouModuleBean; like the
     * outer bean, its int type defaults to 0.
     */
    public static class GVItemBean {
        private String childUrl;
        private int type;
        private String img;
        private String title;

        public String getChildUrl() {
            return childUrl;
        }

        public void setChildUrl(String childUrl) {
            this.childUrl = childUrl;
        }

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

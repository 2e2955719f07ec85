package com.easefun.polyvsdk.bean;

import java.util.List;

/**
 * One row of an investigation (调查) form. itemType 0 is the header (name, unit, class,
 * duration), 1 a score entry, 2 a choice among itemInvestigationList, 3 the submit row. Only the
 * answer (score, scroeOrder) is set by the form.
 */
public class InvestigationDetailsBean {
    private int itemType;
    private String name;
    private String hospital;
    private String title;
    private String duration;
    private String titleT;
    private String isNull;
    /**
     * Apart from score and scroeOrder, no field has a setter, so code using this class can only
     * read them. scroeOrder reads 0 until set.
     */
    private String score;
    private int scroeOrder;
    private List<ItemInvestigation> itemInvestigationList;

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getHospital() {
        return hospital;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getTitleT() {
        return titleT;
    }

    public String getIsNull() {
        return isNull;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getScroeOrder() {
        return scroeOrder;
    }

    public void setScroeOrder(int scroeOrder) {
        this.scroeOrder = scroeOrder;
    }

    /**
     * Returns the held list itself, so a change made through it changes this row.
     */
    public List<ItemInvestigation> getItemInvestigationList() {
        return itemInvestigationList;
    }

    /**
     * One option of a choice row.
     */
    public static class ItemInvestigation {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

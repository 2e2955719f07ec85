/*
 * Describes one answer option of a question: its id and text, whether it is correct, whether its
 * question is single choice, and whether it is currently selected, all as plain fields with
 * accessors.
 */
package com.easefun.polyvsdk.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets options, and lists of them held by AnswerViewItemTiMuBean, go
 * through Java serialization along with their question.
 */
public class AnswerViewItemBean implements Serializable{
    /**
     * An int with default 0; the class itself never reads it.
     */
    private  int itemType;
    private boolean ExamOptionIstrue;//选项是否正确
    private boolean isDan;//是否单选
    /**
     * Starts false and is the only field expected to change as the user answers. Each option keeps
     * its own flag, so single choice is not enforced here.
     */
    private boolean selected;//选中的
    private int ExamOptionId;//选项Id
    private String type;
    private String value;//对应的选项
    private String title;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isExamOptionIstrue() {
        return ExamOptionIstrue;
    }

    public void setExamOptionIstrue(boolean examOptionIstrue) {
        ExamOptionIstrue = examOptionIstrue;
    }

    public boolean isDan() {
        return isDan;
    }

    public void setDan(boolean dan) {
        isDan = dan;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getExamOptionId() {
        return ExamOptionId;
    }

    public void setExamOptionId(int examOptionId) {
        ExamOptionId = examOptionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


}

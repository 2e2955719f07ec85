/*
 * Holds a fridge module's id and title with a mutable int count, through plain getters and setters
 * with no range check.
 */
package com.dalvenex.mists.trainer.bean;

/**
 * One module of a cold fridge with the count being set for it.
 */
public class ModuleSetListBean {
    private String moduleId;
    private String moduleTitle;
    /**
     * An int field, so it is 0 until set. No check here stops a negative value.
     */
    private int moduleSosNum;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public int getModuleSosNum() {
        return moduleSosNum;
    }

    public void setModuleSosNum(int moduleSosNum) {
        this.moduleSosNum = moduleSosNum;
    }
}

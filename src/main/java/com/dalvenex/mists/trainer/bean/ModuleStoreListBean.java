package com.dalvenex.mists.trainer.bean;

/**
 * One stock row: the group title, the module title and its count; showTitle marks the first row
 * of a group, which shows the group heading.
 */
public class ModuleStoreListBean {
    private String title;
    private String moduleTitle;
    /**
     * The count is text and is shown as the server sent it.
     */
    private String num;
    /**
     * False by default, so only rows explicitly marked show the group heading.
     */
    private boolean showTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}

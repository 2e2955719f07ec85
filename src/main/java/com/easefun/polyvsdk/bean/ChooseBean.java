package com.easefun.polyvsdk.bean;

/**
 * One choice of a choose list: its title and its position in the list.
 */
public class ChooseBean {
    private String opinionTypeTitle;
    /**
     * pos reads 0, the first position, until setPos runs.
     */
    private int pos;

    public String getOpinionTypeTitle() {
        return opinionTypeTitle;
    }

    public void setOpinionTypeTitle(String opinionTypeTitle) {
        this.opinionTypeTitle = opinionTypeTitle;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}

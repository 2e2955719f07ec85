package com.dalvenex.mists.trainer.bean;

/**
 * One pending-task counter card on the user page: type 1 overrun records, 2 abnormal orders,
 * 3 problem records, with the number still to handle.
 */
public class UserBean {
    private int num;
    /**
     * Defaults to 0, which matches none of the three card types.
     */
    private int type;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

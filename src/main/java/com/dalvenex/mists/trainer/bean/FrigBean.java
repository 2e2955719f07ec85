/*
 * Holds four String values for one record (an id, a title, a type and an order number), each read
 * and overwritten through a plain accessor with no checks.
 */
package com.dalvenex.mists.trainer.bean;

public class FrigBean {

    private String frigId;
    private String frigTitle;
    private String frigType;
    /**
     * orderNo is a String, so sorting on it compares text: "10" sorts before "9".
     */
    private String orderNo;

    public String getFrigId() {
        return frigId;
    }

    public void setFrigId(String frigId) {
        this.frigId = frigId;
    }

    public String getFrigTitle() {
        return frigTitle;
    }

    public void setFrigTitle(String frigTitle) {
        this.frigTitle = frigTitle;
    }

    public String getFrigType() {
        return frigType;
    }

    public void setFrigType(String frigType) {
        this.frigType = frigType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}

/*
 * Holds the dispose id, type and text for an abnormal record as plain fields with accessors.
 */
package com.easefun.polyvsdk.bean;

public class AbnormalDispose {

    /**
     * abnormalId and abnormal have no accessors here.
     */
    private int abnormalId;
    private int disposeId;
    private int disposeType;
    private String dispose;
    private String abnormal;

    public int getDisposeId() {
        return disposeId;
    }

    public void setDisposeId(int disposeId) {
        this.disposeId = disposeId;
    }

    public int getDisposeType() {
        return disposeType;
    }

    public void setDisposeType(int disposeType) {
        this.disposeType = disposeType;
    }

    public String getDispose() {
        return dispose;
    }

    public void setDispose(String dispose) {
        this.dispose = dispose;
    }
}

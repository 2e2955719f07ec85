/*
 * Pairs a train center id with its title as two private Strings; setters store values as given,
 * getters return them, and both are null until set.
 */
package com.easefun.polyvsdk.bean;

public class TrainCenterBean {
    private String trainCenterId;
    private String trainCenterTitle;

    public String getTrainCenterId() {
        return trainCenterId;
    }

    public void setTrainCenterId(String trainCenterId) {
        this.trainCenterId = trainCenterId;
    }

    public String getTrainCenterTitle() {
        return trainCenterTitle;
    }

    public void setTrainCenterTitle(String trainCenterTitle) {
        this.trainCenterTitle = trainCenterTitle;
    }
}

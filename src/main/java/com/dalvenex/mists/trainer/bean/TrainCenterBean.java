/*
 * Holds one training centre as a string id and a title, with an empty constructor and plain
 * getters and setters, so both fields stay null until set.
 */
package com.dalvenex.mists.trainer.bean;

public class TrainCenterBean {
    private String trainCenterId;
    private String trainCenterTitle;

    public TrainCenterBean() {
    }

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

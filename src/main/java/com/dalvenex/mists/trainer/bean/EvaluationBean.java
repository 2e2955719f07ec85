/*
 * Holds one evaluation form's fields as strings, with a plain getter and setter for each and no
 * checks.
 */
package com.dalvenex.mists.trainer.bean;

/**
 * One evaluation form of an order: its id, title, level and whether it is finished ("0" not yet).
 */
public class EvaluationBean {
    private String evaluationId;
    private String evaluationTitle;
    /**
     * Kept as text, not a boolean, so a test for "not finished" must compare the string with "0".
     */
    private String isEvaluationEnd;
    private String evaluationLevel;

    public String getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }

    public String getEvaluationTitle() {
        return evaluationTitle;
    }

    public void setEvaluationTitle(String evaluationTitle) {
        this.evaluationTitle = evaluationTitle;
    }

    public String getIsEvaluationEnd() {
        return isEvaluationEnd;
    }

    public void setIsEvaluationEnd(String isEvaluationEnd) {
        this.isEvaluationEnd = isEvaluationEnd;
    }

    public String getEvaluationLevel() {
        return evaluationLevel;
    }

    public void setEvaluationLevel(String evaluationLevel) {
        this.evaluationLevel = evaluationLevel;
    }
}

/*
 * Plain mutable holder for one detail row: each setter stores its value as given and each getter
 * returns it, with no checks or conversion. String fields start null, itemType and fen start 0 and
 * line starts false, so a row built without setItemType counts as itemType 0.
 */
package com.easefun.polyvsdk.bean;

/**
 * One row of a check (考核) detail list. itemType 0 is the header with score, teacher, student
 * and patient; itemType 1 is one scored item with title and type.
 */
public class CheckDetailsBean {
    /**
     * The score is kept as text and is not tied to fen, which is a separate int, so setting one
     * leaves the other unchanged.
     */
    private String score;
    private String scorelevel;
    private String teacherName;
    /**
     * Date and time fields are raw strings; nothing here parses or formats them.
     */
    private String create_date;
    private String studentName;
    private String hospital;
    private String starttime;
    private String comment;
    private String patient;
    private String patientnum;
    /**
     * Per the class comment, title and type describe a scored item row while the fields above
     * describe the header row; every instance carries both sets, and the ones a row never sets
     * stay null.
     */
    private String title;
    private String type;
    /**
     * Only 0 and 1 are described; nothing here rejects other values.
     */
    private int itemType;
    private boolean line;
    private int fen;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScorelevel() {
        return scorelevel;
    }

    public void setScorelevel(String scorelevel) {
        this.scorelevel = scorelevel;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public String getPatientnum() {
        return patientnum;
    }

    public void setPatientnum(String patientnum) {
        this.patientnum = patientnum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public int getFen() {
        return fen;
    }

    public void setFen(int fen) {
        this.fen = fen;
    }
}

/*
 * Stores one user's profile, mostly as Strings with plain getters and setters. The fields cover
 * openid with WxUserName and WxUserImg, qqopenid with qqUserName and qqUserImg, several image
 * fields with url twins, and code fields with _title twins. They also cover school, subject,
 * organization, duties, one boolean and a transient Activity. Every setter writes only its own
 * field, so a code and its title, or an image and its url, match only if callers set both. With no
 * serialVersionUID declared, Java derives one from the class's members, so adding, removing or
 * retyping a field changes it and earlier serialized forms will not read back.
 */
package com.easefun.polyvsdk.bean;

import android.app.Activity;

import java.io.Serializable;

/**
 * Marked Serializable; the activity field holds an Activity, which does not implement
 * Serializable, so it is transient and left out when an instance is written.
 */
public class UserInfoBean implements Serializable {
    /**
     * Like most fields here, a String whose allowed values are not checked, so null means never
     * set and any comparison is done on text by callers.
     */
    private String type;
    private String openid;
    /**
     * These two names start with a capital, unlike the setter parameters, which is why
     * setWxUserName and setWxUserImg assign without a this prefix.
     */
    private String WxUserName;
    private String WxUserImg;
    private String qqopenid;
    private String qqUserName;
    private String qqUserImg;
    /**
     * isauth and isbasiclevel hold flags as Strings, not booleans, so they default to null rather
     * than false and must be compared as text.
     */
    private String isauth;
    private String shother;
    private String hospital;
    /**
     * job_1, job_2, work, areaid, cityid and hossubject each have a separately stored _title
     * field; no method derives either one from the other.
     */
    private String job_1;
    private String job_2;
    private String work;
    private String areaid;
    private String cityid;
    /**
     * authimg_1, authimg, userIdImg and userIdImgFan each have a url counterpart declared below,
     * stored as an independent String.
     */
    private String authimg_1;
    private String authimg;
    private String truename;
    private String sex;
    private String userIdcode;
    private String userIdImg;
    private String userIdImgFan;
    private String school;
    private String subject;
    private String organization;
    private String duties;
    /**
     * The only boolean; it starts false, and bean naming gives it isUpadte and setUpadte rather
     * than get and set.
     */
    private boolean isUpadte;
    private String isbasiclevel;
    private String hossubject;
    private String hossubject_title;

    /**
     * A live Activity kept on a data object stays reachable for as long as this bean is held, and
     * it is left out when the bean is serialised.
     */
    private transient Activity activity;

    /**
     * These url and _title Strings are written out with the rest when an instance is serialized;
     * only activity is skipped.
     */
    private String userIdImgurl;
    private String userIdImgFanurl;
    private String authimg_1url;
    private String authimgurl;
    private String area_title;
    private String city_title;
    private String job_1_title;
    private String job_2_title;
    private String work_title;


    public boolean isUpadte() {
        return isUpadte;
    }

    public void setUpadte(boolean upadte) {
        isUpadte = upadte;
    }

    public String getHossubject() {
        return hossubject;
    }

    public void setHossubject(String hossubject) {
        this.hossubject = hossubject;
    }

    public String getHossubject_title() {
        return hossubject_title;
    }

    public void setHossubject_title(String hossubject_title) {
        this.hossubject_title = hossubject_title;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWxUserName() {
        return WxUserName;
    }

    public void setWxUserName(String wxUserName) {
        WxUserName = wxUserName;
    }

    public String getWxUserImg() {
        return WxUserImg;
    }

    public void setWxUserImg(String wxUserImg) {
        WxUserImg = wxUserImg;
    }

    public String getQqopenid() {
        return qqopenid;
    }

    public void setQqopenid(String qqopenid) {
        this.qqopenid = qqopenid;
    }

    public String getQqUserName() {
        return qqUserName;
    }

    public void setQqUserName(String qqUserName) {
        this.qqUserName = qqUserName;
    }

    public String getQqUserImg() {
        return qqUserImg;
    }

    public void setQqUserImg(String qqUserImg) {
        this.qqUserImg = qqUserImg;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    /**
     * Returns null after an instance is read back from serialized form, because the field is
     * transient; callers must set it again with setActivity before relying on it.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getShother() {
        return shother;
    }

    public void setShother(String shother) {
        this.shother = shother;
    }

    public String getUserIdImgurl() {
        return userIdImgurl;
    }

    public void setUserIdImgurl(String userIdImgurl) {
        this.userIdImgurl = userIdImgurl;
    }

    public String getUserIdImgFanurl() {
        return userIdImgFanurl;
    }

    public void setUserIdImgFanurl(String userIdImgFanurl) {
        this.userIdImgFanurl = userIdImgFanurl;
    }

    public String getAuthimg_1url() {
        return authimg_1url;
    }

    public void setAuthimg_1url(String authimg_1url) {
        this.authimg_1url = authimg_1url;
    }

    public String getAuthimgurl() {
        return authimgurl;
    }

    public void setAuthimgurl(String authimgurl) {
        this.authimgurl = authimgurl;
    }

    public String getArea_title() {
        return area_title;
    }

    public void setArea_title(String area_title) {
        this.area_title = area_title;
    }

    public String getCity_title() {
        return city_title;
    }

    public void setCity_title(String city_title) {
        this.city_title = city_title;
    }

    public String getJob_1_title() {
        return job_1_title;
    }

    public void setJob_1_title(String job_1_title) {
        this.job_1_title = job_1_title;
    }

    public String getJob_2_title() {
        return job_2_title;
    }

    public void setJob_2_title(String job_2_title) {
        this.job_2_title = job_2_title;
    }

    public String getWork_title() {
        return work_title;
    }

    public void setWork_title(String work_title) {
        this.work_title = work_title;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserIdcode() {
        return userIdcode;
    }

    public void setUserIdcode(String userIdcode) {
        this.userIdcode = userIdcode;
    }

    public String getUserIdImg() {
        return userIdImg;
    }

    public void setUserIdImg(String userIdImg) {
        this.userIdImg = userIdImg;
    }

    public String getUserIdImgFan() {
        return userIdImgFan;
    }

    public void setUserIdImgFan(String userIdImgFan) {
        this.userIdImgFan = userIdImgFan;
    }

    public String getAuthimg_1() {
        return authimg_1;
    }

    public void setAuthimg_1(String authimg_1) {
        this.authimg_1 = authimg_1;
    }

    public String getAuthimg() {
        return authimg;
    }

    public void setAuthimg(String authimg) {
        this.authimg = authimg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getJob_1() {
        return job_1;
    }

    public void setJob_1(String job_1) {
        this.job_1 = job_1;
    }

    public String getJob_2() {
        return job_2;
    }

    public void setJob_2(String job_2) {
        this.job_2 = job_2;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getIsbasiclevel() {
        return isbasiclevel;
    }

    public void setIsbasiclevel(String isbasiclevel) {
        this.isbasiclevel = isbasiclevel;
    }

    /**
     * Returns the code only; the matching area_title is read separately through getArea_title, and
     * this getter does not consult it.
     */
    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getDuties() {
        return duties;
    }

    /**
     * Like every setter here, stores the value without trimming or checks, so an empty string or
     * null is kept exactly as passed.
     */
    public void setDuties(String duties) {
        this.duties = duties;
    }
}

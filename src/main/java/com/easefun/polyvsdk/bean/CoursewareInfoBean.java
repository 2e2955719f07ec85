/*
 * Holds one courseware item: its id, title, image, view count and paid flag, the teacher's
 * details, and a list of ItemCourseware menu entries. Each entry carries an id, title, type, pass
 * flag, tag, video id and an int video rate. Every method only stores or returns a field, and
 * counts and flags are kept as strings for callers to parse. Neither class implements
 * Serializable.
 */
package com.easefun.polyvsdk.bean;

import java.util.List;

/**
 * 课件bean
 */
public class CoursewareInfoBean {

    private String coursewareId;
    private String coursewareTitle;
    private String coursewareImg;
    /**
     * The view count is stored as text, so sorting or adding counts requires parsing first.
     */
    private String coursewareViewNum;
    /**
     * A text flag rather than a boolean, so callers must compare its string value.
     */
    private String coursewareIspayd;
    private String TeacherImg;
    private String TeacherName;
    private String TeacherWork;
    private String TeacherHospital;

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewareTitle() {
        return coursewareTitle;
    }

    public void setCoursewareTitle(String coursewareTitle) {
        this.coursewareTitle = coursewareTitle;
    }

    public String getCoursewareImg() {
        return coursewareImg;
    }

    public void setCoursewareImg(String coursewareImg) {
        this.coursewareImg = coursewareImg;
    }

    public String getCoursewareViewNum() {
        return coursewareViewNum;
    }

    public void setCoursewareViewNum(String coursewareViewNum) {
        this.coursewareViewNum = coursewareViewNum;
    }

    public String getCoursewareIspayd() {
        return coursewareIspayd;
    }

    public void setCoursewareIspayd(String coursewareIspayd) {
        this.coursewareIspayd = coursewareIspayd;
    }

    public String getTeacherImg() {
        return TeacherImg;
    }

    /**
     * The Teacher setters assign capitalized fields without "this.". They rely on the parameter
     * names starting lowercase, so keep those names different from the fields.
     */
    public void setTeacherImg(String teacherImg) {
        TeacherImg = teacherImg;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getTeacherWork() {
        return TeacherWork;
    }

    public void setTeacherWork(String teacherWork) {
        TeacherWork = teacherWork;
    }

    public String getTeacherHospital() {
        return TeacherHospital;
    }

    public void setTeacherHospital(String teacherHospital) {
        TeacherHospital = teacherHospital;
    }

    public List<ItemCourseware> getItemCoursewareArrayList() {
        return itemCoursewareArrayList;
    }

    /**
     * Keeps the caller's list itself rather than a copy. The list is null until this runs, so
     * readers must check before iterating.
     */
    public void setItemCoursewareArrayList(List<ItemCourseware> itemCoursewareArrayList) {
        this.itemCoursewareArrayList = itemCoursewareArrayList;
    }

    private List<ItemCourseware> itemCoursewareArrayList;

    /**
     * A static nested class, so each menu entry can be created without an enclosing courseware
     * bean and holds no link back to one.
     */
    public static class ItemCourseware{
        private String coursewareMenuId;
        private String coursewareMenuTtitle;
        private String coursewareMenuType;
        /**
         * The pass flag is text, like the type and the tag, so its values are compared as strings.
         */
        private String coursewareMenuIspass;
        private String coursewareMenuTag;
        private String coursewareMenuVideoId;

        public int getCoursewareMenuVideoRate() {
            return coursewareMenuVideoRate;
        }

        public void setCoursewareMenuVideoRate(int coursewareMenuVideoRate) {
            this.coursewareMenuVideoRate = coursewareMenuVideoRate;
        }

        /**
         * The only numeric field in an entry. It starts at 0 until setCoursewareMenuVideoRate is
         * called.
         */
        private int coursewareMenuVideoRate;
        public String getCoursewareMenuVideoId() {
            return coursewareMenuVideoId;
        }

        public void setCoursewareMenuVideoId(String coursewareMenuVideoId) {
            this.coursewareMenuVideoId = coursewareMenuVideoId;
        }


        public String getCoursewareMenuId() {
            return coursewareMenuId;
        }

        public void setCoursewareMenuId(String coursewareMenuId) {
            this.coursewareMenuId = coursewareMenuId;
        }

        public String getCoursewareMenuTtitle() {
            return coursewareMenuTtitle;
        }

        public void setCoursewareMenuTtitle(String coursewareMenuTtitle) {
            this.coursewareMenuTtitle = coursewareMenuTtitle;
        }

        public String getCoursewareMenuType() {
            return coursewareMenuType;
        }

        public void setCoursewareMenuType(String coursewareMenuType) {
            this.coursewareMenuType = coursewareMenuType;
        }

        public String getCoursewareMenuIspass() {
            return coursewareMenuIspass;
        }

        public void setCoursewareMenuIspass(String coursewareMenuIspass) {
            this.coursewareMenuIspass = coursewareMenuIspass;
        }

        public String getCoursewareMenuTag() {
            return coursewareMenuTag;
        }

        public void setCoursewareMenuTag(String coursewareMenuTag) {
            this.coursewareMenuTag = coursewareMenuTag;
        }
    }
}

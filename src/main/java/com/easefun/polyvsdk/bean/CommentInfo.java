/*
 * Plain holder for one comment row; each setter stores its string as given and each getter returns
 * it, and every field is null until set.
 */
package com.easefun.polyvsdk.bean;

/**
 * One comment: the commenter's name and avatar, the time and the text.
 */
public class CommentInfo {
    private String c_u_name;
    /**
     * The date stays as the raw string it was set to; nothing here parses or formats it.
     */
    private String create_date;
    private String reply_msg;
    private String userimg;

    public String getC_u_name() {
        return c_u_name;
    }

    public void setC_u_name(String c_u_name) {
        this.c_u_name = c_u_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getReply_msg() {
        return reply_msg;
    }

    public void setReply_msg(String reply_msg) {
        this.reply_msg = reply_msg;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }
}

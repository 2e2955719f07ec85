/*
 * Carries an int position and two Strings, an id and a title, all public and also reached through
 * getters and setters that read and write the same fields.
 */
package com.easefun.polyvsdk.bean;

public class Precomment {
    public int pos;
    public String precommentId;
    public String precommentTitle;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getPrecommentId() {
        return precommentId;
    }

    public void setPrecommentId(String precommentId) {
        this.precommentId = precommentId;
    }

    public String getPrecommentTitle() {
        return precommentTitle;
    }

    public void setPrecommentTitle(String precommentTitle) {
        this.precommentTitle = precommentTitle;
    }
}

/*
 * Pairs an id with a title for one entry; both fields are public, so they can be set directly as
 * well as through the accessors.
 */
package com.dalvenex.mists.trainer.bean;

public class Precomment {
    public String precommentId;
   public String precommentTitle;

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

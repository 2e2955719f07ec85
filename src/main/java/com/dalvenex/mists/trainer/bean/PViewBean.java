package com.dalvenex.mists.trainer.bean;

import com.dalvenex.mists.trainer.view.MyEditText;

/**
 * A comment box added for one pre-set comment: the comment id and title, and the edit box that
 * holds the text.
 */
public class PViewBean {
    private String id;
    /**
     * Holds the edit box itself, not its text; the text is read from the box when needed, so the
     * bean is tied to that screen's views.
     */
    private MyEditText editText;
    private String precommentTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MyEditText getEditText() {
        return editText;
    }

    public void setEditText(MyEditText editText) {
        this.editText = editText;
    }

    public String getPrecommentTitle() {
        return precommentTitle;
    }

    public void setPrecommentTitle(String precommentTitle) {
        this.precommentTitle = precommentTitle;
    }
}

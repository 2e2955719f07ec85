package com.valvirex.sdk.model;

import java.util.List;

/**
 * Whiteboard page list (p) and the index of the current page (c).
 */
public class PageListMessage extends BaseMessage {

    private List<String> p;
    /**
     * c is an index into p, so check it against p's size before use.
     */
    private int c;

    public PageListMessage() {
        super(PageList);
    }

    public List<String> getP() {
        return p;
    }

    public int getC() {
        return c;
    }
}

package com.valvirex.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One annotation stroke on the wire. A long stroke is split into packets that share id and seq;
 * points are scaled to 0..1000 of the drawing area.
 */
public class LineMessage extends BaseMessage {

    private String id;
    private long seq;
    private String cid;
    /**
     * The list starts empty and is never null, and getP returns this same list, so points can be
     * added through it.
     */
    private List<PointInfo> p = new ArrayList<>();

    public LineMessage() {
        super(LineType);
    }

    public String getId() {
        return id;
    }

    public long getSeq() {
        return seq;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public List<PointInfo> getP() {
        return p;
    }

    /**
     * One point: x/y position, and on a stroke's first point its colour (c) and width (w).
     */
    public static class PointInfo {
        /**
         * Coordinates are scaled to 0..1000. A point at 30% of the width has x 300.
         */
        private int x;
        private int y;
        /**
         * c and w are set only on a stroke's first point, so on other points they stay null and 0.
         */
        private String c;
        private int w;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }
    }
}

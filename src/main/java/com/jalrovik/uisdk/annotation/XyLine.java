/*
 * Holds one stroke as an ordered list of points with width, color and cid, and serializes itself
 * through JsonUtil. copy gives a new list holding the same Point objects, and leaves drewTime at 0
 * and isComplete at false.
 */
package com.jalrovik.uisdk.annotation;

import android.graphics.Point;

import com.valvirex.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class XyLine {
    public List<Point> points;
    public int width;
    public int color;
    public String cid;
    public long drewTime;
    public boolean isComplete = false;


    public XyLine(int width, int color, String cid){
        this.width = width;
        this.color = color;
        this.cid = cid;
        points = new ArrayList<>();
    }

    public void addPoint(Point point) {
        points.add(point);
    }

    public String toJSON(){
        return JsonUtil.toJson(this);
    }

    public XyLine copy(){
        XyLine tmp = new XyLine(width, color, cid);
        tmp.points.addAll(points);
        return tmp;
    }
}

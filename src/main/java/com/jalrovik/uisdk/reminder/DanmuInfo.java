/*
 * Holds one danmu entry: a timestamp, the title and desc text that the list adapter binds to each
 * row, and an expired flag.
 */
package com.jalrovik.uisdk.reminder;

public class DanmuInfo {

    public long timestamp;

    public String title;
    public String desc;

    public boolean expired;     //是否过期

    @Override
    public String toString() {
        return "DanmuInfo{" +
                "timestamp=" + timestamp +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", expired=" + expired +
                '}';
    }
}

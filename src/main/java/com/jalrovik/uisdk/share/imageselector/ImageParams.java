package com.jalrovik.uisdk.share.imageselector;

import java.io.Serializable;

/**
 * A picked image: its file, its size and its EXIF rotation in degrees.
 */
public class ImageParams implements Serializable {
    public String path;
    /**
     * Both -1 when the file could not be decoded; orientation is only ever 0, 90, 180 or 270.
     */
    public int w;
    public int h;
    public int orientation;

    @Override
    public String toString() {
        return "ImageParams{path='" + path + "', w=" + w + ", h=" + h + ", orientation=" + orientation + "}";
    }
}

/*
 * Holds a file path, an id and the isPhoto flag; with no constructor, the flag starts false, so an
 * instance never passed to setPhoto(true) counts as video under the field's note.
 */
package com.easefun.polyvsdk.bean;

public class UpLoadPhotoBean {
    private String VideoId;
    private String fliePath;
    private boolean isPhoto;//true 照片 false 视频

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getFliePath() {
        return fliePath;
    }

    public void setFliePath(String fliePath) {
        this.fliePath = fliePath;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }
}

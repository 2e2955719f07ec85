/*
 * Mutable holder for one received video stream, delivered through onVideoStreamInfo. It keeps the
 * stream's ssrc and csrc, the participant id, the received width and height, and the original
 * width and height. Every field is set by the constructor and can be changed later through its
 * setter, and no value is checked.
 */
package com.valvirex.sdk.otf;

/**
 * 视频流的宽高数据
 */
public class VideoStreamInfo {

  /**
   * 收取的这路流的ssrc
   */
  private int ssrc;

  private int csrc;

  /**
   * 收取的这路流的用户ID
   */
  private int participantId;

  /**
   * 收取的宽
   */
  private int width;

  /**
   * 收取到这路流的高
   */
  private int height;

  /**
   * Kept separately from width and height, which hold the received size.
   */
  private int originalWidth;

  private int originalHeight;

  /**
   * All seven parameters are int, so swapping two arguments compiles silently; the order is ssrc,
   * csrc, participantId, width, height, originalWidth, originalHeight.
   */
  public VideoStreamInfo(final int ssrc, final int csrc, final int participantId, final int width, final int height, final int originalWidth, final int originalHeight) {
    this.ssrc = ssrc;
    this.csrc = csrc;
    this.participantId = participantId;
    this.width = width;
    this.height = height;
    this.originalWidth = originalWidth;
    this.originalHeight = originalHeight;
  }

  public int getSsrc() {
    return ssrc;
  }

  public void setSsrc(final int ssrc) {
    this.ssrc = ssrc;
  }

  public int getCsrc() {
    return csrc;
  }

  public void setCsrc(int csrc) {
    this.csrc = csrc;
  }

  public int getParticipantId() {
    return participantId;
  }

  public void setParticipantId(final int participantId) {
    this.participantId = participantId;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(final int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(final int height) {
    this.height = height;
  }

  public int getOriginalWidth() {
    return originalWidth;
  }

  public void setOriginalWidth(int originalWidth) {
    this.originalWidth = originalWidth;
  }

  public int getOriginalHeight() {
    return originalHeight;
  }

  public void setOriginalHeight(final int originalHeight) {
    this.originalHeight = originalHeight;
  }

  @Override
  public String toString() {
    // Prints all seven fields in constructor order, which suits logging a stream.
    return "VideoStreamInfo{" + "ssrc=" + ssrc + ", csrc=" + csrc + ", participantId=" + participantId + ", width=" + width + ", height=" + height + ", originalWidth=" + originalWidth + ", originalHeight=" + originalHeight + '}';
  }
}

/*
 * Controls a speaker's video view: showing the mark button, sizing, starting, pausing, resuming,
 * showing, hiding or closing annotation, and clearing a source's lines.
 */
package com.jalrovik.uisdk.annotation;

public interface SpeakerVideoView {

  void showMarkButton();

  void hideMarkButton();

  void updateAnnotationSize(int left, int top, int right, int bottom);

  void startAnnotation();

  void resumeAnnotation();

  void pauseAnnotation();

  void hideAnnotation();

  void showAnnotation();

  void closeAnnotation();

  void clearLocalLine(String sourceId);
}

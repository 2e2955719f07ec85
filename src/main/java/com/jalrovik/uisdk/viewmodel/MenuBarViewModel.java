/*
 * Keeps the in-call menu bar state in one ViewModel. It holds enabled or visible flags for the
 * screen, image, whiteboard, keyboard, pip, record, audio-only, annotation, fecc and
 * special-effects buttons, the modes those buttons switch on, the mute audio and video states, the
 * hand-up state, and whether the more and share dialogs are showing. Each value sits in its own
 * MutableLiveData: callers write through setters, observe through LiveData accessors and poll
 * through boolean getters that turn an unset value into false. Not every field has all three kinds
 * of accessor.
 */
package com.jalrovik.uisdk.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.jalrovik.uisdk.bean.HandUpState;

public class MenuBarViewModel extends ViewModel {
    /**
     * Every field starts unset, so an observer added before the first setter call gets no callback
     * until a setter runs.
     */
    private MutableLiveData<Boolean> screenButtonEnabled = new MutableLiveData<>();

    private MutableLiveData<Boolean> screenSharing = new MutableLiveData<>();

    private MutableLiveData<Boolean> imageSharing = new MutableLiveData<>();

    private MutableLiveData<Boolean> imageButtonEnabled = new MutableLiveData<>();

    private MutableLiveData<Boolean> imageButtonVisible = new MutableLiveData<>();

    private MutableLiveData<Boolean> whiteBoardButtonEnabled = new MutableLiveData<>();

    private MutableLiveData<Boolean> whiteBoardSharing = new MutableLiveData<>();

    private MutableLiveData<Boolean> keyBoardButtonEnabled = new MutableLiveData<>();

    private MutableLiveData<Boolean> pipButtonEnabled = new MutableLiveData<>();

    /**
     * pipOpening and pipButtonEnabled are separate: one holds whether pip is open, the other
     * whether its button is enabled.
     */
    private MutableLiveData<Boolean> pipOpening = new MutableLiveData<>();

    private MutableLiveData<Boolean> faceInfoOpening = new MutableLiveData<>();

    private MutableLiveData<Boolean> faceInfoVisible = new MutableLiveData<>();

    /**
     * The record button flag and the recording state are kept apart, so the button can be disabled
     * while recording stays true.
     */
    private MutableLiveData<Boolean> recordButtonEnabled = new MutableLiveData<>();

    private MutableLiveData<Boolean> recording = new MutableLiveData<>();

    private MutableLiveData<Boolean> audioOnlyButtonEnabled = new MutableLiveData<>();

    /**
     * Separate from audioOnlyButtonEnabled; each has its own setter.
     */
    private MutableLiveData<Boolean> audioOnlyMode = new MutableLiveData<>();

    private MutableLiveData<Boolean> annotation = new MutableLiveData<>();

    private MutableLiveData<Boolean> annotationButtonEnabled = new MutableLiveData<>();

    private MutableLiveData<Boolean> annotationButtonVisible = new MutableLiveData<>();

    /**
     * Only a setter and isMineWhiteBoardSharing touch this field, so its changes can be seen only
     * by polling.
     */
    private MutableLiveData<Boolean> mineWhiteBoardSharing = new MutableLiveData<>();

    private MutableLiveData<Boolean> enableVisibleFecc = new MutableLiveData<>();

    private MutableLiveData<Boolean> feccDisable = new MutableLiveData<>();

    /**
     * Written by audioStartGranted and read only through audioStartLiveData; there is no boolean
     * getter.
     */
    private MutableLiveData<Boolean> audioGranted = new MutableLiveData<>();

    /**
     * audioState and videoState hold the mute flags passed to setMuteAudioState and
     * setMuteVideState.
     */
    private MutableLiveData<Boolean> audioState = new MutableLiveData<>();

    private MutableLiveData<Boolean> videoState = new MutableLiveData<>();

    /**
     * Final fields, as here, keep the LiveData reference fixed; the non-final fields are likewise
     * never reassigned in this class.
     */
    private final MutableLiveData<Boolean> specialEffectsBtVisible = new MutableLiveData<>();

    private MutableLiveData<Boolean> toobarVisible = new MutableLiveData<>();

    /**
     * The only non-Boolean field. It has no getter, so its current value is reached through
     * handUpStateLiveData and is null until setHandupState runs.
     */
    private final MutableLiveData<HandUpState> handUpState = new MutableLiveData<>();

    private final MutableLiveData<Boolean> callMoreDialogShowing = new MutableLiveData<>();

    private final MutableLiveData<Boolean> callShareDialogShowing = new MutableLiveData<>();

    /**
     * Returned as the LiveData supertype, whose setValue is protected, so observers cannot write
     * through this reference; the other accessors follow the same pattern.
     */
    public LiveData<Boolean> screenBtnEnabledLiveData() {
        return screenButtonEnabled;
    }

    public void setScreenButtonEnabled(boolean enabled) {
        // setValue must be called on the main thread, and it notifies active observers even when
        // the value is unchanged.
        screenButtonEnabled.setValue(enabled);
    }

    public LiveData<Boolean> screenSharingLiveData() {
        return screenSharing;
    }

    public void setScreenSharing(boolean screenSharing) {
        this.screenSharing.setValue(screenSharing);
    }

    public boolean isScreenSharing() {
        // The second getValue is unboxed only after the first passes the null check; with every
        // write on the main thread, both reads see the same value.
        return screenSharing.getValue() != null && screenSharing.getValue();
    }

    public LiveData<Boolean> imgSharingLiveData() {
        return imageSharing;
    }

    public void setImageSharing(boolean imageSharing) {
        this.imageSharing.setValue(imageSharing);
    }

    public boolean isImageSharing() {
        return imageSharing.getValue() != null && imageSharing.getValue();
    }

    public LiveData<Boolean> imageBtnEnabledLiveData() {
        return imageButtonEnabled;
    }

    public void setImageButtonEnabled(boolean enabled) {
        imageButtonEnabled.setValue(enabled);
    }

    public LiveData<Boolean> imageBtnVisibleLiveData() {
        return imageButtonVisible;
    }

    /**
     * Writes imageButtonVisible, which is read through imageBtnVisibleLiveData; no boolean getter
     * exists for it.
     */
    public void setShareImageButtonVisible(boolean visible) {
        imageButtonVisible.setValue(visible);
    }

    public LiveData<Boolean> whiteBoardBtnEnabledLiveData() {
        return whiteBoardButtonEnabled;
    }

    public void setWhiteBoardButtonEnabled(boolean enabled) {
        whiteBoardButtonEnabled.setValue(enabled);
    }

    public LiveData<Boolean> whiteBoardSharingLiveData() {
        return whiteBoardSharing;
    }

    public void setWhiteBoardSharing(boolean whiteBoardSharing) {
        this.whiteBoardSharing.setValue(whiteBoardSharing);
    }

    public boolean isWhiteBoardSharing() {
        return whiteBoardSharing.getValue() != null && whiteBoardSharing.getValue();
    }

    public LiveData<Boolean> keyBoardBtnEnabledLiveData() {
        return keyBoardButtonEnabled;
    }

    /**
     * There is no boolean getter for this flag; its state is read only through
     * keyBoardBtnEnabledLiveData.
     */
    public void setKeyBoardButtonEnabled(boolean keyBoardButtonEnabled) {
        this.keyBoardButtonEnabled.setValue(keyBoardButtonEnabled);
    }

    public LiveData<Boolean> pipBtnEnabledLiveData() {
        return pipButtonEnabled;
    }

    public void setPipButtonEnabled(boolean enabled) {
        pipButtonEnabled.setValue(enabled);
    }

    public void setPipOpening(boolean opening) {
        pipOpening.setValue(opening);
    }

    public LiveData<Boolean> pipOpeningLiveData() {
        return pipOpening;
    }

    public boolean isPipOpening() {
        return pipOpening.getValue() != null && pipOpening.getValue();
    }

    /**
     * Writes faceInfoOpening. faceInfoVisible is a separate flag written only by
     * setFaceInfoVisible, and neither setter changes the other.
     */
    public void setFaceInfo(boolean opening) {
        faceInfoOpening.setValue(opening);
    }

    public LiveData<Boolean> faceInfoOpeningLiveData() {
        return faceInfoOpening;
    }

    public boolean isFaceInfoOpening() {
        return faceInfoOpening.getValue() != null && faceInfoOpening.getValue();
    }

    public void setFaceInfoVisible(boolean visible) {
        faceInfoVisible.setValue(visible);
    }

    public LiveData<Boolean> faceInfoVisibleLiveData() {
        return faceInfoVisible;
    }

    public LiveData<Boolean> recordBtnEnabledLiveData() {
        return recordButtonEnabled;
    }

    public void setRecordButtonEnabled(boolean enabled) {
        recordButtonEnabled.setValue(enabled);
    }

    public void setRecording(boolean recording) {
        this.recording.setValue(recording);
    }

    public LiveData<Boolean> recordingLiveData() {
        return recording;
    }

    public boolean isRecording() {
        return recording.getValue() != null && recording.getValue();
    }

    public LiveData<Boolean> audioOnlyBtnEnabledLiveData() {
        return audioOnlyButtonEnabled;
    }

    public void setAudioOnlyButtonEnabled(boolean enabled) {
        audioOnlyButtonEnabled.setValue(enabled);
    }

    public boolean audioOnlyBtnEnabled() {
        // Reads the value once into a local, where the other getters call getValue twice; false
        // when never set.
        Boolean value = audioOnlyButtonEnabled.getValue();
        return value != null && value;
    }

    public void setAudioOnlyMode(boolean audioOnlyMode) {
        this.audioOnlyMode.setValue(audioOnlyMode);
    }

    public LiveData<Boolean> audioOnlyLiveData() {
        return audioOnlyMode;
    }

    public boolean isAudioOnlyMode() {
        return audioOnlyMode.getValue() != null && audioOnlyMode.getValue();
    }

    public void setAnnotation(boolean annotation) {
        this.annotation.setValue(annotation);
    }

    public LiveData<Boolean> annotationLiveData() {
        return annotation;
    }

    public boolean isAnnotation() {
        return annotation.getValue() != null && annotation.getValue();
    }

    public LiveData<Boolean> annotationBtnEnabledLiveData() {
        return annotationButtonEnabled;
    }

    /**
     * Unlike most enabled flags, the annotation button state can also be polled here.
     */
    public boolean isAnnotationBtnEnabled() {
        return annotationButtonEnabled.getValue() != null && annotationButtonEnabled.getValue();
    }

    public void setAnnotationButtonEnabled(boolean annotationButtonEnabled) {
        this.annotationButtonEnabled.setValue(annotationButtonEnabled);
    }

    public LiveData<Boolean> annotationButtonVisibleLiveData() {
        return annotationButtonVisible;
    }

    public void setAnnotationButtonVisible(boolean annotationButtonVisible) {
        this.annotationButtonVisible.setValue(annotationButtonVisible);
    }

    public boolean isMineWhiteBoardSharing() {
        return mineWhiteBoardSharing.getValue() != null && mineWhiteBoardSharing.getValue();
    }

    public void setMineWhiteBoardSharing(boolean mineWhiteBoardSharing) {
        this.mineWhiteBoardSharing.setValue(mineWhiteBoardSharing);
    }

    /**
     * One flag covers both enable and visibility: enableVisibleFecc is read by feccEnableVisible
     * and feccEnableVisibleLiveData.
     */
    public void setFeccEnableVisible(boolean feccEnabled) {
        enableVisibleFecc.setValue(feccEnabled);
    }

    public boolean feccEnableVisible() {
        return enableVisibleFecc.getValue() != null && enableVisibleFecc.getValue();
    }

    public LiveData<Boolean> feccEnableVisibleLiveData() {
        return enableVisibleFecc;
    }

    /**
     * feccDisable is independent of enableVisibleFecc; each changes only through its own setter.
     */
    public void setFeccDisable(boolean feccDisabled) {
        this.feccDisable.setValue(feccDisabled);
    }

    public boolean feccDisable() {
        return feccDisable.getValue() != null && feccDisable.getValue();
    }

    public LiveData<Boolean> feccDisableLiveData() {
        return feccDisable;
    }

    /**
     * Named like an action, but it only stores granted in audioGranted for observers.
     */
    public void audioStartGranted(boolean granted) {
        audioGranted.setValue(granted);
    }

    public LiveData<Boolean> audioStartLiveData() {
        return audioGranted;
    }

    public boolean getMuteAudioState() {
        return audioState.getValue() != null && audioState.getValue();
    }

    public LiveData<Boolean> muteAudioStateLiveData() {
        return audioState;
    }

    /**
     * Stores muteAudio as given, and observers of muteAudioStateLiveData receive it.
     */
    public void setMuteAudioState(boolean muteAudio) {
        audioState.setValue(muteAudio);
    }

    public boolean getMuteVideoState() {
        return videoState.getValue() != null && videoState.getValue();
    }

    /**
     * Writes videoState, which is read back by getMuteVideoState and muteVideoStateLiveData.
     */
    public void setMuteVideState(boolean muteVideo) {
        videoState.setValue(muteVideo);
    }

    public LiveData<Boolean> muteVideoStateLiveData() {
        return videoState;
    }

    public LiveData<Boolean> specialEffectsVisibleLiveData() {
        return specialEffectsBtVisible;
    }

    public boolean isSpecialEffectsVisible() {
        return specialEffectsBtVisible.getValue() != null && specialEffectsBtVisible.getValue();
    }

    public void setSpecialEffectsBtVisible(boolean specialEffectsBtVisible) {
        this.specialEffectsBtVisible.setValue(specialEffectsBtVisible);
    }

    /**
     * Hands out toobarVisible, so a new observer receives the last value passed to
     * setToolbarVisible right away.
     */
    public LiveData<Boolean> updateToolbarLiveData() {
        return toobarVisible;
    }

    public boolean isToolbarVisible() {
        return toobarVisible.getValue() != null && toobarVisible.getValue();
    }

    public void setToolbarVisible(boolean visible) {
        toobarVisible.setValue(visible);
    }

    public LiveData<HandUpState> handUpStateLiveData() {
        return handUpState;
    }

    /**
     * A null HandUpState is accepted and passed to observers as is.
     */
    public void setHandupState(HandUpState handUpState) {
        this.handUpState.setValue(handUpState);
    }

    public LiveData<Boolean> callMoreDialogShowingLiveData() {
        return callMoreDialogShowing;
    }

    /**
     * The more and share dialog flags are independent; setting one does not clear the other.
     */
    public void setCallMoreDialogShowing(boolean show) {
        callMoreDialogShowing.setValue(show);
    }

    /**
     * Reads the same flag as callMoreDialogShowingLiveData, and gives false when it is unset.
     */
    public boolean isCallMoreDialogShowing() {
        return callMoreDialogShowing.getValue() != null && callMoreDialogShowing.getValue();
    }

    public LiveData<Boolean> callShareDialogShowingLiveData() {
        return callShareDialogShowing;
    }

    public void setCallShareDialogShowing(boolean show) {
        callShareDialogShowing.setValue(show);
    }

    /**
     * False until setCallShareDialogShowing has been called, and after it is called with false.
     */
    public boolean isCallShareDialogShowing() {
        return callShareDialogShowing.getValue() != null && callShareDialogShowing.getValue();
    }

}

/*
 * Stores four face settings as LiveData, so that screens sharing one instance read and observe the
 * same values. No field has a starting value, so the plain readers map null to false, or to 0 for
 * the face type. setValue must be called on the main thread.
 */
package com.jalrovik.uisdk.face;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class FaceViewModel extends ViewModel {

    private final MutableLiveData<Boolean> remoteFaceDetect = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resetUiState = new MutableLiveData<>();
    private final MutableLiveData<Integer> remoteFaceType = new MutableLiveData<>();
    private final MutableLiveData<Boolean> localNameplate = new MutableLiveData<>();

    public void setRemoteFaceDetect(boolean isDetect) {
        remoteFaceDetect.setValue(isDetect);
    }

    public LiveData<Boolean> remoteFaceDetectLiveData() {
        return remoteFaceDetect;
    }

    public boolean isRemoteFaceDetect(){
        // Before any setRemoteFaceDetect call getValue is null, so this returns false instead of
        // throwing on unboxing.
        return null != remoteFaceDetect.getValue() && remoteFaceDetect.getValue();
    }

    public void setResetUiState(boolean isReset) {
        resetUiState.setValue(isReset);
    }

    public LiveData<Boolean> resetUiStateLiveData() {
        return resetUiState;
    }

    public boolean isResetUiState(){
        return null != resetUiState.getValue() && resetUiState.getValue();
    }

    public void setRemoteFaceType(int type) {
        remoteFaceType.setValue(type);
    }

    public LiveData<Integer> remoteFaceTypeLiveData() {
        return remoteFaceType;
    }

    public int getRemoteFaceType(){
        // Returns 0 until a type is set; no range check is made on stored values.
        return null != remoteFaceType.getValue() ? remoteFaceType.getValue() : 0;
    }

    public boolean isLocalNameplate(){
        return null != localNameplate.getValue() && localNameplate.getValue();
    }

    public void setBroadcastLocalNameplate(boolean isBroadcast){
        localNameplate.setValue(isBroadcast);
    }
}

/*
 * Holds conference-management UI state as LiveData in a ViewModel: a mute-disable flag, a
 * SignStartResponse, a signed flag and a sign end time value. Setters use setValue, so they run on
 * the main thread. The boolean getters turn an unset value into false, while getSignStartResponse
 * and getSignEndTimeUnit return null until set. Only the response and the signed flag are exposed
 * for observing.
 */
package com.jalrovik.uisdk.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.valvirex.sdk.model.SignStartResponse;

public class ConfMgmtViewModel extends ViewModel {

    /**
     * Fields are package-private, so other classes in this package can reach the MutableLiveData
     * directly.
     */
    MutableLiveData<Boolean> muteIsDisable = new MutableLiveData<>();

    MutableLiveData<SignStartResponse> signatureObj = new MutableLiveData<>();

    MutableLiveData<Boolean> signedLiveData = new MutableLiveData<>();

    MutableLiveData<Long> signEndTimeUnit = new MutableLiveData<>();

    public void setMuteIsDisable(boolean isDisable) {
        muteIsDisable.setValue(isDisable);
    }

    public boolean getMuteIsDisable() {
        return muteIsDisable.getValue() != null && muteIsDisable.getValue();
    }

    public void setSignatureObj(SignStartResponse signatureObj) {
        this.signatureObj.setValue(signatureObj);
    }

    public LiveData<SignStartResponse> signStartResponseLiveData() {
        return signatureObj;
    }

    public SignStartResponse getSignStartResponse() {
        return signatureObj.getValue();
    }

    public void setSigned(boolean hasSigned) {
        this.signedLiveData.setValue(hasSigned);
    }

    public boolean getHasSigned() {
        return signedLiveData.getValue() != null && signedLiveData.getValue();
    }

    public LiveData<Boolean> signedLiveData() {
        return signedLiveData;
    }

    public Long getSignEndTimeUnit() {
        return signEndTimeUnit.getValue();
    }

    public void setSignEndTimeUnit(Long signEndTimeUnit) {
        this.signEndTimeUnit.setValue(signEndTimeUnit);
    }
}

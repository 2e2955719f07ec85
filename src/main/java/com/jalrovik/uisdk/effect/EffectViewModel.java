/*
 * Holds the effect panel's UI state in LiveData so that it outlives fragment views: the selected
 * tab, the selected virtual background and whether the effect preview is on. The getters turn an
 * unset value into 0 or false, and only the preview flag is exposed for observers.
 */
package com.jalrovik.uisdk.effect;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class EffectViewModel extends ViewModel {

  private final MutableLiveData<Integer> effectTabIndex = new MutableLiveData<>();
  private final MutableLiveData<Integer> virtualBgIndex = new MutableLiveData<>();
  private final MutableLiveData<Boolean> virtualAndBeautyEffectPreview = new MutableLiveData<>();


  public int getEffectTabIndex() {
    return effectTabIndex.getValue() == null ? 0 : effectTabIndex.getValue();
  }

  /**
   * LiveData.setValue must run on the main thread.
   */
  public void setEffectTabIndex(int index) {
    effectTabIndex.setValue(index);
  }

  public int getVirtualBgIndex() {
    return virtualBgIndex.getValue() == null ? 0 : virtualBgIndex.getValue();
  }

  public void setVirtualBgIndex(int index) {
    virtualBgIndex.setValue(index);
  }

  public boolean isVirtualAndBeautyEffectPreview() {
    return this.virtualAndBeautyEffectPreview.getValue() == null ? false
        : this.virtualAndBeautyEffectPreview.getValue();
  }

  /**
   * Returned as read-only LiveData so observers can watch the flag but cannot change it.
   */
  public LiveData<Boolean> virtualAndBeautyEffectPreviewLiveData() {
    return this.virtualAndBeautyEffectPreview;
  }

  public void setVirtualAndBeautyEffectPreview(boolean isEffectPreview) {
    this.virtualAndBeautyEffectPreview.setValue(isEffectPreview);
  }
}

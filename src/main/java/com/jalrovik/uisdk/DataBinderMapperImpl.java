// What the data-binding build generates from the layouts: the binding class for each layout; written out here, as no data-binding build runs.
package com.jalrovik.uisdk;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalrovik.uisdk.databinding.DialogFaceSettingBindingImpl;
import com.jalrovik.uisdk.databinding.FragmentSpecialEffectsBindingImpl;

/**
 * Never instantiated; only the static lookup is used.
 */
public class DataBinderMapperImpl {

  private DataBinderMapperImpl() {
  }

  /**
   * Builds the binding for a view inflated from layoutId; null when the layout has none.
   */
  public static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout without a binding falls through to null, so callers must check the result.
    if (layoutId == R.layout.dialog_face_setting) {
      return new DialogFaceSettingBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_special_effects) {
      return new FragmentSpecialEffectsBindingImpl(component, view);
    }
    return null;
  }
}

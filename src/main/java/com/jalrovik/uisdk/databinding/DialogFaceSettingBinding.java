/*
 * Abstract Android data-binding class for the dialog_face_setting layout. It holds final, typed
 * references to that layout's views and offers static factories that inflate the layout or attach
 * a binding to an existing view tree. Each overload without a component passes DataBindingUtil's
 * default component to the matching overload. Those overloads call ViewDataBinding.inflateInternal
 * or bind with the layout id and cast the result. A concrete subclass supplies the views through
 * the protected constructor, and this class adds no bound variables.
 */
package com.jalrovik.uisdk.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jalrovik.uisdk.R;

public abstract class DialogFaceSettingBinding extends ViewDataBinding {

  /**
   * Holds the layout's root view; the subclass fills it from slot 0 of its mapped views rather
   * than from an id entry.
   */
  public final LinearLayout faceSettingMenu;

  public final RadioGroup faceTypeGroup;

  public final ImageView imageFaceType;

  public final RelativeLayout layoutRemoteFace;

  public final RadioButton rbNameplate;

  public final RadioButton rbScan;

  public final Switch switchBroadcastLocal;

  public final Switch switchShowRemote;

  public final TextView tvCacel;

  public final TextView tvSure;

  public final View viewBottom;

  public final View viewSpace;

  /**
   * _localFieldCount goes straight to ViewDataBinding. Each view argument is stored exactly as
   * given, so the subclass decides which found view lands in which field; swapping two arguments
   * of the same type would compile but wire the wrong views.
   */
  protected DialogFaceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     LinearLayout faceSettingMenu, RadioGroup faceTypeGroup,
                                     ImageView imageFaceType, RelativeLayout layoutRemoteFace,
                                     RadioButton rbNameplate, RadioButton rbScan,
                                     Switch switchBroadcastLocal, Switch switchShowRemote, TextView tvCacel,
                                     TextView tvSure, View viewBottom, View viewSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faceSettingMenu = faceSettingMenu;
    this.faceTypeGroup = faceTypeGroup;
    this.imageFaceType = imageFaceType;
    this.layoutRemoteFace = layoutRemoteFace;
    this.rbNameplate = rbNameplate;
    this.rbScan = rbScan;
    this.switchBroadcastLocal = switchBroadcastLocal;
    this.switchShowRemote = switchShowRemote;
    this.tvCacel = tvCacel;
    this.tvSure = tvSure;
    this.viewBottom = viewBottom;
    this.viewSpace = viewSpace;
  }

  public static DialogFaceSettingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Keeps root and attachToRoot unchanged and adds only the default component. With attachToRoot
    // false, the new tree is not added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFaceSettingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<DialogFaceSettingBinding>inflateInternal(inflater, R.layout.dialog_face_setting, root, attachToRoot, component);
  }

  public static DialogFaceSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFaceSettingBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and no attaching, so the returned tree is detached until the caller
    // adds it somewhere.
    return ViewDataBinding.<DialogFaceSettingBinding>inflateInternal(inflater, R.layout.dialog_face_setting, null, false, component);
  }

  public static DialogFaceSettingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFaceSettingBinding bind(View view, Object component) {
    // The library's bind returns a general ViewDataBinding for the given layout id. The cast
    // narrows it and fails if that id maps to some other binding class.
    return (DialogFaceSettingBinding)bind(component, view, R.layout.dialog_face_setting);
  }
}

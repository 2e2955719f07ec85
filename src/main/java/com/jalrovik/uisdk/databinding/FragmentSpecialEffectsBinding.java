/*
 * Abstract data-binding class for the fragment_special_effects layout. It holds final references
 * to the layout's views and one bindable variable, a SpecialEffectsFragment kept in mData. The
 * static inflate and bind overloads follow a fixed pattern: versions without a component use
 * DataBindingUtil's default, and the others call inflateInternal or bind with this layout id and
 * cast the result. setData is abstract, so the concrete subclass decides how a new value is stored
 * and whether storing it starts a rebind.
 */
package com.jalrovik.uisdk.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvirex.sdk.otf.OpenGLTextureView;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.effect.SpecialEffectsFragment;
import com.jalrovik.uisdk.view.IndicatorTab;

public abstract class FragmentSpecialEffectsBinding extends ViewDataBinding {

  /**
   * Stays null until setData is called; the subclass's setVariable routes BR.data to that setter.
   */
  @Bindable
  protected SpecialEffectsFragment mData;

  public final ConstraintLayout cslEffectsArea;

  public final ImageButton ivClose;

  public final IndicatorTab llTabVirtualBg;

  public final LinearLayout tlEffects;

  public final View vDivider;

  public final OpenGLTextureView videoView;

  public final ViewPager vpEffects;

  /**
   * Stores each view argument as given; the subclass picks the mapped slot for each one and passes
   * its own local field count.
   */
  protected FragmentSpecialEffectsBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, ConstraintLayout cslEffectsArea, ImageButton ivClose,
                                          IndicatorTab llTabVirtualBg, LinearLayout tlEffects, View vDivider,
                                          OpenGLTextureView videoView, ViewPager vpEffects) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cslEffectsArea = cslEffectsArea;
    this.ivClose = ivClose;
    this.llTabVirtualBg = llTabVirtualBg;
    this.tlEffects = tlEffects;
    this.vDivider = vDivider;
    this.videoView = videoView;
    this.vpEffects = vpEffects;
  }

  public SpecialEffectsFragment getData() {
    // Returns whatever setData last stored, or null if nothing has been set.
    return mData;
  }

  public abstract void setData(SpecialEffectsFragment data);

  public static FragmentSpecialEffectsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpecialEffectsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Hands this layout id, root and attach flag to inflateInternal along with the given
    // component.
    return ViewDataBinding.<FragmentSpecialEffectsBinding>inflateInternal(inflater, R.layout.fragment_special_effects, root, attachToRoot, component);
  }

  public static FragmentSpecialEffectsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpecialEffectsBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<FragmentSpecialEffectsBinding>inflateInternal(inflater, R.layout.fragment_special_effects, null, false, component);
  }

  public static FragmentSpecialEffectsBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpecialEffectsBinding bind(View view, Object component) {
    // Narrows the general binding for this layout id and fails if that id maps to another binding
    // class.
    return (FragmentSpecialEffectsBinding)bind(component, view, R.layout.fragment_special_effects);
  }
}

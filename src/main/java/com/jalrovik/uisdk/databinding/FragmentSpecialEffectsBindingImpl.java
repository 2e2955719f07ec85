/*
 * Concrete binding for fragment_special_effects. It finds seven id'd views through sViewsWithIds
 * and mapBindings, passes them to the base, and keeps the root ConstraintLayout in mboundView0.
 * Its one variable, data, reaches setData through setVariable; setData only stores the reference.
 * invalidateAll sets a dirty bit and requests a rebind, while executeBindings only clears the
 * flags, since no expression here reads the stored value.
 */
package com.jalrovik.uisdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvirex.sdk.otf.OpenGLTextureView;
import com.jalrovik.uisdk.BR;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.effect.SpecialEffectsFragment;
import com.jalrovik.uisdk.view.IndicatorTab;

public class FragmentSpecialEffectsBindingImpl extends FragmentSpecialEffectsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id'd views take slots 1 to 7, and slot 0 is left for the root, giving eight slots in
        // total.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.csl_effects_area, 2);
        sViewsWithIds.put(R.id.v_divider, 3);
        sViewsWithIds.put(R.id.tl_effects, 4);
        sViewsWithIds.put(R.id.ll_tab_virtual_bg, 5);
        sViewsWithIds.put(R.id.vp_effects, 6);
        sViewsWithIds.put(R.id.iv_close, 7);
    }
    // views
    private final ConstraintLayout mboundView0;

    public FragmentSpecialEffectsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the root slot plus the seven id'd views in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSpecialEffectsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor, not the slot numbers: cslEffectsArea
        // comes from slot 2 and videoView from slot 1. Each cast must match the layout's view
        // type.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (ImageButton) bindings[7]
            , (IndicatorTab) bindings[5]
            , (LinearLayout) bindings[4]
            , (View) bindings[3]
            , (OpenGLTextureView) bindings[1]
            , (ViewPager) bindings[6]
            );
        // The root has no field in the base, so it is kept here. Its tag is cleared once mapping
        // is done, and setRootTag records this binding on root.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set here; setData sets no bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // For example, BR.data stores the value and returns true, while any other id stores
        // nothing and returns false.
        if (BR.data == variableId) {
            setData((SpecialEffectsFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(SpecialEffectsFragment Data) {
        // No flag is set and no rebind is requested, so assigning data by itself schedules no
        // binding pass.
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression depends on data, so a binding pass only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

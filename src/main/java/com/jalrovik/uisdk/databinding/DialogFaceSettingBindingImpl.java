/*
 * Concrete binding for dialog_face_setting that finds the layout's views by id and passes them to
 * the abstract base; it has no variables or expressions to evaluate. sViewsWithIds maps each view
 * id to a slot in the array that mapBindings fills, and the private constructor casts each slot
 * into its base field. A single dirty-flag word tracks pending work: invalidateAll sets it and
 * requests a rebind, executeBindings only clears it, and hasPendingBindings reports whether it is
 * nonzero.
 */
package com.jalrovik.uisdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jalrovik.uisdk.R;

public class DialogFaceSettingBindingImpl extends DialogFaceSettingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 11 because slot 0 is the root. That gives twelve slots, which is the
        // count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_cacel, 1);
        sViewsWithIds.put(R.id.tv_sure, 2);
        sViewsWithIds.put(R.id.switch_broadcast_local, 3);
        sViewsWithIds.put(R.id.switch_show_remote, 4);
        sViewsWithIds.put(R.id.view_space, 5);
        sViewsWithIds.put(R.id.layout_remote_face, 6);
        sViewsWithIds.put(R.id.face_type_group, 7);
        sViewsWithIds.put(R.id.rb_nameplate, 8);
        sViewsWithIds.put(R.id.rb_scan, 9);
        sViewsWithIds.put(R.id.image_face_type, 10);
        sViewsWithIds.put(R.id.view_bottom, 11);
    }

    public DialogFaceSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is the root slot plus the eleven id'd views; a smaller count would leave the higher
        // slots out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogFaceSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is tracked. The root in slot 0
        // becomes faceSettingMenu, and the other casts must match the layout's view types or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RadioGroup) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.Switch) bindings[3]
            , (android.widget.Switch) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[5]
            );
        // Clears the root's tag after mapBindings has used it. setRootTag then records this
        // binding on root so that a later bind of the same view can find it.
        this.faceSettingMenu.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only bit this binding ever sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag word starts at all ones and invalidateAll sets it again, so this returns
            // true from construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {

        // Reports every variable id as handled, without storing anything or marking anything
        // dirty.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so a binding pass only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for the eight-cell template: it finds the fourteen views once and exposes them
 * through the superclass fields, with nothing to bind afterwards. The root is slot 0 and the id
 * table fills slots 1 to 13. There are no included layouts, variables or observed fields. A single
 * dirty bit only records that a pass is due, and executeBindings just clears it.
 */
package com.seltalin.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seltalin.picture.R;

public class LayoutTemplateEight01BindingImpl extends LayoutTemplateEight01Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings needs only the id table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 is guideline5 and slot 3 is guideline4, which is why the constructor passes
        // bindings[3] as guideline4 and bindings[2] as guideline5.
        sViewsWithIds.put(R.id.guideline3, 1);
        sViewsWithIds.put(R.id.guideline5, 2);
        sViewsWithIds.put(R.id.guideline4, 3);
        sViewsWithIds.put(R.id.guideline6, 4);
        sViewsWithIds.put(R.id.item_pingjie_one, 5);
        sViewsWithIds.put(R.id.item_pingjie_two, 6);
        sViewsWithIds.put(R.id.item_pingjie_three, 7);
        sViewsWithIds.put(R.id.item_pingjie_four, 8);
        sViewsWithIds.put(R.id.item_pingjie_five, 9);
        sViewsWithIds.put(R.id.item_pingjie_six, 10);
        sViewsWithIds.put(R.id.item_pingjie_seven, 11);
        sViewsWithIds.put(R.id.item_pingjie_eight, 12);
        sViewsWithIds.put(R.id.iv_layout, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutTemplateEight01BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one root slot plus the 13 id entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutTemplateEight01BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing is observed, so onFieldChange never has a case to handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.seltalin.picture.view.ImgPingJieItemView) bindings[12]
            , (com.seltalin.picture.view.ImgPingJieItemView) bindings[9]
            , (com.seltalin.picture.view.ImgPingJieItemView) bindings[8]
            , (com.seltalin.picture.view.ImgPingJieItemView) bindings[5]
            , (com.seltalin.picture.view.ImgPingJieItemView) bindings[11]
            , (com.seltalin.picture.view.ImgPingJieItemView) bindings[10]
            , (com.seltalin.picture.view.ImgPingJieItemView) bindings[7]
            , (com.seltalin.picture.view.ImgPingJieItemView) bindings[6]
            , (android.widget.ImageView) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit, so hasPendingBindings reports true until the first
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    /**
     * Any variable id is accepted and ignored; the result is always true, and no state changes.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Nothing to apply; clearing the flags under the lock makes hasPendingBindings return false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

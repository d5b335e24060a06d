/*
 * Concrete binding for activity_unit_conversion whose only bound value is the back view's click
 * listener. The radio group and container are found by id and exposed through the parent's fields
 * for the caller to drive. The setter and invalidateAll set bits 0x1 and 0x2 in a dirty-flag word.
 * executeBindings snapshots that word under the lock, clears it and tests it before writing the
 * listener.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alroren.transmissiontwo.BR;
import com.anzhuohuanji.gyzysfc.R;

public class ActivityUnitConversionBindingImpl extends ActivityUnitConversionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The back view in slot 1 has no entry here; it is found through the tag the layout gives
        // it because of its bound listener.
        sViewsWithIds.put(R.id.rg_kind, 2);
        sViewsWithIds.put(R.id.fl_container, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityUnitConversionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the back view, the radio group and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityUnitConversionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the parent constructor's parameter order, which runs container, radio
        // group, back view, the reverse of the slot numbers.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBack.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces the all-ones starting value and alone forces the listener to be
                // written.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.onClickListener == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onClickListener);
        // Defers the write to the next rebind pass instead of touching the view now.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListenerOnClickListener = mOnClickListener;

        // Mask 0x3 covers both bits. A setter call leaves 0x1, and 0x1 & 0x3 is 1, so the new
        // listener is written. A binding with no bits set skips the write.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvBack.setOnClickListener(onClickListenerOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}

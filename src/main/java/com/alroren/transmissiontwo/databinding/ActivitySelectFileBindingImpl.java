/*
 * Concrete binding for activity_select_file that puts one listener on three text views and drives
 * the included toolbar binding as a child. State is a single dirty-flag word guarded by
 * synchronized(this). The setter sets bit 0x2, invalidateAll sets 0x4, and a whole-object change
 * from the toolbar sets 0x1. executeBindings snapshots and clears the word, reapplies the listener
 * only for 0x2 or 0x4, and then always runs the toolbar's pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each forward to the toolbar as well.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alroren.transmissiontwo.BR;
import com.anzhuohuanji.gyzysfc.R;

public class ActivitySelectFileBindingImpl extends ActivitySelectFileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // In root slot 0 there is one include: the view_toolbar layout, whose binding mapBindings
        // stores in slot 4.
        sIncludes.setIncludes(0, 
            new String[] {"view_toolbar"},
            new int[] {4},
            new int[] {com.brarefen.common.R.layout.view_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the container is found by id. The three text views in slots 1 to 3 are found
        // through tags the layout gives them because they carry a bound listener, which is why
        // their tags are cleared below.
        sViewsWithIds.put(R.id.container, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySelectFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySelectFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field is the toolbar binding, observed as field 0, which is why
        // onFieldChange handles case 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (com.brarefen.common.databinding.ViewToolbarBinding) bindings[4]
            );
        // Makes this binding the toolbar's container, so a rebind requested by the toolbar is
        // routed through this binding.
        setContainedBinding(this.include);
        this.con01.setTag(null);
        this.con02.setTag(null);
        this.con03.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so earlier bits are dropped; 0x4 alone already
                // forces the listener to be reapplied.
                mDirtyFlags = 0x4L;
        }
        // The toolbar is invalidated too; otherwise it could keep stale values after a full
        // refresh.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the toolbar has unapplied flags.
        if (include.hasPendingBindings()) {
            return true;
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClickListener);
        // requestRebind defers executeBindings, so several settings in a row cost one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.brarefen.common.databinding.ViewToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.brarefen.common.databinding.ViewToolbarBinding Include, int fieldId) {
        // Only a whole-object change of the toolbar marks bit 0x1. Any other field id is ignored
        // and returns false, so no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the toolbar so both bindings observe against one lifecycle.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListenerOnClickListener = mOnClickListener;

        // Mask 0x6 covers the setter bit and the invalidate bit. After construction the flags are
        // 0x4, and 0x4 & 0x6 is nonzero, so the listener, possibly null, is set on all three
        // views. A toolbar-only change leaves 0x1, and 0x1 & 0x6 is zero, so the listeners are
        // left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            this.con01.setOnClickListener(onClickListenerOnClickListener);
            this.con02.setOnClickListener(onClickListenerOnClickListener);
            this.con03.setOnClickListener(onClickListenerOnClickListener);
        }
        // Runs whichever bits were set, so the toolbar applies its own pending work after this
        // binding's.
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}

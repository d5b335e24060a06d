/*
 * Concrete binding for fra_main_three that gives one click listener to ivMy and seven text views,
 * tv01 to tv08. tvSize, tvOsName and circleProgress receive none. The constructor finds eleven
 * slots, sets the full-pass flag and requests a rebind. setOnClickListener and invalidateAll mark
 * mDirtyFlags and ask for another pass, and executeBindings takes and clears the flags under the
 * lock and applies the current listener when either bit is set. No observable fields are tracked.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alroren.transmissiontwo.BR;
import com.anzhuohuanji.gyzysfc.R;

public class FraMainThreeBindingImpl extends FraMainThreeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Three views are found by id, in slots 8 to 10. Per the constructor's reads, slots 1 to 7
        // are ivMy and the seven clickable text views, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_size, 8);
        sViewsWithIds.put(R.id.tv_os_name, 9);
        sViewsWithIds.put(R.id.circle_progress, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FraMainThreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, 0 to 10, cover circleProgress at index 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FraMainThreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers are not in argument order. circleProgress comes from 10, and tvOsName from
        // 9 comes before tvSize from 8, so swapping them would put each view in the wrong field.
        super(bindingComponent, root, 0
            , (com.alroren.transmissiontwo.widget.view.CircleProgress) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags that mapBindings used to find the clickable views and the root.
        this.ivMy.setTag(null);
        this.tv01.setTag(null);
        this.tv02.setTag(null);
        this.tv03.setTag(null);
        this.tv05.setTag(null);
        this.tv07.setTag(null);
        this.tv08.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on root so that bind on that view can return it.
        setRootTag(root);
        // Schedules the first pass, which sets the still-null listener on the eight clickable
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2. Losing an earlier 0x1 does not matter, because both
                // bits cause the same update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while bits remain. For example, a fresh binding holds 0x2 until
            // executeBindings resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the onClickListener id is handled, and it returns true. Other ids return false with
        // no effect, and a value that is not a listener fails the cast.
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
        // Written before the flag, so the scheduled pass reads the new listener.
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this property about the change, then requests executeBindings.
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases exist because nothing observable is bound, so false is returned every time.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock lets a setter that runs mid-pass set new
        // bits and request another pass rather than be erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock is released, so the latest stored listener is used even if it
        // changed after the snapshot.
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // The 0x3 mask accepts either tracked bit. For example, flags of 0x1 after
        // setOnClickListener give 1, so all eight views get the new listener. A null listener
        // replaces what they had.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivMy.setOnClickListener(onClickListener);
            this.tv01.setOnClickListener(onClickListener);
            this.tv02.setOnClickListener(onClickListener);
            this.tv03.setOnClickListener(onClickListener);
            this.tv05.setOnClickListener(onClickListener);
            this.tv07.setOnClickListener(onClickListener);
            this.tv08.setOnClickListener(onClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}

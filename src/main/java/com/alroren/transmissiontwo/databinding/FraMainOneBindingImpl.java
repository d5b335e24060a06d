/*
 * Concrete binding for fra_main_one that sets one click listener on ivMy, con01, con02 and the
 * three delete icons; the count labels and background views get none. The constructor locates
 * fourteen slots, sets the full-pass flag and requests a rebind. setOnClickListener and
 * invalidateAll mark mDirtyFlags and request a rebind, and executeBindings then takes and clears
 * the flags under the lock before applying the current listener. No observable fields are
 * involved, so onFieldChange never reports a change.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alroren.transmissiontwo.BR;
import com.anzhuohuanji.gyzysfc.R;

public class FraMainOneBindingImpl extends FraMainOneBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Seven views are found by id, in slots 7 to 13. From the constructor's reads, slots 1 to
        // 6 are ivMy, con01, con02 and the three delete icons, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_left_memory, 7);
        sViewsWithIds.put(R.id.view_bg, 8);
        sViewsWithIds.put(R.id.view_gradiant, 9);
        sViewsWithIds.put(R.id.tv_count_01, 10);
        sViewsWithIds.put(R.id.tv_count_02, 11);
        sViewsWithIds.put(R.id.tv_count_03, 12);
        sViewsWithIds.put(R.id.container5, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FraMainOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots, 0 to 13, cover the highest index used, which is container5 at 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FraMainOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the field names, so indexes jump. For example, container5
        // comes from slot 13 while ivDelete01 comes from slot 4.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            );
        // Clears the tags mapBindings used for the six clickable views and the root.
        this.ivMy.setTag(null);
        this.con01.setTag(null);
        this.con02.setTag(null);
        this.ivDelete01.setTag(null);
        this.ivDelete02.setTag(null);
        this.ivDelete03.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the binding to root so that bind on that view finds it again.
        setRootTag(root);
        // Queues the first pass so the six views receive the listener, which is null at this
        // point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any pending 0x1 is dropped, but 0x2 alone triggers the same work in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero until the pass runs. For example, flags of 0x1 after a setter call make
            // this return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for the onClickListener id, after storing the value. Any other id
        // returns false unchanged. A value of the wrong type under that id throws at the cast.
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
        // Stored before the flag is set, so the pass reads this listener.
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers, then asks for executeBindings to run.
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because nothing observable is bound, so the result is always
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshot and reset under the lock. A setter that runs during the pass
        // leaves new bits and requests another pass, so it is not overwritten.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read outside the lock, so a pass may see a listener that is newer than its flag
        // snapshot; the follow-up pass applies it again.
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // The 0x3 mask fires on the listener bit or the invalidation bit. For example, 0x2 & 0x3 =
        // 2 on the first pass sets a null listener on all six views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivMy.setOnClickListener(onClickListener);
            this.con01.setOnClickListener(onClickListener);
            this.con02.setOnClickListener(onClickListener);
            this.ivDelete01.setOnClickListener(onClickListener);
            this.ivDelete02.setOnClickListener(onClickListener);
            this.ivDelete03.setOnClickListener(onClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}

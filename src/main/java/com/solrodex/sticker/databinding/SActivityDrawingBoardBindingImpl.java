/*
 * Finds the drawing board layout's fifteen views and keeps eleven image views bound to one click
 * listener. setOnClickListener stores it, sets flag 0 and asks for a rebind; invalidateAll sets
 * flag 1. executeBindings takes and clears the flags under the lock and, when either is set, gives
 * the same listener to all eleven, so the host tells buttons apart by the clicked view. The
 * container, the board and the pen row get no listener.
 */
package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrodex.sticker.BR;
import com.solrodex.sticker.R;

public class SActivityDrawingBoardBindingImpl extends SActivityDrawingBoardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three are found by id at slots 12 to 14; slots 0 to 11 are the root and the eleven
        // tagged views, whose tags the constructor clears afterwards.
        sViewsWithIds.put(R.id.con_root, 12);
        sViewsWithIds.put(R.id.drawBoardView, 13);
        sViewsWithIds.put(R.id.ll_pen, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SActivityDrawingBoardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root, the eleven tagged views and the three found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SActivityDrawingBoardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the layout's tags, not the parameter order: e.g. ivBack is slot 1 and iv01
        // slot 8, so each cast has to match the layout's numbering.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.solrodex.sticker.widget.view.DrawingBoardView) bindings[13]
            , (com.solrodex.sticker.widget.view.CicleView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            );
        this.iv01.setTag(null);
        this.iv02.setTag(null);
        this.iv03.setTag(null);
        this.iv04.setTag(null);
        this.ivBack.setTag(null);
        this.ivClear.setTag(null);
        this.ivEraser.setTag(null);
        this.ivLeft.setTag(null);
        this.ivPen.setTag(null);
        this.ivRight.setTag(null);
        this.ivSave.setTag(null);
        // The root LinearLayout is kept and its tag cleared, but nothing is bound to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Makes the first binding pass set the listener on all eleven views, even before one is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id other than BR.onClickListener returns false and leaves the listener unchanged.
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
        // notifyPropertyChanged tells observers of the bindable property; requestRebind then
        // queues executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so a listener set during the pass marks
            // the binding dirty again for the next one.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listenerOnClickListener = mOnClickListener;
        // E.g. after construction the flags are 0x2, 0x2 & 0x3 is nonzero, and all eleven views
        // receive the stored listener, null if none has been set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.iv01.setOnClickListener(listenerOnClickListener);
            this.iv02.setOnClickListener(listenerOnClickListener);
            this.iv03.setOnClickListener(listenerOnClickListener);
            this.iv04.setOnClickListener(listenerOnClickListener);
            this.ivBack.setOnClickListener(listenerOnClickListener);
            this.ivClear.setOnClickListener(listenerOnClickListener);
            this.ivEraser.setOnClickListener(listenerOnClickListener);
            this.ivLeft.setOnClickListener(listenerOnClickListener);
            this.ivPen.setOnClickListener(listenerOnClickListener);
            this.ivRight.setOnClickListener(listenerOnClickListener);
            this.ivSave.setOnClickListener(listenerOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}

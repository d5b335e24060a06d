/*
 * Connects the jigsaw editing screen's layout to typed view fields and keeps one click listener
 * wired to fifteen image views. At construction the root is scanned into a 65-slot array: slot 0
 * is the root ConstraintLayout, slots 1 to 15 are the clickable image views that have no id table
 * entry, slot 16 is the included toolbar binding, and slots 17 to 64 come from the id table. The
 * superclass constructor receives these slots in its own parameter order. A long of dirty bits is
 * shared under the object lock: a toolbar change sets 0x1, setOnClickListener sets 0x2 and
 * invalidateAll sets 0x4. executeBindings reads and clears all the bits at once, applies the
 * listener if needed and then rebinds the toolbar.
 */
package com.seltalin.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seltalin.picture.BR;
import com.seltalin.picture.R;

public class ActivityJigsawLayoutBindingImpl extends ActivityJigsawLayoutBinding {

    /**
     * Included-layout table for mapBindings; it is built once in the static block and shared by
     * every instance.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 65 is the slot count and must match the count passed to mapBindings in the public
        // constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(65);
        // Index 0 is the parent, the root ConstraintLayout; the toolbar layout's binding lands in
        // slot 16, which the constructor casts to ViewToolbarBinding.
        sIncludes.setIncludes(0, 
            new String[] {"view_toolbar"},
            new int[] {16},
            new int[] {com.brarefen.common.R.layout.view_toolbar});
        // Maps each view id to its slot; for example R.id.puzzle_view maps to 20, so bindings[20]
        // is cast to SquarePuzzleView below. Slots 17 to 64 follow the table order and none
        // repeats.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.con_root, 17);
        sViewsWithIds.put(R.id.con_more, 18);
        sViewsWithIds.put(R.id.iv_bg_puzzle, 19);
        sViewsWithIds.put(R.id.puzzle_view, 20);
        sViewsWithIds.put(R.id.con_one, 21);
        sViewsWithIds.put(R.id.mMixtureAvatarView, 22);
        sViewsWithIds.put(R.id.ip, 23);
        sViewsWithIds.put(R.id.con_function, 24);
        sViewsWithIds.put(R.id.linearLayout2, 25);
        sViewsWithIds.put(R.id.ll_01, 26);
        sViewsWithIds.put(R.id.recycler_layout, 27);
        sViewsWithIds.put(R.id.ll_02, 28);
        sViewsWithIds.put(R.id.imageView3, 29);
        sViewsWithIds.put(R.id.seekBar, 30);
        sViewsWithIds.put(R.id.tv_pro_01, 31);
        sViewsWithIds.put(R.id.imageView4, 32);
        sViewsWithIds.put(R.id.seekBar_02, 33);
        sViewsWithIds.put(R.id.tv_pro_02, 34);
        sViewsWithIds.put(R.id.ll_03, 35);
        sViewsWithIds.put(R.id.recycler_bg_01, 36);
        sViewsWithIds.put(R.id.recycler_bg_02, 37);
        sViewsWithIds.put(R.id.con_bitmap, 38);
        sViewsWithIds.put(R.id.linearLayout3, 39);
        sViewsWithIds.put(R.id.degree_seek_bar, 40);
        sViewsWithIds.put(R.id.con_text, 41);
        sViewsWithIds.put(R.id.linearLayout4, 42);
        sViewsWithIds.put(R.id.ll_text_01, 43);
        sViewsWithIds.put(R.id.et_text, 44);
        sViewsWithIds.put(R.id.iv_input_yes, 45);
        sViewsWithIds.put(R.id.con_text_03, 46);
        sViewsWithIds.put(R.id.imageView5, 47);
        sViewsWithIds.put(R.id.seekBar_text, 48);
        sViewsWithIds.put(R.id.recycler_text, 49);
        sViewsWithIds.put(R.id.con_text_04, 50);
        sViewsWithIds.put(R.id.recycler_typeface, 51);
        sViewsWithIds.put(R.id.con_text_05, 52);
        sViewsWithIds.put(R.id.rg_paixu, 53);
        sViewsWithIds.put(R.id.rb_paixu_01, 54);
        sViewsWithIds.put(R.id.rb_paixu_02, 55);
        sViewsWithIds.put(R.id.rg_duiqi, 56);
        sViewsWithIds.put(R.id.rb_duiqi_01, 57);
        sViewsWithIds.put(R.id.rb_duiqi_02, 58);
        sViewsWithIds.put(R.id.rb_duiqi_03, 59);
        sViewsWithIds.put(R.id.rb_duiqi_04, 60);
        sViewsWithIds.put(R.id.imageView6, 61);
        sViewsWithIds.put(R.id.seekBar_text_spacing_01, 62);
        sViewsWithIds.put(R.id.imageView7, 63);
        sViewsWithIds.put(R.id.seekBar_text_spacing_02, 64);
    }
    /**
     * Root ConstraintLayout from slot 0; it is held here only so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root view once, fills a 65-element array using the two static tables,
     * and hands that array to the private constructor.
     */
    public ActivityJigsawLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type in the superclass parameter order, which differs from slot
     * order: the first argument is slot 38, then 24, then 18. If a slot holds a view of another
     * class, the cast throws ClassCastException here.
     */
    private ActivityJigsawLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; field 0 is the included toolbar, matching
        // onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[52]
            , (com.seltalin.picture.view.DegreeSeekBar) bindings[40]
            , (android.widget.EditText) bindings[44]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.ImageView) bindings[63]
            , (com.brarefen.common.databinding.ViewToolbarBinding) bindings[16]
            , (com.seltalin.picture.view.ImgPingJieItemView) bindings[23]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[43]
            , (com.seltalin.picture.view.MixtureAvatarView) bindings[22]
            , (com.xiaopo.flying.puzzle.SquarePuzzleView) bindings[20]
            , (android.widget.RadioButton) bindings[57]
            , (android.widget.RadioButton) bindings[58]
            , (android.widget.RadioButton) bindings[59]
            , (android.widget.RadioButton) bindings[60]
            , (android.widget.RadioButton) bindings[54]
            , (android.widget.RadioButton) bindings[55]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[49]
            , (androidx.recyclerview.widget.RecyclerView) bindings[51]
            , (android.widget.RadioGroup) bindings[56]
            , (android.widget.RadioGroup) bindings[53]
            , (android.widget.SeekBar) bindings[30]
            , (android.widget.SeekBar) bindings[33]
            , (android.widget.SeekBar) bindings[48]
            , (android.widget.SeekBar) bindings[62]
            , (android.widget.SeekBar) bindings[64]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[34]
            );
        // Registers the toolbar binding as contained, so its changes reach onFieldChange as local
        // field 0 and set dirty bit 0x1.
        setContainedBinding(this.include);
        // Slots 1 to 15 have no id table entry, so mapBindings reached them through their layout
        // tags; clearing those tags leaves the views free for other use.
        this.ivBitmap01.setTag(null);
        this.ivBitmap02.setTag(null);
        this.ivBitmap03.setTag(null);
        this.ivBitmap04.setTag(null);
        this.ivBitmap05.setTag(null);
        this.ivMenu01.setTag(null);
        this.ivMenu02.setTag(null);
        this.ivMenu03.setTag(null);
        this.ivMenu04.setTag(null);
        this.ivText01.setTag(null);
        this.ivText02.setTag(null);
        this.ivText03.setTag(null);
        this.ivText04.setTag(null);
        this.ivText05.setTag(null);
        this.ivText06.setTag(null);
        // The root comes from slot 0, and its tag is cleared like those above.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so that a later lookup on the root view can find it.
        setRootTag(root);
        // Must come last: it sets dirty bit 0x4 and requests a rebind, so the first
        // executeBindings assigns the listener even while it is still null.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4 instead of ORing it in, which also drops the all-ones starting
     * value of the field. Bit 0x4 alone makes executeBindings reassign the listener, so an earlier
     * 0x2 is covered. The toolbar is invalidated too before the rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        include.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any own dirty bit is still set or the toolbar has pending bindings;
     * the toolbar is checked outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only BR.onClickListener is accepted and returns true; any other id returns false and changes
     * nothing. A value of the wrong type for that id fails with ClassCastException on the cast.
     */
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

    /**
     * Null is accepted: on the next executeBindings each of the fifteen views gets a null
     * listener, so their clicks are no longer delivered.
     */
    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of the onClickListener property, then schedules executeBindings.
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    /**
     * Only local field 0, the toolbar, is observed; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.brarefen.common.databinding.ViewToolbarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks bit 0x1 and returns true; a single-field change
     * from the toolbar returns false.
     */
    private boolean onChangeInclude(com.brarefen.common.databinding.ViewToolbarBinding Include, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the owner to the toolbar as well, so both bindings follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Copies the flags and clears them under one lock. A change that arrives while the views are
     * being updated sets new bits and triggers another pass, so it is not lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all fifteen views get the same listener instance even if it is replaced
        // during this pass.
        android.view.View.OnClickListener listenerOnClickListener = mOnClickListener;
        // 0x6 covers bits 0x2 and 0x4. After setOnClickListener the flags are 0x2, and 0x2 & 0x6 =
        // 0x2, so the listeners are set. A toolbar-only change leaves 0x1, and 0x1 & 0x6 = 0, so
        // this block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivBitmap01.setOnClickListener(listenerOnClickListener);
            this.ivBitmap02.setOnClickListener(listenerOnClickListener);
            this.ivBitmap03.setOnClickListener(listenerOnClickListener);
            this.ivBitmap04.setOnClickListener(listenerOnClickListener);
            this.ivBitmap05.setOnClickListener(listenerOnClickListener);
            this.ivMenu01.setOnClickListener(listenerOnClickListener);
            this.ivMenu02.setOnClickListener(listenerOnClickListener);
            this.ivMenu03.setOnClickListener(listenerOnClickListener);
            this.ivMenu04.setOnClickListener(listenerOnClickListener);
            this.ivText01.setOnClickListener(listenerOnClickListener);
            this.ivText02.setOnClickListener(listenerOnClickListener);
            this.ivText03.setOnClickListener(listenerOnClickListener);
            this.ivText04.setOnClickListener(listenerOnClickListener);
            this.ivText05.setOnClickListener(listenerOnClickListener);
            this.ivText06.setOnClickListener(listenerOnClickListener);
        }
        // The toolbar is rebound on every pass, whatever bits were set.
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

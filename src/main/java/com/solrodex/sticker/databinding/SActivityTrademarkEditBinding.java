/*
 * Gives typed access to the s_activity_trademark_edit layout: two EditTexts, two ImageViews, a
 * RecyclerView and six TextViews fixed at construction, plus one bindable click listener.
 * Instances come from the inflate and bind factories. The overloads without a component add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which pass
 * R.layout.s_activity_trademark_edit to ViewDataBinding so the mapper builds the concrete
 * subclass. That subclass implements setOnClickListener and decides which of these views get the
 * listener.
 */
package com.solrodex.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.R;

public abstract class SActivityTrademarkEditBinding extends ViewDataBinding {
  /**
   * etLogo and etSlogan are plain references; nothing in this class reads or writes their text.
   */
  @NonNull
  public final EditText etLogo;

  @NonNull
  public final EditText etSlogan;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView recyclerBg;

  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final TextView tvLook01;

  @NonNull
  public final TextView tvLook02;

  @NonNull
  public final TextView tvLook03;

  @NonNull
  public final TextView tvLook04;

  @NonNull
  public final TextView tvSave;

  /**
   * Read back by getOnClickListener, so the setter implementation has to store into this field for
   * the getter to see the value.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The concrete subclass supplies the views in this order, so adding or reordering a view means
   * changing both parameter lists together.
   */
  protected SActivityTrademarkEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etLogo, EditText etSlogan, ImageView ivBack, ImageView ivLogo, RecyclerView recyclerBg, TextView tvIcon, TextView tvLook01, TextView tvLook02, TextView tvLook03, TextView tvLook04, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etLogo = etLogo;
    this.etSlogan = etSlogan;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.recyclerBg = recyclerBg;
    this.tvIcon = tvIcon;
    this.tvLook01 = tvLook01;
    this.tvLook02 = tvLook02;
    this.tvLook03 = tvLook03;
    this.tvLook04 = tvLook04;
    this.tvSave = tvSave;
  }

  /**
   * Abstract here. The annotation allows null, which leaves the views without this handler.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static SActivityTrademarkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params to the inflated root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SActivityTrademarkEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static SActivityTrademarkEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SActivityTrademarkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id so ViewDataBinding inflates this exact layout and returns its
    // registered binding class.
    return ViewDataBinding.<SActivityTrademarkEditBinding>inflateInternal(inflater, R.layout.s_activity_trademark_edit, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SActivityTrademarkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root has no parent layout params until it is added somewhere.
    return ViewDataBinding.<SActivityTrademarkEditBinding>inflateInternal(inflater, R.layout.s_activity_trademark_edit, null, false, component);
  }

  @Deprecated
  public static SActivityTrademarkEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of s_activity_trademark_edit.
    return (SActivityTrademarkEditBinding)bind(component, view, R.layout.s_activity_trademark_edit);
  }
}

/*
 * Gives typed access to the s_activity_save layout: an included toolbar binding, four ImageViews
 * and two save TextViews, fixed at construction, plus one bindable click listener. Instances come
 * from inflate or bind. The overloads without a component add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which pass
 * R.layout.s_activity_save to ViewDataBinding. SActivitySaveBindingImpl implements
 * setOnClickListener and attaches the listener to tvSave01 and tvSave02 only.
 */
package com.solrodex.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.brarefen.common.databinding.ViewToolbarBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.R;

public abstract class SActivitySaveBinding extends ViewDataBinding {
  @NonNull
  public final ViewToolbarBinding include;

  /**
   * The four ImageViews have no bound expressions. They are plain references for the caller to
   * fill.
   */
  @NonNull
  public final ImageView iv01;

  @NonNull
  public final ImageView iv02;

  @NonNull
  public final ImageView iv03;

  @NonNull
  public final ImageView iv04;

  @NonNull
  public final TextView tvSave01;

  @NonNull
  public final TextView tvSave02;

  /**
   * Shared by tvSave01 and tvSave02, and null until setOnClickListener runs.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The subclass fills these parameters from scattered array slots, so the two parameter lists
   * must match exactly in order.
   */
  protected SActivitySaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewToolbarBinding include, ImageView iv01, ImageView iv02, ImageView iv03, ImageView iv04, TextView tvSave01, TextView tvSave02) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.iv01 = iv01;
    this.iv02 = iv02;
    this.iv03 = iv03;
    this.iv04 = iv04;
    this.tvSave01 = tvSave01;
    this.tvSave02 = tvSave02;
  }

  /**
   * Passing null removes the handler from both save views at the next rebind.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static SActivitySaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SActivitySaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static SActivitySaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SActivitySaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the inflated root.
    return ViewDataBinding.<SActivitySaveBinding>inflateInternal(inflater, R.layout.s_activity_save, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SActivitySaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no parent layout params until it is attached.
    return ViewDataBinding.<SActivitySaveBinding>inflateInternal(inflater, R.layout.s_activity_save, null, false, component);
  }

  @Deprecated
  public static SActivitySaveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of s_activity_save.
    return (SActivitySaveBinding)bind(component, view, R.layout.s_activity_save);
  }
}

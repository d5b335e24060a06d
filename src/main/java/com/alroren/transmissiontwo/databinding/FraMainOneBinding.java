/*
 * Holds typed references to the views of the fra_main_one layout, including two ConstraintLayout
 * areas, three delete icons, three count labels and two plain View backgrounds, plus one bindable
 * click listener. The static inflate and bind overloads add the default binding component when it
 * is omitted and forward to deprecated overloads that pass R.layout.fra_main_one to
 * ViewDataBinding. The subclass must implement setOnClickListener so that the listener reaches the
 * clickable views. getOnClickListener only returns mOnClickListener.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

public abstract class FraMainOneBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout con01;

  @NonNull
  public final ConstraintLayout con02;

  @NonNull
  public final FrameLayout container5;

  @NonNull
  public final ImageView ivDelete01;

  @NonNull
  public final ImageView ivDelete02;

  @NonNull
  public final ImageView ivDelete03;

  @NonNull
  public final ImageView ivMy;

  @NonNull
  public final TextView tvCount01;

  @NonNull
  public final TextView tvCount02;

  @NonNull
  public final TextView tvCount03;

  @NonNull
  public final TextView txtLeftMemory;

  /**
   * Typed only as View, so it carries no widget-specific methods.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewGradiant;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Takes thirteen views in alphabetical order of their field names and assigns each one to its
   * final field. _localFieldCount goes straight to the super constructor.
   */
  protected FraMainOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout con01, ConstraintLayout con02, FrameLayout container5, ImageView ivDelete01, ImageView ivDelete02, ImageView ivDelete03, ImageView ivMy, TextView tvCount01, TextView tvCount02, TextView tvCount03, TextView txtLeftMemory, View viewBg, View viewGradiant) {
    super(_bindingComponent, _root, _localFieldCount);
    this.con01 = con01;
    this.con02 = con02;
    this.container5 = container5;
    this.ivDelete01 = ivDelete01;
    this.ivDelete02 = ivDelete02;
    this.ivDelete03 = ivDelete03;
    this.ivMy = ivMy;
    this.tvCount01 = tvCount01;
    this.tvCount02 = tvCount02;
    this.tvCount03 = tvCount03;
    this.txtLeftMemory = txtLeftMemory;
    this.viewBg = viewBg;
    this.viewGradiant = viewGradiant;
  }

  /**
   * Implementations must store the listener and schedule a rebind so the clickable views pick it
   * up.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static FraMainOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is consulted only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraMainOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned view is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FraMainOneBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FraMainOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FraMainOneBinding>inflateInternal(inflater, R.layout.fra_main_one, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FraMainOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FraMainOneBinding>inflateInternal(inflater, R.layout.fra_main_one, null, false, component);
  }

  @Deprecated
  public static FraMainOneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for views inflated from fra_main_one.
    return (FraMainOneBinding)bind(component, view, R.layout.fra_main_one);
  }
}

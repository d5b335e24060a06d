/*
 * Typed access to the activity_select_file layout. Besides the plain view fields, it has one
 * bindable value, a click listener, and a nested binding for the included toolbar. The listener is
 * read through getOnClickListener but written only through the abstract setter. The concrete
 * subclass implements that setter so that storing the listener also marks it dirty and requests a
 * rebind. The static factories all resolve through R.layout.activity_select_file and return that
 * subclass.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.brarefen.common.databinding.ViewToolbarBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

/**
 * Binding for activity_select_file: the toolbar, the three pickers (images, photos, files) and the ad container; onClickListener goes to the three pickers.
 */
public abstract class ActivitySelectFileBinding extends ViewDataBinding {
  @NonNull
  public final TextView con01;

  @NonNull
  public final TextView con02;

  @NonNull
  public final TextView con03;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds the toolbar's own binding rather than a view, so its views and variables are reached
   * through include.
   */
  @NonNull
  public final ViewToolbarBinding include;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Fields are assigned once; the subclass passes one local field, the toolbar binding.
   */
  protected ActivitySelectFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView con01, TextView con02, TextView con03, FrameLayout container, ViewToolbarBinding include) {
    super(_bindingComponent, _root, _localFieldCount);
    this.con01 = con01;
    this.con02 = con02;
    this.con03 = con03;
    this.container = container;
    this.include = include;
  }

  /**
   * Implementations must store the listener, flag it dirty and request a rebind. Only then does
   * executeBindings push it to con01, con02 and con03.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivitySelectFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. attachToRoot follows LayoutInflater rules, so with false
    // the caller attaches the root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySelectFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectFileBinding>inflateInternal(inflater, R.layout.activity_select_file, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySelectFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectFileBinding>inflateInternal(inflater, R.layout.activity_select_file, null, false, component);
  }

  @Deprecated
  public static ActivitySelectFileBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from activity_select_file instead of inflating it again.
    return (ActivitySelectFileBinding)bind(component, view, R.layout.activity_select_file);
  }
}

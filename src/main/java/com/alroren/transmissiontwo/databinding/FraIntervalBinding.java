/*
 * Holds typed references to the four text views of the fra_interval layout and one bindable click
 * listener, and builds the binding through static factories. The public inflate and bind overloads
 * add the default binding component and delegate to deprecated overloads that pass
 * R.layout.fra_interval to ViewDataBinding. The subclass supplies setOnClickListener, which stores
 * the listener in mOnClickListener and pushes it to the views. getOnClickListener only reads that
 * field.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

public abstract class FraIntervalBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCalculate;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvStartDate;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Stores views that were already found in the inflated layout. _localFieldCount is forwarded to
   * ViewDataBinding unchanged.
   */
  protected FraIntervalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCalculate, TextView tvEndDate, TextView tvResult, TextView tvStartDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCalculate = tvCalculate;
    this.tvEndDate = tvEndDate;
    this.tvResult = tvResult;
    this.tvStartDate = tvStartDate;
  }

  /**
   * Implementations must both record the listener and request that the views be rebound.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static FraIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is used only for layout parameters and the new view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and has no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FraIntervalBinding bind(@NonNull View view) {
    // Wraps an existing view without inflating anything.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FraIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FraIntervalBinding>inflateInternal(inflater, R.layout.fra_interval, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FraIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FraIntervalBinding>inflateInternal(inflater, R.layout.fra_interval, null, false, component);
  }

  @Deprecated
  public static FraIntervalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fra_interval.
    return (FraIntervalBinding)bind(component, view, R.layout.fra_interval);
  }
}

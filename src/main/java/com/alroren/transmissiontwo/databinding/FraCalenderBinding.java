/*
 * Holds typed references to the views of the fra_calender layout and one bindable click listener,
 * and offers static factories that build the binding. Each public inflate or bind overload fills
 * in the default binding component and forwards to the matching deprecated overload, which passes
 * R.layout.fra_calender to ViewDataBinding. The concrete subclass must implement
 * setOnClickListener so that a new listener reaches the clickable views. getOnClickListener only
 * returns the stored field and never touches the views.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

public abstract class FraCalenderBinding extends ViewDataBinding {
  @NonNull
  public final EditText etDays;

  @NonNull
  public final RadioButton rbAfter;

  @NonNull
  public final TextView tvCalculate;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvResult;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Receives views that were already located in the inflated layout and stores them in final
   * fields. _localFieldCount is passed straight to ViewDataBinding.
   */
  protected FraCalenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etDays, RadioButton rbAfter, TextView tvCalculate, TextView tvDate, TextView tvResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDays = etDays;
    this.rbAfter = rbAfter;
    this.tvCalculate = tvCalculate;
    this.tvDate = tvDate;
    this.tvResult = tvResult;
  }

  /**
   * Abstract so that the implementation can both store the listener and schedule the views to be
   * rebound with it.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static FraCalenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters
    // and the returned view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraCalenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root carries no parent layout parameters and is
    // attached nowhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FraCalenderBinding bind(@NonNull View view) {
    // Wraps a view that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FraCalenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FraCalenderBinding>inflateInternal(inflater, R.layout.fra_calender, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FraCalenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FraCalenderBinding>inflateInternal(inflater, R.layout.fra_calender, null, false, component);
  }

  @Deprecated
  public static FraCalenderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fra_calender.
    return (FraCalenderBinding)bind(component, view, R.layout.fra_calender);
  }
}

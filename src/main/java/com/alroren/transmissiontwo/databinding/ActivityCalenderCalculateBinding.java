/*
 * Declares typed fields for the activity_calender_calculate layout: a FrameLayout container, a
 * back label and two tab labels. It also holds a bindable click listener whose setter a subclass
 * supplies. The static inflate and bind overloads all pass R.layout.activity_calender_calculate to
 * ViewDataBinding, using DataBindingUtil's default component unless one is given.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

public abstract class ActivityCalenderCalculateBinding extends ViewDataBinding {
  /**
   * flContainer gets no listener of its own; ActivityCalenderCalculateBindingImpl gives the shared
   * click listener only to the three TextViews.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvTab01;

  @NonNull
  public final TextView tvTab02;

  /**
   * Null until setOnClickListener runs; one listener instance serves tvBack, tvTab01 and tvTab02,
   * so any difference between them rests on the clicked view it receives.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected ActivityCalenderCalculateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, TextView tvBack, TextView tvTab01, TextView tvTab02) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.tvBack = tvBack;
    this.tvTab01 = tvTab01;
    this.tvTab02 = tvTab02;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * attachToRoot decides whether the new views are added to root or whether root only lends layout
   * parameters.
   */
  @NonNull
  public static ActivityCalenderCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCalenderCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reuses a view already inflated from this layout instead of inflating it again.
   */
  public static ActivityCalenderCalculateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCalenderCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCalenderCalculateBinding>inflateInternal(inflater, R.layout.activity_calender_calculate, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCalenderCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCalenderCalculateBinding>inflateInternal(inflater, R.layout.activity_calender_calculate, null, false, component);
  }

  @Deprecated
  public static ActivityCalenderCalculateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCalenderCalculateBinding)bind(component, view, R.layout.activity_calender_calculate);
  }
}

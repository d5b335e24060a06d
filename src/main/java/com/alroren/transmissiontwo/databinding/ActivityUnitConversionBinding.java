/*
 * Typed access to the activity_unit_conversion layout: a frame container, a radio group, a back
 * text view and one bindable click listener, which the concrete subclass applies to the back view
 * only. The static factories resolve through R.layout.activity_unit_conversion and return that
 * subclass. The listener is read through the getter and written only through the abstract setter.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

public abstract class ActivityUnitConversionBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RadioGroup rgKind;

  @NonNull
  public final TextView tvBack;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Fields are assigned once; the subclass passes zero local fields because nothing in the layout
   * is observed.
   */
  protected ActivityUnitConversionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, RadioGroup rgKind, TextView tvBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.rgKind = rgKind;
    this.tvBack = tvBack;
  }

  /**
   * Implementations must also flag the value dirty and request a rebind, or the back view keeps
   * its old listener.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityUnitConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false the parent only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUnitConversionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUnitConversionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUnitConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUnitConversionBinding>inflateInternal(inflater, R.layout.activity_unit_conversion, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityUnitConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUnitConversionBinding>inflateInternal(inflater, R.layout.activity_unit_conversion, null, false, component);
  }

  @Deprecated
  public static ActivityUnitConversionBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from activity_unit_conversion instead of inflating it
    // again.
    return (ActivityUnitConversionBinding)bind(component, view, R.layout.activity_unit_conversion);
  }
}

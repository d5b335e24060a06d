/*
 * Typed access to the activity_unit_converter_child layout: an edit text, two spinners and a
 * result text view, held as public final fields. It declares no variables, so callers read and
 * write these views directly. Every static factory resolves through
 * R.layout.activity_unit_converter_child and returns the concrete subclass.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

public abstract class ActivityUnitConverterChildBinding extends ViewDataBinding {
  @NonNull
  public final EditText etValue;

  @NonNull
  public final Spinner spFrom;

  @NonNull
  public final Spinner spTo;

  @NonNull
  public final TextView tvResult;

  /**
   * Each field is assigned once from views the subclass located by id. _localFieldCount is zero
   * here because nothing is observed.
   */
  protected ActivityUnitConverterChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etValue, Spinner spFrom, Spinner spTo, TextView tvResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.spFrom = spFrom;
    this.spTo = spTo;
    this.tvResult = tvResult;
  }

  @NonNull
  public static ActivityUnitConverterChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false the parent only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUnitConverterChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUnitConverterChildBinding bind(@NonNull View view) {
    // Binds to a view already inflated from this layout instead of inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUnitConverterChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUnitConverterChildBinding>inflateInternal(inflater, R.layout.activity_unit_converter_child, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityUnitConverterChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUnitConverterChildBinding>inflateInternal(inflater, R.layout.activity_unit_converter_child, null, false, component);
  }

  @Deprecated
  public static ActivityUnitConverterChildBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUnitConverterChildBinding)bind(component, view, R.layout.activity_unit_converter_child);
  }
}

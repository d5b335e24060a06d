/*
 * Holds typed references to the views of the fra_main_three layout, namely a CircleProgress, ivMy
 * and eight text views, plus one bindable click listener. The static inflate and bind overloads
 * add the default binding component and delegate to deprecated overloads that pass
 * R.layout.fra_main_three to ViewDataBinding. The subclass must implement setOnClickListener so
 * that the listener reaches the clickable views. getOnClickListener only returns the stored field.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.alroren.transmissiontwo.widget.view.CircleProgress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

public abstract class FraMainThreeBinding extends ViewDataBinding {
  /**
   * Typed as CircleProgress, so the view found in the layout must be of that class, or the cast in
   * the implementation fails.
   */
  @NonNull
  public final CircleProgress circleProgress;

  @NonNull
  public final ImageView ivMy;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final TextView tv02;

  @NonNull
  public final TextView tv03;

  @NonNull
  public final TextView tv05;

  @NonNull
  public final TextView tv07;

  @NonNull
  public final TextView tv08;

  @NonNull
  public final TextView tvOsName;

  @NonNull
  public final TextView tvSize;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Receives ten views in field-name order and stores each one in its final field.
   * _localFieldCount is handed to ViewDataBinding.
   */
  protected FraMainThreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleProgress circleProgress, ImageView ivMy, TextView tv01, TextView tv02, TextView tv03, TextView tv05, TextView tv07, TextView tv08, TextView tvOsName, TextView tvSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleProgress = circleProgress;
    this.ivMy = ivMy;
    this.tv01 = tv01;
    this.tv02 = tv02;
    this.tv03 = tv03;
    this.tv05 = tv05;
    this.tv07 = tv07;
    this.tv08 = tv08;
    this.tvOsName = tvOsName;
    this.tvSize = tvSize;
  }

  /**
   * Implementations must keep the listener and request a rebind so the clickable views get it.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static FraMainThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root supplies only layout parameters and is not the parent of the
    // result.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraMainThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FraMainThreeBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FraMainThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FraMainThreeBinding>inflateInternal(inflater, R.layout.fra_main_three, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FraMainThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FraMainThreeBinding>inflateInternal(inflater, R.layout.fra_main_three, null, false, component);
  }

  @Deprecated
  public static FraMainThreeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views inflated from fra_main_three.
    return (FraMainThreeBinding)bind(component, view, R.layout.fra_main_three);
  }
}

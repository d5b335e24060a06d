/*
 * Declares typed fields for the activity_filter layout: an image, a RadioGroup of filters, and
 * back and save labels. It also holds a click listener that a subclass applies. All static inflate
 * and bind overloads go through ViewDataBinding with R.layout.activity_filter, using the default
 * DataBindingComponent when none is passed.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

public abstract class ActivityFilterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  /**
   * Only tvBack and tvSave receive the shared click listener in ActivityFilterBindingImpl; this
   * binding attaches nothing to rgFilter or ivImage.
   */
  @NonNull
  public final RadioGroup rgFilter;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvSave;

  /**
   * Null until a listener is set; getOnClickListener returns this field unchanged.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The views arrive located and cast, and their order must match this parameter list.
   */
  protected ActivityFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImage, RadioGroup rgFilter, TextView tvBack, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.rgFilter = rgFilter;
    this.tvBack = tvBack;
    this.tvSave = tvSave;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * attachToRoot true adds the inflated views to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view tree inflated from activity_filter rather than inflating a new one.
   */
  public static ActivityFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFilterBinding>inflateInternal(inflater, R.layout.activity_filter, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFilterBinding>inflateInternal(inflater, R.layout.activity_filter, null, false, component);
  }

  @Deprecated
  public static ActivityFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFilterBinding)bind(component, view, R.layout.activity_filter);
  }
}

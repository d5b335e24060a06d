/*
 * Gives typed references to the views of the s_activity_cropping layout, a back image, the main
 * image and a save text, plus one bindable click listener. The inflate and bind overloads without
 * a component pass DataBindingUtil's default component to the deprecated overloads, which call
 * ViewDataBinding with this layout id. setOnClickListener is left abstract;
 * SActivityCroppingBindingImpl stores the listener and sets it on the back and save views.
 */
package com.solrodex.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.R;

public abstract class SActivityCroppingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvSave;

  /**
   * Read by getOnClickListener and written only by the subclass's setOnClickListener.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Receives the view references already found in the inflated layout and only stores them;
   * _localFieldCount is passed through to the base class.
   */
  protected SActivityCroppingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivImage, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivImage = ivImage;
    this.tvSave = tvSave;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static SActivityCroppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SActivityCroppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static SActivityCroppingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overloads taking a component do the work; the ones above hand them DataBindingUtil's
   * default component.
   */
  @Deprecated
  @NonNull
  public static SActivityCroppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SActivityCroppingBinding>inflateInternal(inflater, R.layout.s_activity_cropping, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SActivityCroppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SActivityCroppingBinding>inflateInternal(inflater, R.layout.s_activity_cropping, null, false, component);
  }

  @Deprecated
  public static SActivityCroppingBinding bind(@NonNull View view, @Nullable Object component) {
    return (SActivityCroppingBinding)bind(component, view, R.layout.s_activity_cropping);
  }
}

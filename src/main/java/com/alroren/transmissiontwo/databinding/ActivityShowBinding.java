/*
 * Typed access to the activity_show layout: an image view, a back text view, and one bindable
 * click listener that the concrete subclass applies to the back view. The factories resolve
 * through R.layout.activity_show. The listener can be read back here but is written only through
 * the abstract setter.
 */
package com.alroren.transmissiontwo.databinding;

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

import com.anzhuohuanji.gyzysfc.R;

public abstract class ActivityShowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvBack;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Parameters come in field order, image first, even though the subclass's slots put the back
   * view before the image.
   */
  protected ActivityShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImage, TextView tvBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvBack = tvBack;
  }

  /**
   * The implementation stores the listener, flags it dirty and requests a rebind, so the back view
   * is updated on the next pass, not during this call.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false the caller attaches the root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShowBinding>inflateInternal(inflater, R.layout.activity_show, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityShowBinding>inflateInternal(inflater, R.layout.activity_show, null, false, component);
  }

  @Deprecated
  public static ActivityShowBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from activity_show instead of inflating it again.
    return (ActivityShowBinding)bind(component, view, R.layout.activity_show);
  }
}

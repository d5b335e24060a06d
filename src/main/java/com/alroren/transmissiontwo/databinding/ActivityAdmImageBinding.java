/*
 * Binds the activity_adm_image layout. Three views are fixed at construction, a recycler plus back
 * and title text views, alongside a click-listener variable. Every static factory ends in
 * ViewDataBinding's inflate or bind with that layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.anzhuohuanji.gyzysfc.R;

public abstract class ActivityAdmImageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * getOnClickListener returns this field; storing it is left to the abstract setter that a
   * subclass implements.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected ActivityAdmImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, TextView tvBack, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.tvBack = tvBack;
    this.tvTitle = tvTitle;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityAdmImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot says whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAdmImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAdmImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAdmImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAdmImageBinding>inflateInternal(inflater, R.layout.activity_adm_image, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAdmImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ActivityAdmImageBinding>inflateInternal(inflater, R.layout.activity_adm_image, null, false, component);
  }

  @Deprecated
  public static ActivityAdmImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns the general binding type, hence the cast to this class.
    return (ActivityAdmImageBinding)bind(component, view, R.layout.activity_adm_image);
  }
}

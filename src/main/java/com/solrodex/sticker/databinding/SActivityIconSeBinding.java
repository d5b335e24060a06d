/*
 * Gives typed access to the views of the s_activity_icon_se layout. ivBack and the two
 * RecyclerViews are fixed at construction, and one bindable click listener is held for the
 * subclass to apply. The inflate and bind overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those pass
 * R.layout.s_activity_icon_se to ViewDataBinding, so the data binding mapper builds the concrete
 * subclass for this layout.
 */
package com.solrodex.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.R;

public abstract class SActivityIconSeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerTitle;

  /**
   * Stays null until setOnClickListener runs, and getOnClickListener returns it unchanged.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected SActivityIconSeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, RecyclerView recycler, RecyclerView recyclerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recycler = recycler;
    this.recyclerTitle = recyclerTitle;
  }

  /**
   * The implementation stores the listener here, marks it dirty and schedules a rebind that
   * attaches it to ivBack. Passing null removes the click handler at that rebind.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static SActivityIconSeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component, the default component is used, so adapters registered there apply to
    // this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SActivityIconSeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static SActivityIconSeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SActivityIconSeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the inflated root view and
    // does not receive it as a child.
    return ViewDataBinding.<SActivityIconSeBinding>inflateInternal(inflater, R.layout.s_activity_icon_se, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SActivityIconSeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SActivityIconSeBinding>inflateInternal(inflater, R.layout.s_activity_icon_se, null, false, component);
  }

  @Deprecated
  public static SActivityIconSeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of this layout, because the layout id tells the
    // mapper which binding class to create.
    return (SActivityIconSeBinding)bind(component, view, R.layout.s_activity_icon_se);
  }
}

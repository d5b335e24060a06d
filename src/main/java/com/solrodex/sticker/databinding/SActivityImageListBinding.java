/*
 * Gives typed access to the s_activity_image_list layout, exposing its home icon, two
 * RecyclerViews and five TextViews as final fields, plus one bindable click listener. Callers get
 * an instance through inflate or bind. The overloads without a component add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which hand
 * R.layout.s_activity_image_list to ViewDataBinding. SActivityImageListBindingImpl pushes the one
 * listener onto icHome, tvClear, tvName and tvNext, so a single handler has to tell those views
 * apart, for example by view id.
 */
package com.solrodex.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.R;

public abstract class SActivityImageListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icHome;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerImage;

  /**
   * textView4, tvSize and the two RecyclerViews never receive the listener. They are plain
   * references for the caller to fill.
   */
  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSize;

  /**
   * This single instance is shared by all four clickable views and stays null until it is set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The subclass passes the views in this parameter order, which differs from their array slots,
   * so both sides must change together.
   */
  protected SActivityImageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icHome, RecyclerView recycler, RecyclerView recyclerImage, TextView textView4, TextView tvClear, TextView tvName, TextView tvNext, TextView tvSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icHome = icHome;
    this.recycler = recycler;
    this.recyclerImage = recyclerImage;
    this.textView4 = textView4;
    this.tvClear = tvClear;
    this.tvName = tvName;
    this.tvNext = tvNext;
    this.tvSize = tvSize;
  }

  /**
   * Null is accepted and removes the handler from all four views at the next rebind.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static SActivityImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SActivityImageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static SActivityImageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SActivityImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<SActivityImageListBinding>inflateInternal(inflater, R.layout.s_activity_image_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SActivityImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root has no parent layout params until it is added to a
    // container.
    return ViewDataBinding.<SActivityImageListBinding>inflateInternal(inflater, R.layout.s_activity_image_list, null, false, component);
  }

  @Deprecated
  public static SActivityImageListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that is the root of an s_activity_image_list layout.
    return (SActivityImageListBinding)bind(component, view, R.layout.s_activity_image_list);
  }
}

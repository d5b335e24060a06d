/*
 * Gives typed access to the s_activity_look_over layout: a toolbar from an included layout,
 * exposed as its own ViewToolbarBinding, and one RecyclerView. The class declares no variables, so
 * callers only read the two fields after getting an instance through inflate or bind. The short
 * overloads add DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which
 * pass R.layout.s_activity_look_over to ViewDataBinding.
 */
package com.solrodex.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.brarefen.common.databinding.ViewToolbarBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.R;

public abstract class SActivityLookOverBinding extends ViewDataBinding {
  /**
   * This is a nested binding rather than a View. Its views are reached through its own fields, and
   * the subclass forwards invalidation and lifecycle calls to it.
   */
  @NonNull
  public final ViewToolbarBinding include;

  @NonNull
  public final RecyclerView recycler;

  protected SActivityLookOverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewToolbarBinding include, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.recycler = recycler;
  }

  @NonNull
  public static SActivityLookOverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params to the inflated root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SActivityLookOverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static SActivityLookOverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SActivityLookOverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SActivityLookOverBinding>inflateInternal(inflater, R.layout.s_activity_look_over, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SActivityLookOverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root has no parent layout params until it is attached.
    return ViewDataBinding.<SActivityLookOverBinding>inflateInternal(inflater, R.layout.s_activity_look_over, null, false, component);
  }

  @Deprecated
  public static SActivityLookOverBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of s_activity_look_over.
    return (SActivityLookOverBinding)bind(component, view, R.layout.s_activity_look_over);
  }
}

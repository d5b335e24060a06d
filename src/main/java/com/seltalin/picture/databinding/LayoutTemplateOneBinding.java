/*
 * Declares the view fields of layout_template_one and the static entry points that inflate it or
 * bind an existing tree. Overloads without a component supply DataBindingUtil's default component
 * and forward to ones that pass R.layout.layout_template_one to ViewDataBinding. That returns an
 * instance for this layout id, which sets the two final fields once through the protected
 * constructor.
 */
package com.seltalin.picture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltalin.picture.R;
import com.seltalin.picture.view.ImgPingJieItemView;

/**
 * Binding for layout_template_one: one item view and one image view. It declares no variables.
 */
public abstract class LayoutTemplateOneBinding extends ViewDataBinding {
  @NonNull
  public final ImgPingJieItemView itemPingjieOne;

  @NonNull
  public final ImageView ivLayout;

  /**
   * itemPingjieOne comes before ivLayout; the argument types differ, so a swap would not compile.
   */
  protected LayoutTemplateOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImgPingJieItemView itemPingjieOne, ImageView ivLayout) {
    // _localFieldCount is the number of observed fields; the implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemPingjieOne = itemPingjieOne;
    this.ivLayout = ivLayout;
  }

  @NonNull
  public static LayoutTemplateOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component overload, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTemplateOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root; with false, a non-null root only lends
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which binding to build.
    return ViewDataBinding.<LayoutTemplateOneBinding>inflateInternal(inflater, R.layout.layout_template_one, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is detached, so the caller must add its root to a parent.
    return ViewDataBinding.<LayoutTemplateOneBinding>inflateInternal(inflater, R.layout.layout_template_one, null, false, component);
  }

  public static LayoutTemplateOneBinding bind(@NonNull View view) {
    // view should be the root of a layout_template_one tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTemplateOneBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets or creates the binding on view for this layout id, then casts it.
    return (LayoutTemplateOneBinding)bind(component, view, R.layout.layout_template_one);
  }
}

/*
 * Holds non-null references to the views of the layout_template_five_04 resource, plus static
 * factories that either inflate that resource or wrap a view inflated elsewhere. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with the same layout id, and both bind
 * overloads end in the inherited bind lookup. The data binding library therefore picks the
 * concrete subclass that fills the fields. Callers should read the fields only after a factory has
 * returned.
 */
package com.seltalin.picture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.Guideline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltalin.picture.R;
import com.seltalin.picture.view.ImgPingJieItemView;

/**
 * Binding for layout_template_five_04: three guidelines, five item views and one image view.
 * It declares no variables.
 */
public abstract class LayoutTemplateFive04Binding extends ViewDataBinding {
  /**
   * Each view field is assigned exactly once, in the constructor, from the view the subclass found
   * for the matching id, and is never reassigned.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImgPingJieItemView itemPingjieFive;

  @NonNull
  public final ImgPingJieItemView itemPingjieFour;

  @NonNull
  public final ImgPingJieItemView itemPingjieOne;

  @NonNull
  public final ImgPingJieItemView itemPingjieThree;

  @NonNull
  public final ImgPingJieItemView itemPingjieTwo;

  @NonNull
  public final ImageView ivLayout;

  protected LayoutTemplateFive04Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline3, Guideline guideline4, Guideline guideline5, ImgPingJieItemView itemPingjieFive, ImgPingJieItemView itemPingjieFour, ImgPingJieItemView itemPingjieOne, ImgPingJieItemView itemPingjieThree, ImgPingJieItemView itemPingjieTwo, ImageView ivLayout) {
    // The base class is set up before any field is stored; the third argument is the number of
    // observed fields, which the subclass passes as 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.itemPingjieFive = itemPingjieFive;
    this.itemPingjieFour = itemPingjieFour;
    this.itemPingjieOne = itemPingjieOne;
    this.itemPingjieThree = itemPingjieThree;
    this.itemPingjieTwo = itemPingjieTwo;
    this.ivLayout = ivLayout;
  }

  @NonNull
  public static LayoutTemplateFive04Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default component, so the inflated tree has no parent and is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTemplateFive04Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateFive04Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both deprecated overloads end in this call, always with R.layout.layout_template_five_04, so
    // renaming the resource means changing this line and the one below.
    return ViewDataBinding.<LayoutTemplateFive04Binding>inflateInternal(inflater, R.layout.layout_template_five_04, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateFive04Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutTemplateFive04Binding>inflateInternal(inflater, R.layout.layout_template_five_04, null, false, component);
  }

  public static LayoutTemplateFive04Binding bind(@NonNull View view) {
    // The view must be the root of an inflated layout_template_five_04 for the lookup to yield
    // this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTemplateFive04Binding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by this layout id, and its result is cast to this class before it is
    // returned.
    return (LayoutTemplateFive04Binding)bind(component, view, R.layout.layout_template_five_04);
  }
}

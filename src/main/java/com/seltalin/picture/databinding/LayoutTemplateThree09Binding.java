/*
 * Offers typed, non-null access to six views of layout_template_three_09 and static factories that
 * inflate the layout or bind a view already inflated from it. Every overload ends in the library's
 * inflateInternal or bind with R.layout.layout_template_three_09. Overloads without a component
 * argument use the default component.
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
 * Binding for layout_template_three_09: two guidelines, three item views and one image view.
 * It declares no variables.
 */
public abstract class LayoutTemplateThree09Binding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImgPingJieItemView itemPingjieOne;

  @NonNull
  public final ImgPingJieItemView itemPingjieThree;

  @NonNull
  public final ImgPingJieItemView itemPingjieTwo;

  @NonNull
  public final ImageView ivLayout;

  /**
   * Takes views already cast by the subclass. The final fields get their only assignment here.
   */
  protected LayoutTemplateThree09Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline3, Guideline guideline4, ImgPingJieItemView itemPingjieOne, ImgPingJieItemView itemPingjieThree, ImgPingJieItemView itemPingjieTwo, ImageView ivLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.itemPingjieOne = itemPingjieOne;
    this.itemPingjieThree = itemPingjieThree;
    this.itemPingjieTwo = itemPingjieTwo;
    this.ivLayout = ivLayout;
  }

  @NonNull
  public static LayoutTemplateThree09Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and the root is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTemplateThree09Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is true, the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateThree09Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads converge here with this fixed layout id.
    return ViewDataBinding.<LayoutTemplateThree09Binding>inflateInternal(inflater, R.layout.layout_template_three_09, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateThree09Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Acts as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<LayoutTemplateThree09Binding>inflateInternal(inflater, R.layout.layout_template_three_09, null, false, component);
  }

  public static LayoutTemplateThree09Binding bind(@NonNull View view) {
    // Binds a view inflated elsewhere from this layout, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTemplateThree09Binding bind(@NonNull View view, @Nullable Object component) {
    // Sends this layout's id to the library's bind and casts the result.
    return (LayoutTemplateThree09Binding)bind(component, view, R.layout.layout_template_three_09);
  }
}

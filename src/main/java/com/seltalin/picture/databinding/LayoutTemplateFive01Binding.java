/*
 * Declares typed view handles for the five-cell template layout: two guidelines, five
 * ImgPingJieItemView cells and one ImageView, all set once in the constructor. The inflate
 * overloads all end in inflateInternal with layout_template_five_01. The bind overloads wrap a
 * view already inflated from that layout and cast the result to this type.
 */
package com.seltalin.picture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seltalin.picture.R;
import com.seltalin.picture.view.ImgPingJieItemView;

public abstract class LayoutTemplateFive01Binding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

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

  /**
   * Views arrive in field-name order (Five, Four, One, Three, Two), not layout order, and a
   * subclass must match that order.
   */
  protected LayoutTemplateFive01Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline3, Guideline guideline4, ImgPingJieItemView itemPingjieFive,
      ImgPingJieItemView itemPingjieFour, ImgPingJieItemView itemPingjieOne,
      ImgPingJieItemView itemPingjieThree, ImgPingJieItemView itemPingjieTwo, ImageView ivLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.itemPingjieFive = itemPingjieFive;
    this.itemPingjieFour = itemPingjieFour;
    this.itemPingjieOne = itemPingjieOne;
    this.itemPingjieThree = itemPingjieThree;
    this.itemPingjieTwo = itemPingjieTwo;
    this.ivLayout = ivLayout;
  }

  @NonNull
  public static LayoutTemplateFive01Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default component, no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTemplateFive01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; the three-argument overload reaches this one with the default
   * component.
   */
  @Deprecated
  @NonNull
  public static LayoutTemplateFive01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTemplateFive01Binding>inflateInternal(inflater, R.layout.layout_template_five_01, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateFive01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutTemplateFive01Binding>inflateInternal(inflater, R.layout.layout_template_five_01, null, false, component);
  }

  /**
   * Wraps an existing view using the default component; the view must come from
   * layout_template_five_01 for the cast in the overload below to hold.
   */
  public static LayoutTemplateFive01Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTemplateFive01Binding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutTemplateFive01Binding)bind(component, view, R.layout.layout_template_five_01);
  }
}

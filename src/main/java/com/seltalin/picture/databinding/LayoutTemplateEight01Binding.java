/*
 * Declares the typed view handles for the eight-cell template layout and the static ways to obtain
 * them. Four guidelines, eight ImgPingJieItemView cells and one ImageView are fixed in the
 * constructor, so the fields never change after creation. The inflate overloads all end in
 * inflateInternal with layout_template_eight_01. The bind overloads wrap a view already inflated
 * from that layout. A concrete subclass supplies the views in this constructor's parameter order.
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

public abstract class LayoutTemplateEight01Binding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final ImgPingJieItemView itemPingjieEight;

  @NonNull
  public final ImgPingJieItemView itemPingjieFive;

  @NonNull
  public final ImgPingJieItemView itemPingjieFour;

  @NonNull
  public final ImgPingJieItemView itemPingjieOne;

  @NonNull
  public final ImgPingJieItemView itemPingjieSeven;

  @NonNull
  public final ImgPingJieItemView itemPingjieSix;

  @NonNull
  public final ImgPingJieItemView itemPingjieThree;

  @NonNull
  public final ImgPingJieItemView itemPingjieTwo;

  @NonNull
  public final ImageView ivLayout;

  /**
   * Parameters follow field-name order, not position in the layout; a subclass must pass each view
   * in this order, or the fields would point at the wrong cells.
   */
  protected LayoutTemplateEight01Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline3, Guideline guideline4, Guideline guideline5, Guideline guideline6,
      ImgPingJieItemView itemPingjieEight, ImgPingJieItemView itemPingjieFive,
      ImgPingJieItemView itemPingjieFour, ImgPingJieItemView itemPingjieOne,
      ImgPingJieItemView itemPingjieSeven, ImgPingJieItemView itemPingjieSix,
      ImgPingJieItemView itemPingjieThree, ImgPingJieItemView itemPingjieTwo, ImageView ivLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.itemPingjieEight = itemPingjieEight;
    this.itemPingjieFive = itemPingjieFive;
    this.itemPingjieFour = itemPingjieFour;
    this.itemPingjieOne = itemPingjieOne;
    this.itemPingjieSeven = itemPingjieSeven;
    this.itemPingjieSix = itemPingjieSix;
    this.itemPingjieThree = itemPingjieThree;
    this.itemPingjieTwo = itemPingjieTwo;
    this.ivLayout = ivLayout;
  }

  @NonNull
  public static LayoutTemplateEight01Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the two-argument overload below, so the view is
    // inflated with no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTemplateEight01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same chain with a parent: root supplies the layout params, and attachToRoot decides whether
    // the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateEight01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every other inflate overload with a parent ends here; the layout id fixed here is what the
    // returned binding type describes.
    return ViewDataBinding.<LayoutTemplateEight01Binding>inflateInternal(inflater, R.layout.layout_template_eight_01, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateEight01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutTemplateEight01Binding>inflateInternal(inflater, R.layout.layout_template_eight_01, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_template_eight_01, using the default component.
   */
  public static LayoutTemplateEight01Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTemplateEight01Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout, since bind is asked for exactly this layout
    // id.
    return (LayoutTemplateEight01Binding)bind(component, view, R.layout.layout_template_eight_01);
  }
}

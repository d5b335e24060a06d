/*
 * Gives typed references to the views of the s_activity_drawing_board layout, among them the
 * DrawingBoardView, a CicleView and the icon images, plus one bindable click listener shared by
 * the clickable ones. The inflate and bind overloads without a component pass DataBindingUtil's
 * default component to the deprecated overloads, which call ViewDataBinding with this layout id.
 * setOnClickListener is left abstract; SActivityDrawingBoardBindingImpl stores the listener and
 * sets it on eleven image views.
 */
package com.solrodex.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.R;
import com.solrodex.sticker.widget.view.CicleView;
import com.solrodex.sticker.widget.view.DrawingBoardView;

public abstract class SActivityDrawingBoardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout conRoot;

  @NonNull
  public final DrawingBoardView drawBoardView;

  @NonNull
  public final CicleView iv01;

  @NonNull
  public final ImageView iv02;

  @NonNull
  public final ImageView iv03;

  @NonNull
  public final ImageView iv04;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivEraser;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivPen;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final LinearLayout llPen;

  /**
   * One listener for every clickable view; getOnClickListener reads it, and only the subclass
   * writes it.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Receives the fourteen view references after the layout is mapped, in the order they are
   * declared, and only stores them.
   */
  protected SActivityDrawingBoardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout conRoot, DrawingBoardView drawBoardView, CicleView iv01, ImageView iv02, ImageView iv03, ImageView iv04, ImageView ivBack, ImageView ivClear, ImageView ivEraser, ImageView ivLeft, ImageView ivPen, ImageView ivRight, ImageView ivSave, LinearLayout llPen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.conRoot = conRoot;
    this.drawBoardView = drawBoardView;
    this.iv01 = iv01;
    this.iv02 = iv02;
    this.iv03 = iv03;
    this.iv04 = iv04;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivEraser = ivEraser;
    this.ivLeft = ivLeft;
    this.ivPen = ivPen;
    this.ivRight = ivRight;
    this.ivSave = ivSave;
    this.llPen = llPen;
  }

  /**
   * Declared here so callers set the listener through this type; the subclass stores it and
   * triggers the rebind.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Inflates s_activity_drawing_board under root, attaching it only when attachToRoot is true, as
   * LayoutInflater does.
   */
  @NonNull
  public static SActivityDrawingBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SActivityDrawingBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds to a view already inflated from this layout instead of inflating a new one.
   */
  public static SActivityDrawingBoardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SActivityDrawingBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SActivityDrawingBoardBinding>inflateInternal(inflater, R.layout.s_activity_drawing_board, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SActivityDrawingBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SActivityDrawingBoardBinding>inflateInternal(inflater, R.layout.s_activity_drawing_board, null, false, component);
  }

  /**
   * Casts the base class's bind result for this layout id to this type.
   */
  @Deprecated
  public static SActivityDrawingBoardBinding bind(@NonNull View view, @Nullable Object component) {
    return (SActivityDrawingBoardBinding)bind(component, view, R.layout.s_activity_drawing_board);
  }
}

/*
 * Typed access to the activity_receiver layout. Five public final fields hold its views, which are
 * found once when the binding is built. The static factories either inflate that layout or attach
 * to a view already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * bind, keyed by R.layout.activity_receiver, and that lookup returns the concrete subclass, so
 * callers get an instance only through these methods.
 */
package com.alroren.transmissiontwo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anzhuohuanji.gyzysfc.R;

/**
 * Binding for activity_receiver: back button, the hotspot's QR code, name and password, and the ad container. It declares no variables.
 */
public abstract class ActivityReceiverBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgQr;

  @NonNull
  public final TextView txtHotSpotName;

  @NonNull
  public final TextView txtHotSpotPs;

  /**
   * Each field is assigned exactly once from views the subclass has already located.
   * _localFieldCount is the number of observed fields the base class tracks, and the subclass
   * passes zero.
   */
  protected ActivityReceiverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageView imgBack, ImageView imgQr, TextView txtHotSpotName, TextView txtHotSpotPs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imgBack = imgBack;
    this.imgQr = imgQr;
    this.txtHotSpotName = txtHotSpotName;
    this.txtHotSpotPs = txtHotSpotPs;
  }

  /**
   * Uses the default binding component. With attachToRoot false, the parent only supplies layout
   * parameters and the caller adds the root itself.
   */
  @NonNull
  public static ActivityReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the returned root is attached nowhere until the caller adds it.
   */
  @NonNull
  public static ActivityReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from activity_receiver instead of inflating the layout again.
   */
  public static ActivityReceiverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here; the layout id selects which binding class inflateInternal
    // returns.
    return ViewDataBinding.<ActivityReceiverBinding>inflateInternal(inflater, R.layout.activity_receiver, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityReceiverBinding>inflateInternal(inflater, R.layout.activity_receiver, null, false, component);
  }

  @Deprecated
  public static ActivityReceiverBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityReceiverBinding)bind(component, view, R.layout.activity_receiver);
  }
}

/*
 * Holds typed references to the views of the activity_jigsaw_layout layout, plus one bindable
 * click listener, so activity code reaches each widget as a field instead of looking it up by id.
 * The static inflate and bind overloads all end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_jigsaw_layout. The overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent(). The constructor receives every view and
 * stores each one into its matching final field. setOnClickListener is left abstract for a
 * concrete subclass to implement.
 */
package com.seltalin.picture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalin.picture.R;
import com.seltalin.picture.view.DegreeSeekBar;
import com.seltalin.picture.view.ImgPingJieItemView;
import com.seltalin.picture.view.MixtureAvatarView;
import com.brarefen.common.databinding.ViewToolbarBinding;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

/**
 * Abstract because setOnClickListener, and the binding work that ViewDataBinding leaves abstract,
 * must come from a subclass. Every view field is final and is set once by the constructor.
 */
public abstract class ActivityJigsawLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout conBitmap;

  @NonNull
  public final ConstraintLayout conFunction;

  @NonNull
  public final ConstraintLayout conMore;

  @NonNull
  public final ConstraintLayout conOne;

  @NonNull
  public final ConstraintLayout conRoot;

  @NonNull
  public final ConstraintLayout conText;

  @NonNull
  public final ConstraintLayout conText03;

  @NonNull
  public final ConstraintLayout conText04;

  @NonNull
  public final ConstraintLayout conText05;

  /**
   * DegreeSeekBar, ImgPingJieItemView and MixtureAvatarView fields keep their exact custom types,
   * so callers can use those classes' own methods without casting.
   */
  @NonNull
  public final DegreeSeekBar degreeSeekBar;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  /**
   * include is a nested ViewToolbarBinding, not a View; reach the toolbar's widgets through that
   * binding's own fields.
   */
  @NonNull
  public final ViewToolbarBinding include;

  @NonNull
  public final ImgPingJieItemView ip;

  @NonNull
  public final ImageView ivBgPuzzle;

  @NonNull
  public final ImageView ivBitmap01;

  @NonNull
  public final ImageView ivBitmap02;

  @NonNull
  public final ImageView ivBitmap03;

  @NonNull
  public final ImageView ivBitmap04;

  @NonNull
  public final ImageView ivBitmap05;

  @NonNull
  public final ImageView ivInputYes;

  @NonNull
  public final ImageView ivMenu01;

  @NonNull
  public final ImageView ivMenu02;

  @NonNull
  public final ImageView ivMenu03;

  @NonNull
  public final ImageView ivMenu04;

  @NonNull
  public final ImageView ivText01;

  @NonNull
  public final ImageView ivText02;

  @NonNull
  public final ImageView ivText03;

  @NonNull
  public final ImageView ivText04;

  @NonNull
  public final ImageView ivText05;

  @NonNull
  public final ImageView ivText06;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout ll01;

  /**
   * ll02 is typed as ConstraintLayout even though its neighbours ll01 and ll03 are LinearLayouts,
   * so code touching it must use ConstraintLayout types, including for its layout params.
   */
  @NonNull
  public final ConstraintLayout ll02;

  @NonNull
  public final LinearLayout ll03;

  @NonNull
  public final LinearLayout llText01;

  @NonNull
  public final MixtureAvatarView mMixtureAvatarView;

  /**
   * puzzleView is a SquarePuzzleView from the com.xiaopo.flying.puzzle library.
   */
  @NonNull
  public final SquarePuzzleView puzzleView;

  @NonNull
  public final RadioButton rbDuiqi01;

  @NonNull
  public final RadioButton rbDuiqi02;

  @NonNull
  public final RadioButton rbDuiqi03;

  @NonNull
  public final RadioButton rbDuiqi04;

  @NonNull
  public final RadioButton rbPaixu01;

  @NonNull
  public final RadioButton rbPaixu02;

  @NonNull
  public final RecyclerView recyclerBg01;

  @NonNull
  public final RecyclerView recyclerBg02;

  @NonNull
  public final RecyclerView recyclerLayout;

  @NonNull
  public final RecyclerView recyclerText;

  @NonNull
  public final RecyclerView recyclerTypeface;

  @NonNull
  public final RadioGroup rgDuiqi;

  @NonNull
  public final RadioGroup rgPaixu;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SeekBar seekBar02;

  @NonNull
  public final SeekBar seekBarText;

  @NonNull
  public final SeekBar seekBarTextSpacing01;

  @NonNull
  public final SeekBar seekBarTextSpacing02;

  @NonNull
  public final TextView tvPro01;

  @NonNull
  public final TextView tvPro02;

  /**
   * Backing field for the bindable listener, protected so a subclass can assign it.
   * getOnClickListener returns whatever it holds, which is null if nothing has assigned it.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Parameters arrive in the same order as the fields. Many neighbours share a type, such as the
   * runs of ImageView and RecyclerView arguments, so swapping two of them still compiles but wires
   * the wrong widget to a field.
   */
  protected ActivityJigsawLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout conBitmap, ConstraintLayout conFunction, ConstraintLayout conMore,
      ConstraintLayout conOne, ConstraintLayout conRoot, ConstraintLayout conText,
      ConstraintLayout conText03, ConstraintLayout conText04, ConstraintLayout conText05,
      DegreeSeekBar degreeSeekBar, EditText etText, ImageView imageView3, ImageView imageView4,
      ImageView imageView5, ImageView imageView6, ImageView imageView7, ViewToolbarBinding include,
      ImgPingJieItemView ip, ImageView ivBgPuzzle, ImageView ivBitmap01, ImageView ivBitmap02,
      ImageView ivBitmap03, ImageView ivBitmap04, ImageView ivBitmap05, ImageView ivInputYes,
      ImageView ivMenu01, ImageView ivMenu02, ImageView ivMenu03, ImageView ivMenu04,
      ImageView ivText01, ImageView ivText02, ImageView ivText03, ImageView ivText04,
      ImageView ivText05, ImageView ivText06, LinearLayout linearLayout2, LinearLayout linearLayout3,
      LinearLayout linearLayout4, LinearLayout ll01, ConstraintLayout ll02, LinearLayout ll03,
      LinearLayout llText01, MixtureAvatarView mMixtureAvatarView, SquarePuzzleView puzzleView,
      RadioButton rbDuiqi01, RadioButton rbDuiqi02, RadioButton rbDuiqi03, RadioButton rbDuiqi04,
      RadioButton rbPaixu01, RadioButton rbPaixu02, RecyclerView recyclerBg01,
      RecyclerView recyclerBg02, RecyclerView recyclerLayout, RecyclerView recyclerText,
      RecyclerView recyclerTypeface, RadioGroup rgDuiqi, RadioGroup rgPaixu, SeekBar seekBar,
      SeekBar seekBar02, SeekBar seekBarText, SeekBar seekBarTextSpacing01,
      SeekBar seekBarTextSpacing02, TextView tvPro01, TextView tvPro02) {
    // Passes the binding component, root view and local field count up to ViewDataBinding
    // unchanged; Java requires this call before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.conBitmap = conBitmap;
    this.conFunction = conFunction;
    this.conMore = conMore;
    this.conOne = conOne;
    this.conRoot = conRoot;
    this.conText = conText;
    this.conText03 = conText03;
    this.conText04 = conText04;
    this.conText05 = conText05;
    this.degreeSeekBar = degreeSeekBar;
    this.etText = etText;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.include = include;
    this.ip = ip;
    this.ivBgPuzzle = ivBgPuzzle;
    this.ivBitmap01 = ivBitmap01;
    this.ivBitmap02 = ivBitmap02;
    this.ivBitmap03 = ivBitmap03;
    this.ivBitmap04 = ivBitmap04;
    this.ivBitmap05 = ivBitmap05;
    this.ivInputYes = ivInputYes;
    this.ivMenu01 = ivMenu01;
    this.ivMenu02 = ivMenu02;
    this.ivMenu03 = ivMenu03;
    this.ivMenu04 = ivMenu04;
    this.ivText01 = ivText01;
    this.ivText02 = ivText02;
    this.ivText03 = ivText03;
    this.ivText04 = ivText04;
    this.ivText05 = ivText05;
    this.ivText06 = ivText06;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.ll01 = ll01;
    this.ll02 = ll02;
    this.ll03 = ll03;
    this.llText01 = llText01;
    this.mMixtureAvatarView = mMixtureAvatarView;
    this.puzzleView = puzzleView;
    this.rbDuiqi01 = rbDuiqi01;
    this.rbDuiqi02 = rbDuiqi02;
    this.rbDuiqi03 = rbDuiqi03;
    this.rbDuiqi04 = rbDuiqi04;
    this.rbPaixu01 = rbPaixu01;
    this.rbPaixu02 = rbPaixu02;
    this.recyclerBg01 = recyclerBg01;
    this.recyclerBg02 = recyclerBg02;
    this.recyclerLayout = recyclerLayout;
    this.recyclerText = recyclerText;
    this.recyclerTypeface = recyclerTypeface;
    this.rgDuiqi = rgDuiqi;
    this.rgPaixu = rgPaixu;
    this.seekBar = seekBar;
    this.seekBar02 = seekBar02;
    this.seekBarText = seekBarText;
    this.seekBarTextSpacing01 = seekBarTextSpacing01;
    this.seekBarTextSpacing02 = seekBarTextSpacing02;
    this.tvPro01 = tvPro01;
    this.tvPro02 = tvPro02;
  }

  /**
   * Abstract; the implementing subclass decides how the listener is stored, and getOnClickListener
   * only reports what ends up in mOnClickListener.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Delegates to the deprecated four-argument overload with the default component. When
   * attachToRoot is true the inflated layout is added to root, and the binding still refers to the
   * inflated views.
   */
  @NonNull
  public static ActivityJigsawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so no parent layout params are applied and nothing is attached; the
   * caller must add getRoot() to a hierarchy itself, for example through setContentView.
   */
  @NonNull
  public static ActivityJigsawLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that was already inflated from activity_jigsaw_layout, using the default
   * component.
   */
  public static ActivityJigsawLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that takes an explicit binding component; the three-argument inflate calls it with
   * DataBindingUtil.getDefaultComponent().
   */
  @Deprecated
  @NonNull
  public static ActivityJigsawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityJigsawLayoutBinding>inflateInternal(inflater, R.layout.activity_jigsaw_layout, root, attachToRoot, component);
  }

  /**
   * Same as the four-argument inflate with root set to null and attachToRoot set to false.
   */
  @Deprecated
  @NonNull
  public static ActivityJigsawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityJigsawLayoutBinding>inflateInternal(inflater, R.layout.activity_jigsaw_layout, null, false, component);
  }

  /**
   * Passes the layout id so ViewDataBinding can match the view to this layout, then casts the
   * result to this type.
   */
  @Deprecated
  public static ActivityJigsawLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityJigsawLayoutBinding)bind(component, view, R.layout.activity_jigsaw_layout);
  }
}

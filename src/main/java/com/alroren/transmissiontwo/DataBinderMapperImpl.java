/*
 * Maps Android layout resource IDs and their view tags to the generated data-binding classes for
 * seventeen layouts, so the data-binding runtime can build the right binding for an inflated root
 * view. getLayoutId turns a root view's tag into its resource ID. getDataBinder converts that
 * resource ID through INTERNAL_LAYOUT_ID_LOOKUP into a small local number, checks the root view's
 * tag against the string expected for that layout, and constructs the binding. collectDependencies
 * lists the mappers of other packages that are consulted as well, and convertBrIdToString names
 * binding variable IDs. All lookup tables are static, filled once in static initializers and only
 * read afterwards.
 */
package com.alroren.transmissiontwo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alroren.transmissiontwo.databinding.ActivityAdmImageBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivityAlbumImageBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivityCalenderCalculateBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivityFilterBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivityLauncherBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivityMainBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivityReceiverBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivitySelectFileBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivityShowBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivityUnitConversionBindingImpl;
import com.alroren.transmissiontwo.databinding.ActivityUnitConverterChildBindingImpl;
import com.alroren.transmissiontwo.databinding.FraCalenderBindingImpl;
import com.alroren.transmissiontwo.databinding.FraIntervalBindingImpl;
import com.alroren.transmissiontwo.databinding.FraMainMyBindingImpl;
import com.alroren.transmissiontwo.databinding.FraMainOneBindingImpl;
import com.alroren.transmissiontwo.databinding.FraMainThreeBindingImpl;
import com.alroren.transmissiontwo.databinding.FraMainTwoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats any value not above 0 as a layout this class does not bind.
   */
  private static final int LAYOUT_ACTIVITYADMIMAGE = 1;

  private static final int LAYOUT_ACTIVITYALBUMIMAGE = 2;

  private static final int LAYOUT_ACTIVITYCALENDERCALCULATE = 3;

  private static final int LAYOUT_ACTIVITYFILTER = 4;

  private static final int LAYOUT_ACTIVITYLAUNCHER = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYRECEIVER = 7;

  private static final int LAYOUT_ACTIVITYSELECTFILE = 8;

  private static final int LAYOUT_ACTIVITYSHOW = 9;

  private static final int LAYOUT_ACTIVITYUNITCONVERSION = 10;

  private static final int LAYOUT_ACTIVITYUNITCONVERTERCHILD = 11;

  private static final int LAYOUT_FRACALENDER = 12;

  private static final int LAYOUT_FRAINTERVAL = 13;

  private static final int LAYOUT_FRAMAINMY = 14;

  private static final int LAYOUT_FRAMAINONE = 15;

  private static final int LAYOUT_FRAMAINTHREE = 16;

  private static final int LAYOUT_FRAMAINTWO = 17;

  /**
   * Converts a resource ID from R.layout into the local number used by the switch in
   * getDataBinder; the capacity of 17 matches the seventeen entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each resource ID here must also appear in LayoutIdLookup with its tag and have a matching
    // case in getDataBinder, so adding a layout means a new constant plus an entry in each of
    // those three places.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_adm_image, LAYOUT_ACTIVITYADMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_album_image, LAYOUT_ACTIVITYALBUMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_calender_calculate, LAYOUT_ACTIVITYCALENDERCALCULATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_filter, LAYOUT_ACTIVITYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_receiver, LAYOUT_ACTIVITYRECEIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_select_file, LAYOUT_ACTIVITYSELECTFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_show, LAYOUT_ACTIVITYSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_unit_conversion, LAYOUT_ACTIVITYUNITCONVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.activity_unit_converter_child, LAYOUT_ACTIVITYUNITCONVERTERCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.fra_calender, LAYOUT_FRACALENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.fra_interval, LAYOUT_FRAINTERVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.fra_main_my, LAYOUT_FRAMAINMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.fra_main_one, LAYOUT_FRAMAINONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.fra_main_three, LAYOUT_FRAMAINTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.anzhuohuanji.gyzysfc.R.layout.fra_main_two, LAYOUT_FRAMAINTWO);
  }

  /**
   * Returns a fresh list on each call holding the base-adapters mapper from the data-binding
   * library and one mapper for each of three other packages, so layouts defined in those packages
   * can also be bound; the initial capacity of 4 equals the number of add calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.seltalin.picture.DataBinderMapperImpl());
    result.add(new com.brarefen.common.DataBinderMapperImpl());
    result.add(new com.solrodex.sticker.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the ID up in BrIdNames: 1 yields "onClickListener", 0 yields "_all", and any other ID
   * yields null because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int id) {
    String tmpVal = BrIdNames.brNamesById.get(id);
    return tmpVal;
  }

  /**
   * Builds the binding for a single root view. Returns null when layoutId is not one of the
   * seventeen layouts listed here, throws RuntimeException when the view has no tag, and throws
   * IllegalArgumentException when the tag differs from the one expected for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource ID maps to 0, which skips the whole block and falls through to the final
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a view with no tag fails the same way for every
      // known layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Worked example: R.layout.activity_main maps to 6, which selects LAYOUT_ACTIVITYMAIN, and
      // only the exact tag "layout/activity_main_0" produces an ActivityMainBindingImpl; every
      // case follows this pattern with its own tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADMIMAGE: {
          // Calling equals on the literal requires the tag to be exactly this String; a tag of
          // another type never matches, even if its toString would.
          if ("layout/activity_adm_image_0".equals(tag)) {
            return new ActivityAdmImageBindingImpl(component, view);
          }
          // Reaching here means the view's tag does not name this layout; the message includes the
          // received tag so the mismatch can be traced.
          throw new IllegalArgumentException("The tag for activity_adm_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALBUMIMAGE: {
          if ("layout/activity_album_image_0".equals(tag)) {
            return new ActivityAlbumImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_album_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALENDERCALCULATE: {
          if ("layout/activity_calender_calculate_0".equals(tag)) {
            return new ActivityCalenderCalculateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_calender_calculate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILTER: {
          if ("layout/activity_filter_0".equals(tag)) {
            return new ActivityFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCHER: {
          if ("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECEIVER: {
          if ("layout/activity_receiver_0".equals(tag)) {
            return new ActivityReceiverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_receiver is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTFILE: {
          if ("layout/activity_select_file_0".equals(tag)) {
            return new ActivitySelectFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOW: {
          if ("layout/activity_show_0".equals(tag)) {
            return new ActivityShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUNITCONVERSION: {
          if ("layout/activity_unit_conversion_0".equals(tag)) {
            return new ActivityUnitConversionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unit_conversion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUNITCONVERTERCHILD: {
          if ("layout/activity_unit_converter_child_0".equals(tag)) {
            return new ActivityUnitConverterChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unit_converter_child is invalid. Received: " + tag);
        }
        case  LAYOUT_FRACALENDER: {
          if ("layout/fra_calender_0".equals(tag)) {
            return new FraCalenderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_calender is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAINTERVAL: {
          if ("layout/fra_interval_0".equals(tag)) {
            return new FraIntervalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_interval is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINMY: {
          if ("layout/fra_main_my_0".equals(tag)) {
            return new FraMainMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINONE: {
          if ("layout/fra_main_one_0".equals(tag)) {
            return new FraMainOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_one is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINTHREE: {
          if ("layout/fra_main_three_0".equals(tag)) {
            return new FraMainThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_three is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINTWO: {
          if ("layout/fra_main_two_0".equals(tag)) {
            return new FraMainTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_two is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource ID is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case in
    // the switch either returns or throws.
    return null;
  }

  /**
   * Works in the reverse direction, turning a view tag into its R.layout resource ID. A null tag
   * or a tag not in LayoutIdLookup gives 0, the same no-match value that INTERNAL_LAYOUT_ID_LOOKUP
   * yields in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so an absent tag becomes 0 before
    // the int is returned.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant that takes an array of root views, using the first view's tag to identify the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, since reading it would otherwise
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view variant, unknown resource IDs give 0 and lead straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no case labels, so even for a known layout with a tagged first view the
      // method ends at the return null below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Holds binding variable names indexed by their integer ID, read only by convertBrIdToString. As
   * a nested class, it is initialized and filled on first access.
   */
  private static class BrIdNames {
    static final SparseArray<String> brNamesById = new SparseArray<String>(2);
    static {
      brNamesById.put(0, "_all");
      brNamesById.put(1, "onClickListener");
    }
  }

  /**
   * Holds the tag-to-resource table read by getLayoutId; like BrIdNames, it is filled on first
   * access. The value 17 is only the HashMap's initial capacity, not a limit.
   */
  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(17);
    static {
      // Each tag here must equal the literal compared in getDataBinder, or a view resolved through
      // this table would then fail the tag check there.
      layoutIdsByTag.put("layout/activity_adm_image_0", com.anzhuohuanji.gyzysfc.R.layout.activity_adm_image);
      layoutIdsByTag.put("layout/activity_album_image_0", com.anzhuohuanji.gyzysfc.R.layout.activity_album_image);
      layoutIdsByTag.put("layout/activity_calender_calculate_0", com.anzhuohuanji.gyzysfc.R.layout.activity_calender_calculate);
      layoutIdsByTag.put("layout/activity_filter_0", com.anzhuohuanji.gyzysfc.R.layout.activity_filter);
      layoutIdsByTag.put("layout/activity_launcher_0", com.anzhuohuanji.gyzysfc.R.layout.activity_launcher);
      layoutIdsByTag.put("layout/activity_main_0", com.anzhuohuanji.gyzysfc.R.layout.activity_main);
      layoutIdsByTag.put("layout/activity_receiver_0", com.anzhuohuanji.gyzysfc.R.layout.activity_receiver);
      layoutIdsByTag.put("layout/activity_select_file_0", com.anzhuohuanji.gyzysfc.R.layout.activity_select_file);
      layoutIdsByTag.put("layout/activity_show_0", com.anzhuohuanji.gyzysfc.R.layout.activity_show);
      layoutIdsByTag.put("layout/activity_unit_conversion_0", com.anzhuohuanji.gyzysfc.R.layout.activity_unit_conversion);
      layoutIdsByTag.put("layout/activity_unit_converter_child_0", com.anzhuohuanji.gyzysfc.R.layout.activity_unit_converter_child);
      layoutIdsByTag.put("layout/fra_calender_0", com.anzhuohuanji.gyzysfc.R.layout.fra_calender);
      layoutIdsByTag.put("layout/fra_interval_0", com.anzhuohuanji.gyzysfc.R.layout.fra_interval);
      layoutIdsByTag.put("layout/fra_main_my_0", com.anzhuohuanji.gyzysfc.R.layout.fra_main_my);
      layoutIdsByTag.put("layout/fra_main_one_0", com.anzhuohuanji.gyzysfc.R.layout.fra_main_one);
      layoutIdsByTag.put("layout/fra_main_three_0", com.anzhuohuanji.gyzysfc.R.layout.fra_main_three);
      layoutIdsByTag.put("layout/fra_main_two_0", com.anzhuohuanji.gyzysfc.R.layout.fra_main_two);
    }
  }
}

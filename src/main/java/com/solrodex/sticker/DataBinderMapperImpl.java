/*
 * Resolves the seven sticker activity layouts to their generated binding classes for androidx data
 * binding. getDataBinder turns a layout resource id into a local code 1 to 7 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag equals the expected "layout/<name>_0"
 * string and builds the matching BindingImpl; getLayoutId maps such a tag back to the resource id
 * through InnerLayoutIdLookup. collectDependencies adds the mappers of the androidx base adapters
 * and the common module, and convertBrIdToString names the two binding variable ids.
 */
package com.solrodex.sticker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.databinding.SActivityCroppingBindingImpl;
import com.solrodex.sticker.databinding.SActivityDrawingBoardBindingImpl;
import com.solrodex.sticker.databinding.SActivityIconSeBindingImpl;
import com.solrodex.sticker.databinding.SActivityImageListBindingImpl;
import com.solrodex.sticker.databinding.SActivityLookOverBindingImpl;
import com.solrodex.sticker.databinding.SActivitySaveBindingImpl;
import com.solrodex.sticker.databinding.SActivityTrademarkEditBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stands for
   * a layout not in this module.
   */
  private static final int LAYOUT_SACTIVITYCROPPING = 1;

  private static final int LAYOUT_SACTIVITYDRAWINGBOARD = 2;

  private static final int LAYOUT_SACTIVITYICONSE = 3;

  private static final int LAYOUT_SACTIVITYIMAGELIST = 4;

  private static final int LAYOUT_SACTIVITYLOOKOVER = 5;

  private static final int LAYOUT_SACTIVITYSAVE = 6;

  private static final int LAYOUT_SACTIVITYTRADEMARKEDIT = 7;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_cropping, LAYOUT_SACTIVITYCROPPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_drawing_board, LAYOUT_SACTIVITYDRAWINGBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_icon_se, LAYOUT_SACTIVITYICONSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_image_list, LAYOUT_SACTIVITYIMAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_look_over, LAYOUT_SACTIVITYLOOKOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_save, LAYOUT_SACTIVITYSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_trademark_edit, LAYOUT_SACTIVITYTRADEMARKEDIT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list holding the two other mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brarefen.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int brId) {
    // Only ids 0 and 1 are known; any other id gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(brId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: R.layout.s_activity_save maps to 6 and reaches its case; a layout id from another
    // module maps to 0, skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag fails here, before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SACTIVITYCROPPING: {
          // Each case accepts one exact tag; a cropping view tagged anything else, such as a
          // variant ending in _1, throws IllegalArgumentException naming the layout and the tag
          // received.
          if ("layout/s_activity_cropping_0".equals(tag)) {
            return new SActivityCroppingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_cropping is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYDRAWINGBOARD: {
          if ("layout/s_activity_drawing_board_0".equals(tag)) {
            return new SActivityDrawingBoardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_drawing_board is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYICONSE: {
          if ("layout/s_activity_icon_se_0".equals(tag)) {
            return new SActivityIconSeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_icon_se is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYIMAGELIST: {
          if ("layout/s_activity_image_list_0".equals(tag)) {
            return new SActivityImageListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_image_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYLOOKOVER: {
          if ("layout/s_activity_look_over_0".equals(tag)) {
            return new SActivityLookOverBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_look_over is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYSAVE: {
          if ("layout/s_activity_save_0".equals(tag)) {
            return new SActivitySaveBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_save is invalid. Received: " + tag);
        }
        case  LAYOUT_SACTIVITYTRADEMARKEDIT: {
          if ("layout/s_activity_trademark_edit_0".equals(tag)) {
            return new SActivityTrademarkEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_trademark_edit is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0; the ternary avoids unboxing a null Integer, which
    // would throw NullPointerException.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays give null. For a known layout only the first view's tag is checked and
    // a missing tag throws; after that the method returns null for every layout, so no binding is
    // built from a view array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Tag-to-layout table for getLayoutId; its strings are the same ones each getDataBinder case
   * compares against, so adding a layout means updating both and INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/s_activity_cropping_0", R.layout.s_activity_cropping);
      sKeys.put("layout/s_activity_drawing_board_0", R.layout.s_activity_drawing_board);
      sKeys.put("layout/s_activity_icon_se_0", R.layout.s_activity_icon_se);
      sKeys.put("layout/s_activity_image_list_0", R.layout.s_activity_image_list);
      sKeys.put("layout/s_activity_look_over_0", R.layout.s_activity_look_over);
      sKeys.put("layout/s_activity_save_0", R.layout.s_activity_save);
      sKeys.put("layout/s_activity_trademark_edit_0", R.layout.s_activity_trademark_edit);
    }
  }

  /**
   * Binding variable ids to names for convertBrIdToString: 0 is _all, 1 is onClickListener.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "onClickListener");
    }
  }
}

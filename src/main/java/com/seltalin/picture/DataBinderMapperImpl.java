/*
 * Routes data binding requests for this package's layouts to the matching binding classes. Each
 * R.layout resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a private number
 * from 1 to 72. The switch in getDataBinder picks a case by that number, checks the root view's
 * tag against the one expected string for that layout, and constructs the binding. getLayoutId
 * works in the reverse direction, from tag string to resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. All three tables are static and filled once when their
 * class is initialised; the code here only reads them afterwards. collectDependencies names two
 * further mappers outside this package.
 */
package com.seltalin.picture;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltalin.picture.databinding.ActivityJigsawLayoutBindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateEight01BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFive01BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFive02BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFive03BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFive04BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFive05BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFive06BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFive07BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFive08BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour01BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour02BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour03BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour04BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour05BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour06BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour07BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour08BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour09BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour10BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour11BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour12BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour13BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour14BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour15BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour16BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour17BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour18BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateFour19BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateOneBindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateSeven01BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateSeven02BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateSix01BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateSix02BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateSix03BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree01BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree02BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree03BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree04BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree05BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree06BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree07BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree08BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree09BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree10BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree11BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree12BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree13BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree14BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree15BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree16BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree17BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree18BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateThree19BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo01BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo02BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo03BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo04BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo05BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo06BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo07BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo08BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo09BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo10BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo11BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo12BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo13BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo14BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo15BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo16BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo17BindingImpl;
import com.seltalin.picture.databinding.LayoutTemplateTwo18BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper so it can answer the lookups the data binding runtime asks of a mapper.
 * It holds no instance fields, so any number of instances behave identically and share the same
 * static tables. Adding a layout touches four places in step: a new constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a put into InnerLayoutIdLookup and a new switch case.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it
   * does not hold. getDataBinder treats a result of 0 as "not a layout of this mapper". A constant
   * of 0 would therefore make its layout indistinguishable from an unknown one, and that layout
   * would silently get a null binding.
   */
  private static final int LAYOUT_ACTIVITYJIGSAWLAYOUT = 1;

  /**
   * Numbers run consecutively in the same order as the imports, which is alphabetical by layout
   * name. So the activity layout takes 1 and the eight template takes 2. The code relies only on
   * each value being unique and above zero, not on this order.
   */
  private static final int LAYOUT_LAYOUTTEMPLATEEIGHT01 = 2;

  /**
   * The five family takes 3 through 10, covering layout_template_five_01 to _08. Each value
   * appears exactly once as a case label below, and a repeated value would be rejected at compile
   * time as a duplicate case label.
   */
  private static final int LAYOUT_LAYOUTTEMPLATEFIVE01 = 3;

  private static final int LAYOUT_LAYOUTTEMPLATEFIVE02 = 4;

  private static final int LAYOUT_LAYOUTTEMPLATEFIVE03 = 5;

  private static final int LAYOUT_LAYOUTTEMPLATEFIVE04 = 6;

  private static final int LAYOUT_LAYOUTTEMPLATEFIVE05 = 7;

  private static final int LAYOUT_LAYOUTTEMPLATEFIVE06 = 8;

  private static final int LAYOUT_LAYOUTTEMPLATEFIVE07 = 9;

  private static final int LAYOUT_LAYOUTTEMPLATEFIVE08 = 10;

  /**
   * The four family takes 11 through 29, nineteen consecutive numbers for suffixes _01 to _19.
   */
  private static final int LAYOUT_LAYOUTTEMPLATEFOUR01 = 11;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR02 = 12;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR03 = 13;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR04 = 14;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR05 = 15;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR06 = 16;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR07 = 17;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR08 = 18;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR09 = 19;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR10 = 20;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR11 = 21;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR12 = 22;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR13 = 23;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR14 = 24;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR15 = 25;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR16 = 26;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR17 = 27;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR18 = 28;

  private static final int LAYOUT_LAYOUTTEMPLATEFOUR19 = 29;

  /**
   * The single one template takes 30. It has no numeric suffix, which matches its resource name
   * layout_template_one and its tag string below.
   */
  private static final int LAYOUT_LAYOUTTEMPLATEONE = 30;

  /**
   * The seven family takes 31 and 32, and the six family that follows takes 33 to 35.
   */
  private static final int LAYOUT_LAYOUTTEMPLATESEVEN01 = 31;

  private static final int LAYOUT_LAYOUTTEMPLATESEVEN02 = 32;

  private static final int LAYOUT_LAYOUTTEMPLATESIX01 = 33;

  private static final int LAYOUT_LAYOUTTEMPLATESIX02 = 34;

  private static final int LAYOUT_LAYOUTTEMPLATESIX03 = 35;

  /**
   * The three family takes 36 through 54, nineteen numbers for suffixes _01 to _19, mirroring the
   * four family's range.
   */
  private static final int LAYOUT_LAYOUTTEMPLATETHREE01 = 36;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE02 = 37;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE03 = 38;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE04 = 39;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE05 = 40;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE06 = 41;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE07 = 42;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE08 = 43;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE09 = 44;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE10 = 45;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE11 = 46;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE12 = 47;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE13 = 48;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE14 = 49;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE15 = 50;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE16 = 51;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE17 = 52;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE18 = 53;

  private static final int LAYOUT_LAYOUTTEMPLATETHREE19 = 54;

  /**
   * The two family takes 55 through 72, eighteen numbers for suffixes _01 to _18.
   */
  private static final int LAYOUT_LAYOUTTEMPLATETWO01 = 55;

  private static final int LAYOUT_LAYOUTTEMPLATETWO02 = 56;

  private static final int LAYOUT_LAYOUTTEMPLATETWO03 = 57;

  private static final int LAYOUT_LAYOUTTEMPLATETWO04 = 58;

  private static final int LAYOUT_LAYOUTTEMPLATETWO05 = 59;

  private static final int LAYOUT_LAYOUTTEMPLATETWO06 = 60;

  private static final int LAYOUT_LAYOUTTEMPLATETWO07 = 61;

  private static final int LAYOUT_LAYOUTTEMPLATETWO08 = 62;

  private static final int LAYOUT_LAYOUTTEMPLATETWO09 = 63;

  private static final int LAYOUT_LAYOUTTEMPLATETWO10 = 64;

  private static final int LAYOUT_LAYOUTTEMPLATETWO11 = 65;

  private static final int LAYOUT_LAYOUTTEMPLATETWO12 = 66;

  private static final int LAYOUT_LAYOUTTEMPLATETWO13 = 67;

  private static final int LAYOUT_LAYOUTTEMPLATETWO14 = 68;

  private static final int LAYOUT_LAYOUTTEMPLATETWO15 = 69;

  private static final int LAYOUT_LAYOUTTEMPLATETWO16 = 70;

  private static final int LAYOUT_LAYOUTTEMPLATETWO17 = 71;

  /**
   * At 72 this is the highest private number. It equals the count of entries put into both lookup
   * tables and the count of switch cases, so the three structures can be checked against one
   * another by counting.
   */
  private static final int LAYOUT_LAYOUTTEMPLATETWO18 = 72;

  /**
   * Maps framework resource ids (R.layout values) to the private numbers above. The initial
   * capacity of 72 matches the number of entries put in the static block, so the backing arrays do
   * not have to grow. Lookups are binary searches over the sorted integer keys, so the order of
   * the puts does not affect results.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(72);

  static {
    // This block runs once, when the class is initialised. It has to follow the field declaration
    // above because Java runs static initialisers in textual order, and the field would otherwise
    // still be null here. Each put pairs one resource id with one constant; a repeated resource id
    // would overwrite the earlier pairing rather than add a second one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.activity_jigsaw_layout, LAYOUT_ACTIVITYJIGSAWLAYOUT);
    // The eight family has a single member, so its layout id maps straight to 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_eight_01, LAYOUT_LAYOUTTEMPLATEEIGHT01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_five_01, LAYOUT_LAYOUTTEMPLATEFIVE01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_five_02, LAYOUT_LAYOUTTEMPLATEFIVE02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_five_03, LAYOUT_LAYOUTTEMPLATEFIVE03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_five_04, LAYOUT_LAYOUTTEMPLATEFIVE04);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_five_05, LAYOUT_LAYOUTTEMPLATEFIVE05);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_five_06, LAYOUT_LAYOUTTEMPLATEFIVE06);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_five_07, LAYOUT_LAYOUTTEMPLATEFIVE07);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_five_08, LAYOUT_LAYOUTTEMPLATEFIVE08);
    // The four family entries start here. Resource ids come from the R class, and their numeric
    // values play no part in this mapper beyond being unique keys.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_01, LAYOUT_LAYOUTTEMPLATEFOUR01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_02, LAYOUT_LAYOUTTEMPLATEFOUR02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_03, LAYOUT_LAYOUTTEMPLATEFOUR03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_04, LAYOUT_LAYOUTTEMPLATEFOUR04);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_05, LAYOUT_LAYOUTTEMPLATEFOUR05);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_06, LAYOUT_LAYOUTTEMPLATEFOUR06);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_07, LAYOUT_LAYOUTTEMPLATEFOUR07);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_08, LAYOUT_LAYOUTTEMPLATEFOUR08);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_09, LAYOUT_LAYOUTTEMPLATEFOUR09);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_10, LAYOUT_LAYOUTTEMPLATEFOUR10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_11, LAYOUT_LAYOUTTEMPLATEFOUR11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_12, LAYOUT_LAYOUTTEMPLATEFOUR12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_13, LAYOUT_LAYOUTTEMPLATEFOUR13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_14, LAYOUT_LAYOUTTEMPLATEFOUR14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_15, LAYOUT_LAYOUTTEMPLATEFOUR15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_16, LAYOUT_LAYOUTTEMPLATEFOUR16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_17, LAYOUT_LAYOUTTEMPLATEFOUR17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_18, LAYOUT_LAYOUTTEMPLATEFOUR18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_four_19, LAYOUT_LAYOUTTEMPLATEFOUR19);
    // The one template sits between the four and seven families because of alphabetical order.
    // That order only has to stay consistent between the constants and these puts, and a mismatch
    // here would send a layout to the wrong case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_one, LAYOUT_LAYOUTTEMPLATEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_seven_01, LAYOUT_LAYOUTTEMPLATESEVEN01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_seven_02, LAYOUT_LAYOUTTEMPLATESEVEN02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_six_01, LAYOUT_LAYOUTTEMPLATESIX01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_six_02, LAYOUT_LAYOUTTEMPLATESIX02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_six_03, LAYOUT_LAYOUTTEMPLATESIX03);
    // The three family entries map to 36 through 54.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_01, LAYOUT_LAYOUTTEMPLATETHREE01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_02, LAYOUT_LAYOUTTEMPLATETHREE02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_03, LAYOUT_LAYOUTTEMPLATETHREE03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_04, LAYOUT_LAYOUTTEMPLATETHREE04);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_05, LAYOUT_LAYOUTTEMPLATETHREE05);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_06, LAYOUT_LAYOUTTEMPLATETHREE06);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_07, LAYOUT_LAYOUTTEMPLATETHREE07);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_08, LAYOUT_LAYOUTTEMPLATETHREE08);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_09, LAYOUT_LAYOUTTEMPLATETHREE09);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_10, LAYOUT_LAYOUTTEMPLATETHREE10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_11, LAYOUT_LAYOUTTEMPLATETHREE11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_12, LAYOUT_LAYOUTTEMPLATETHREE12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_13, LAYOUT_LAYOUTTEMPLATETHREE13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_14, LAYOUT_LAYOUTTEMPLATETHREE14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_15, LAYOUT_LAYOUTTEMPLATETHREE15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_16, LAYOUT_LAYOUTTEMPLATETHREE16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_17, LAYOUT_LAYOUTTEMPLATETHREE17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_18, LAYOUT_LAYOUTTEMPLATETHREE18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_three_19, LAYOUT_LAYOUTTEMPLATETHREE19);
    // The two family entries start here. For example, R.layout.layout_template_two_05 is stored
    // with 59, which later selects the LAYOUT_LAYOUTTEMPLATETWO05 case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_01, LAYOUT_LAYOUTTEMPLATETWO01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_02, LAYOUT_LAYOUTTEMPLATETWO02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_03, LAYOUT_LAYOUTTEMPLATETWO03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_04, LAYOUT_LAYOUTTEMPLATETWO04);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_05, LAYOUT_LAYOUTTEMPLATETWO05);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_06, LAYOUT_LAYOUTTEMPLATETWO06);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_07, LAYOUT_LAYOUTTEMPLATETWO07);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_08, LAYOUT_LAYOUTTEMPLATETWO08);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_09, LAYOUT_LAYOUTTEMPLATETWO09);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_10, LAYOUT_LAYOUTTEMPLATETWO10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_11, LAYOUT_LAYOUTTEMPLATETWO11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_12, LAYOUT_LAYOUTTEMPLATETWO12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_13, LAYOUT_LAYOUTTEMPLATETWO13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_14, LAYOUT_LAYOUTTEMPLATETWO14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_15, LAYOUT_LAYOUTTEMPLATETWO15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_16, LAYOUT_LAYOUTTEMPLATETWO16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_17, LAYOUT_LAYOUTTEMPLATETWO17);
    // This is the last of 72 puts, so the table now holds exactly as many entries as there are
    // switch cases.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seltalin.picture.R.layout.layout_template_two_18, LAYOUT_LAYOUTTEMPLATETWO18);
  }

  /**
   * Returns the further mappers that cover layouts and binding ids outside this package. Every
   * call builds a fresh ArrayList holding fresh mapper instances, so a caller can keep or modify
   * the returned list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 equals the exact number of entries added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // This is the mapper from the androidx.databinding.library.baseAdapters package, added first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This is the mapper from the com.brarefen.common package. Insertion order here is the order
    // of the returned list.
    result.add(new com.brarefen.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view, given the R.layout id of the layout it came
   * from. An id this mapper does not know gives null. A known id whose view has no tag, or the
   * wrong tag, throws. Otherwise a new binding object is returned on every call. Example: with
   * layoutId R.layout.layout_template_two_05, the lookup gives 59 and selects case
   * LAYOUT_LAYOUTTEMPLATETWO05; with tag "layout/layout_template_two_05_0" the result is a new
   * LayoutTemplateTwo05BindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id comes back as 0 from SparseIntArray.get. That skips the whole block below, and
    // control falls through to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every stored value lies between 1 and 72 and each has a case below, so a positive result
    // always reaches a constructor or an exception, never the final return.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views belonging to other layouts are never
      // touched. The view itself must be non-null, or this call throws NullPointerException.
      final Object tag = view.getTag();
      // Rejecting a null tag here gives a separate, generic error before any case runs. Without
      // this check a null tag would still fail, but with the case's IllegalArgumentException
      // instead of this RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with the single exact string for that
      // layout, construct its binding on a match, and otherwise throw IllegalArgumentException
      // naming the layout and the received tag. Each case ends in a return or a throw, so none can
      // fall through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYJIGSAWLAYOUT: {
          // The literal sits on the left of equals, so a tag of any type is compared without a
          // cast. A non-String tag, or a String that differs in any character, fails the match.
          if ("layout/activity_jigsaw_layout_0".equals(tag)) {
            return new ActivityJigsawLayoutBindingImpl(component, view);
          }
          // String concatenation calls the tag's toString, so the received value appears in the
          // exception message alongside the expected layout name.
          throw new IllegalArgumentException("The tag for activity_jigsaw_layout is invalid. Received: " + tag);
        }
        // The expected string also appears as a key in InnerLayoutIdLookup, mapped to the same
        // resource. The two tables have to stay in step; otherwise getLayoutId could return an id
        // whose case then rejects that very tag.
        case  LAYOUT_LAYOUTTEMPLATEEIGHT01: {
          if ("layout/layout_template_eight_01_0".equals(tag)) {
            // The component argument is passed unchanged to the binding constructor. This mapper
            // never inspects it, so whatever the caller supplies, including null, goes straight
            // through.
            return new LayoutTemplateEight01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_eight_01 is invalid. Received: " + tag);
        }
        // Tags differ only in family word and two-digit suffix. For example, a view whose tag
        // reads "layout/layout_template_five_02_0" but which arrives with the id of five_01 fails
        // here with the five_01 message.
        case  LAYOUT_LAYOUTTEMPLATEFIVE01: {
          if ("layout/layout_template_five_01_0".equals(tag)) {
            return new LayoutTemplateFive01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_five_01 is invalid. Received: " + tag);
        }
        // The binding class chosen depends only on the case, that is on layoutId. The tag check
        // confirms the view matches that choice but never selects a different class.
        case  LAYOUT_LAYOUTTEMPLATEFIVE02: {
          if ("layout/layout_template_five_02_0".equals(tag)) {
            return new LayoutTemplateFive02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_five_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFIVE03: {
          if ("layout/layout_template_five_03_0".equals(tag)) {
            return new LayoutTemplateFive03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_five_03 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFIVE04: {
          if ("layout/layout_template_five_04_0".equals(tag)) {
            return new LayoutTemplateFive04BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_five_04 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFIVE05: {
          if ("layout/layout_template_five_05_0".equals(tag)) {
            return new LayoutTemplateFive05BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_five_05 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFIVE06: {
          if ("layout/layout_template_five_06_0".equals(tag)) {
            return new LayoutTemplateFive06BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_five_06 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFIVE07: {
          if ("layout/layout_template_five_07_0".equals(tag)) {
            return new LayoutTemplateFive07BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_five_07 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFIVE08: {
          if ("layout/layout_template_five_08_0".equals(tag)) {
            return new LayoutTemplateFive08BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_five_08 is invalid. Received: " + tag);
        }
        // The four family cases run from 11 to 29. The suffix keeps its leading zero, so a tag of
        // "layout/layout_template_four_1_0" would not match this case.
        case  LAYOUT_LAYOUTTEMPLATEFOUR01: {
          if ("layout/layout_template_four_01_0".equals(tag)) {
            return new LayoutTemplateFour01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR02: {
          if ("layout/layout_template_four_02_0".equals(tag)) {
            return new LayoutTemplateFour02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR03: {
          if ("layout/layout_template_four_03_0".equals(tag)) {
            return new LayoutTemplateFour03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_03 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR04: {
          if ("layout/layout_template_four_04_0".equals(tag)) {
            return new LayoutTemplateFour04BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_04 is invalid. Received: " + tag);
        }
        // As with every case, a match constructs a new object. Calling twice with the same view
        // yields two distinct bindings, and this method keeps no record of either.
        case  LAYOUT_LAYOUTTEMPLATEFOUR05: {
          if ("layout/layout_template_four_05_0".equals(tag)) {
            return new LayoutTemplateFour05BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_05 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR06: {
          if ("layout/layout_template_four_06_0".equals(tag)) {
            return new LayoutTemplateFour06BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_06 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR07: {
          if ("layout/layout_template_four_07_0".equals(tag)) {
            return new LayoutTemplateFour07BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_07 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR08: {
          if ("layout/layout_template_four_08_0".equals(tag)) {
            return new LayoutTemplateFour08BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_08 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR09: {
          if ("layout/layout_template_four_09_0".equals(tag)) {
            return new LayoutTemplateFour09BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_09 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR10: {
          if ("layout/layout_template_four_10_0".equals(tag)) {
            return new LayoutTemplateFour10BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_10 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR11: {
          if ("layout/layout_template_four_11_0".equals(tag)) {
            return new LayoutTemplateFour11BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_11 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR12: {
          if ("layout/layout_template_four_12_0".equals(tag)) {
            return new LayoutTemplateFour12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_12 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR13: {
          if ("layout/layout_template_four_13_0".equals(tag)) {
            return new LayoutTemplateFour13BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_13 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR14: {
          if ("layout/layout_template_four_14_0".equals(tag)) {
            return new LayoutTemplateFour14BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_14 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR15: {
          if ("layout/layout_template_four_15_0".equals(tag)) {
            return new LayoutTemplateFour15BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_15 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR16: {
          if ("layout/layout_template_four_16_0".equals(tag)) {
            return new LayoutTemplateFour16BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_16 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR17: {
          if ("layout/layout_template_four_17_0".equals(tag)) {
            return new LayoutTemplateFour17BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_17 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR18: {
          if ("layout/layout_template_four_18_0".equals(tag)) {
            return new LayoutTemplateFour18BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_18 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATEFOUR19: {
          if ("layout/layout_template_four_19_0".equals(tag)) {
            return new LayoutTemplateFour19BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_four_19 is invalid. Received: " + tag);
        }
        // The one template's tag has no numeric suffix before the trailing _0, unlike every other
        // template in this switch.
        case  LAYOUT_LAYOUTTEMPLATEONE: {
          if ("layout/layout_template_one_0".equals(tag)) {
            return new LayoutTemplateOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_one is invalid. Received: " + tag);
        }
        // The seven family cases, 31 and 32, follow the same compare-then-construct pattern.
        case  LAYOUT_LAYOUTTEMPLATESEVEN01: {
          if ("layout/layout_template_seven_01_0".equals(tag)) {
            return new LayoutTemplateSeven01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_seven_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATESEVEN02: {
          if ("layout/layout_template_seven_02_0".equals(tag)) {
            return new LayoutTemplateSeven02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_seven_02 is invalid. Received: " + tag);
        }
        // The six family cases take 33 to 35.
        case  LAYOUT_LAYOUTTEMPLATESIX01: {
          if ("layout/layout_template_six_01_0".equals(tag)) {
            return new LayoutTemplateSix01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_six_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATESIX02: {
          if ("layout/layout_template_six_02_0".equals(tag)) {
            return new LayoutTemplateSix02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_six_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATESIX03: {
          if ("layout/layout_template_six_03_0".equals(tag)) {
            return new LayoutTemplateSix03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_six_03 is invalid. Received: " + tag);
        }
        // The three family cases run from 36 to 54.
        case  LAYOUT_LAYOUTTEMPLATETHREE01: {
          if ("layout/layout_template_three_01_0".equals(tag)) {
            return new LayoutTemplateThree01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE02: {
          if ("layout/layout_template_three_02_0".equals(tag)) {
            return new LayoutTemplateThree02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE03: {
          if ("layout/layout_template_three_03_0".equals(tag)) {
            return new LayoutTemplateThree03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_03 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE04: {
          if ("layout/layout_template_three_04_0".equals(tag)) {
            return new LayoutTemplateThree04BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_04 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE05: {
          if ("layout/layout_template_three_05_0".equals(tag)) {
            return new LayoutTemplateThree05BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_05 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE06: {
          if ("layout/layout_template_three_06_0".equals(tag)) {
            return new LayoutTemplateThree06BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_06 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE07: {
          if ("layout/layout_template_three_07_0".equals(tag)) {
            return new LayoutTemplateThree07BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_07 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE08: {
          if ("layout/layout_template_three_08_0".equals(tag)) {
            return new LayoutTemplateThree08BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_08 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE09: {
          if ("layout/layout_template_three_09_0".equals(tag)) {
            return new LayoutTemplateThree09BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_09 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE10: {
          if ("layout/layout_template_three_10_0".equals(tag)) {
            // A three-family binding can only be reached through its own resource id. Passing the
            // id of a two-family layout with a three-family tag throws in the two-family case
            // instead.
            return new LayoutTemplateThree10BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_10 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE11: {
          if ("layout/layout_template_three_11_0".equals(tag)) {
            return new LayoutTemplateThree11BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_11 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE12: {
          if ("layout/layout_template_three_12_0".equals(tag)) {
            return new LayoutTemplateThree12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_12 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE13: {
          if ("layout/layout_template_three_13_0".equals(tag)) {
            return new LayoutTemplateThree13BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_13 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE14: {
          if ("layout/layout_template_three_14_0".equals(tag)) {
            return new LayoutTemplateThree14BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_14 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE15: {
          if ("layout/layout_template_three_15_0".equals(tag)) {
            return new LayoutTemplateThree15BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_15 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE16: {
          if ("layout/layout_template_three_16_0".equals(tag)) {
            return new LayoutTemplateThree16BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_16 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE17: {
          if ("layout/layout_template_three_17_0".equals(tag)) {
            return new LayoutTemplateThree17BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_17 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE18: {
          if ("layout/layout_template_three_18_0".equals(tag)) {
            return new LayoutTemplateThree18BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_18 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETHREE19: {
          if ("layout/layout_template_three_19_0".equals(tag)) {
            return new LayoutTemplateThree19BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_three_19 is invalid. Received: " + tag);
        }
        // The two family cases run from 55 to 72.
        case  LAYOUT_LAYOUTTEMPLATETWO01: {
          if ("layout/layout_template_two_01_0".equals(tag)) {
            return new LayoutTemplateTwo01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO02: {
          if ("layout/layout_template_two_02_0".equals(tag)) {
            return new LayoutTemplateTwo02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO03: {
          if ("layout/layout_template_two_03_0".equals(tag)) {
            return new LayoutTemplateTwo03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_03 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO04: {
          if ("layout/layout_template_two_04_0".equals(tag)) {
            return new LayoutTemplateTwo04BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_04 is invalid. Received: " + tag);
        }
        // Worked case: private number 59 arrives here only from R.layout.layout_template_two_05,
        // and only the tag "layout/layout_template_two_05_0" lets construction proceed.
        case  LAYOUT_LAYOUTTEMPLATETWO05: {
          if ("layout/layout_template_two_05_0".equals(tag)) {
            return new LayoutTemplateTwo05BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_05 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO06: {
          if ("layout/layout_template_two_06_0".equals(tag)) {
            return new LayoutTemplateTwo06BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_06 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO07: {
          if ("layout/layout_template_two_07_0".equals(tag)) {
            return new LayoutTemplateTwo07BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_07 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO08: {
          if ("layout/layout_template_two_08_0".equals(tag)) {
            return new LayoutTemplateTwo08BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_08 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO09: {
          if ("layout/layout_template_two_09_0".equals(tag)) {
            return new LayoutTemplateTwo09BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_09 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO10: {
          if ("layout/layout_template_two_10_0".equals(tag)) {
            return new LayoutTemplateTwo10BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_10 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO11: {
          if ("layout/layout_template_two_11_0".equals(tag)) {
            return new LayoutTemplateTwo11BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_11 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO12: {
          if ("layout/layout_template_two_12_0".equals(tag)) {
            return new LayoutTemplateTwo12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_12 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO13: {
          if ("layout/layout_template_two_13_0".equals(tag)) {
            return new LayoutTemplateTwo13BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_13 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO14: {
          if ("layout/layout_template_two_14_0".equals(tag)) {
            return new LayoutTemplateTwo14BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_14 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO15: {
          if ("layout/layout_template_two_15_0".equals(tag)) {
            return new LayoutTemplateTwo15BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_15 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO16: {
          if ("layout/layout_template_two_16_0".equals(tag)) {
            return new LayoutTemplateTwo16BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_16 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTEMPLATETWO17: {
          if ("layout/layout_template_two_17_0".equals(tag)) {
            return new LayoutTemplateTwo17BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_17 is invalid. Received: " + tag);
        }
        // This is the last case, value 72. No default branch is needed, because a positive lookup
        // result can only be one of the 72 values that have a case here.
        case  LAYOUT_LAYOUTTEMPLATETWO18: {
          if ("layout/layout_template_two_18_0".equals(tag)) {
            return new LayoutTemplateTwo18BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_template_two_18 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP. Null here means this
    // mapper does not handle the layout; it is not an error signal.
    return null;
  }

  /**
   * Variant for a layout given as several root views. A null or empty array returns null before
   * any lookup. For a known layout only the first view's tag is checked, and a missing tag throws.
   * Every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length check comes first, so views[0] below can never be out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same translation as in the single-view method, where 0 means the layout is
    // unknown to this mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected and the other elements are not read. A null first element
      // throws NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id. Null and unknown strings both give
   * 0. For example, "layout/layout_template_six_03_0" gives R.layout.layout_template_six_03, while
   * "layout/layout_template_six_03" without the trailing _0 gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get with a null key would simply return null here, so this early return produces the
    // same 0 without touching the table or triggering its initialisation.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initialiser. The 72 string keys are
    // therefore built on the first call to this method rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, because unboxing null would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup. Ids other than 0 and 1 give
   * null, since SparseArray.get returns null for a missing key. Unlike getLayoutId, there is no 0
   * fallback, so callers receive the null directly.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with InnerLayoutIdLookup, the holder class is initialised on the first call, which then
    // fills its two entries.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder for the id-to-name table. Keeping it in its own nested class defers building it until
   * convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 2 equals the two entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Key 0 is stored like any other key. This table can use 0 because a missing key is
      // signalled by null, not by 0 as in the layout table.
      sKeys.put(0, "_all");
      // Key 1 maps to "onClickListener". A further variable would take another key; SparseArray
      // grows on its own, so the capacity above would not need changing for correctness.
      sKeys.put(1, "onClickListener");
    }
  }

  /**
   * Holder for the tag-to-resource table used by getLayoutId. It is the inverse of the pairing
   * that each getDataBinder case checks.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap created with capacity 72 rounds its table up to 128 buckets. At the default load
     * factor of 0.75 the resize threshold is 96, so the 72 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(72);

    static {
      // Keys are the exact strings the switch cases compare against, each of the form "layout/"
      // plus the resource name plus "_0". Editing a key here without editing the matching case
      // literal breaks the round trip through getLayoutId and getDataBinder.
      sKeys.put("layout/activity_jigsaw_layout_0", com.seltalin.picture.R.layout.activity_jigsaw_layout);
      sKeys.put("layout/layout_template_eight_01_0", com.seltalin.picture.R.layout.layout_template_eight_01);
      sKeys.put("layout/layout_template_five_01_0", com.seltalin.picture.R.layout.layout_template_five_01);
      sKeys.put("layout/layout_template_five_02_0", com.seltalin.picture.R.layout.layout_template_five_02);
      sKeys.put("layout/layout_template_five_03_0", com.seltalin.picture.R.layout.layout_template_five_03);
      sKeys.put("layout/layout_template_five_04_0", com.seltalin.picture.R.layout.layout_template_five_04);
      sKeys.put("layout/layout_template_five_05_0", com.seltalin.picture.R.layout.layout_template_five_05);
      sKeys.put("layout/layout_template_five_06_0", com.seltalin.picture.R.layout.layout_template_five_06);
      sKeys.put("layout/layout_template_five_07_0", com.seltalin.picture.R.layout.layout_template_five_07);
      sKeys.put("layout/layout_template_five_08_0", com.seltalin.picture.R.layout.layout_template_five_08);
      sKeys.put("layout/layout_template_four_01_0", com.seltalin.picture.R.layout.layout_template_four_01);
      sKeys.put("layout/layout_template_four_02_0", com.seltalin.picture.R.layout.layout_template_four_02);
      sKeys.put("layout/layout_template_four_03_0", com.seltalin.picture.R.layout.layout_template_four_03);
      sKeys.put("layout/layout_template_four_04_0", com.seltalin.picture.R.layout.layout_template_four_04);
      sKeys.put("layout/layout_template_four_05_0", com.seltalin.picture.R.layout.layout_template_four_05);
      sKeys.put("layout/layout_template_four_06_0", com.seltalin.picture.R.layout.layout_template_four_06);
      sKeys.put("layout/layout_template_four_07_0", com.seltalin.picture.R.layout.layout_template_four_07);
      sKeys.put("layout/layout_template_four_08_0", com.seltalin.picture.R.layout.layout_template_four_08);
      sKeys.put("layout/layout_template_four_09_0", com.seltalin.picture.R.layout.layout_template_four_09);
      sKeys.put("layout/layout_template_four_10_0", com.seltalin.picture.R.layout.layout_template_four_10);
      sKeys.put("layout/layout_template_four_11_0", com.seltalin.picture.R.layout.layout_template_four_11);
      sKeys.put("layout/layout_template_four_12_0", com.seltalin.picture.R.layout.layout_template_four_12);
      sKeys.put("layout/layout_template_four_13_0", com.seltalin.picture.R.layout.layout_template_four_13);
      sKeys.put("layout/layout_template_four_14_0", com.seltalin.picture.R.layout.layout_template_four_14);
      sKeys.put("layout/layout_template_four_15_0", com.seltalin.picture.R.layout.layout_template_four_15);
      sKeys.put("layout/layout_template_four_16_0", com.seltalin.picture.R.layout.layout_template_four_16);
      sKeys.put("layout/layout_template_four_17_0", com.seltalin.picture.R.layout.layout_template_four_17);
      sKeys.put("layout/layout_template_four_18_0", com.seltalin.picture.R.layout.layout_template_four_18);
      sKeys.put("layout/layout_template_four_19_0", com.seltalin.picture.R.layout.layout_template_four_19);
      // The one template key follows the same form as the others but has no numeric suffix,
      // matching its case literal above.
      sKeys.put("layout/layout_template_one_0", com.seltalin.picture.R.layout.layout_template_one);
      sKeys.put("layout/layout_template_seven_01_0", com.seltalin.picture.R.layout.layout_template_seven_01);
      sKeys.put("layout/layout_template_seven_02_0", com.seltalin.picture.R.layout.layout_template_seven_02);
      sKeys.put("layout/layout_template_six_01_0", com.seltalin.picture.R.layout.layout_template_six_01);
      sKeys.put("layout/layout_template_six_02_0", com.seltalin.picture.R.layout.layout_template_six_02);
      sKeys.put("layout/layout_template_six_03_0", com.seltalin.picture.R.layout.layout_template_six_03);
      sKeys.put("layout/layout_template_three_01_0", com.seltalin.picture.R.layout.layout_template_three_01);
      sKeys.put("layout/layout_template_three_02_0", com.seltalin.picture.R.layout.layout_template_three_02);
      sKeys.put("layout/layout_template_three_03_0", com.seltalin.picture.R.layout.layout_template_three_03);
      sKeys.put("layout/layout_template_three_04_0", com.seltalin.picture.R.layout.layout_template_three_04);
      sKeys.put("layout/layout_template_three_05_0", com.seltalin.picture.R.layout.layout_template_three_05);
      sKeys.put("layout/layout_template_three_06_0", com.seltalin.picture.R.layout.layout_template_three_06);
      sKeys.put("layout/layout_template_three_07_0", com.seltalin.picture.R.layout.layout_template_three_07);
      sKeys.put("layout/layout_template_three_08_0", com.seltalin.picture.R.layout.layout_template_three_08);
      sKeys.put("layout/layout_template_three_09_0", com.seltalin.picture.R.layout.layout_template_three_09);
      sKeys.put("layout/layout_template_three_10_0", com.seltalin.picture.R.layout.layout_template_three_10);
      sKeys.put("layout/layout_template_three_11_0", com.seltalin.picture.R.layout.layout_template_three_11);
      sKeys.put("layout/layout_template_three_12_0", com.seltalin.picture.R.layout.layout_template_three_12);
      sKeys.put("layout/layout_template_three_13_0", com.seltalin.picture.R.layout.layout_template_three_13);
      sKeys.put("layout/layout_template_three_14_0", com.seltalin.picture.R.layout.layout_template_three_14);
      sKeys.put("layout/layout_template_three_15_0", com.seltalin.picture.R.layout.layout_template_three_15);
      sKeys.put("layout/layout_template_three_16_0", com.seltalin.picture.R.layout.layout_template_three_16);
      sKeys.put("layout/layout_template_three_17_0", com.seltalin.picture.R.layout.layout_template_three_17);
      sKeys.put("layout/layout_template_three_18_0", com.seltalin.picture.R.layout.layout_template_three_18);
      sKeys.put("layout/layout_template_three_19_0", com.seltalin.picture.R.layout.layout_template_three_19);
      // The two family keys start here and map to the same resource ids that
      // INTERNAL_LAYOUT_ID_LOOKUP translates into 55 to 72.
      sKeys.put("layout/layout_template_two_01_0", com.seltalin.picture.R.layout.layout_template_two_01);
      sKeys.put("layout/layout_template_two_02_0", com.seltalin.picture.R.layout.layout_template_two_02);
      sKeys.put("layout/layout_template_two_03_0", com.seltalin.picture.R.layout.layout_template_two_03);
      sKeys.put("layout/layout_template_two_04_0", com.seltalin.picture.R.layout.layout_template_two_04);
      sKeys.put("layout/layout_template_two_05_0", com.seltalin.picture.R.layout.layout_template_two_05);
      sKeys.put("layout/layout_template_two_06_0", com.seltalin.picture.R.layout.layout_template_two_06);
      sKeys.put("layout/layout_template_two_07_0", com.seltalin.picture.R.layout.layout_template_two_07);
      sKeys.put("layout/layout_template_two_08_0", com.seltalin.picture.R.layout.layout_template_two_08);
      sKeys.put("layout/layout_template_two_09_0", com.seltalin.picture.R.layout.layout_template_two_09);
      sKeys.put("layout/layout_template_two_10_0", com.seltalin.picture.R.layout.layout_template_two_10);
      sKeys.put("layout/layout_template_two_11_0", com.seltalin.picture.R.layout.layout_template_two_11);
      sKeys.put("layout/layout_template_two_12_0", com.seltalin.picture.R.layout.layout_template_two_12);
      sKeys.put("layout/layout_template_two_13_0", com.seltalin.picture.R.layout.layout_template_two_13);
      sKeys.put("layout/layout_template_two_14_0", com.seltalin.picture.R.layout.layout_template_two_14);
      sKeys.put("layout/layout_template_two_15_0", com.seltalin.picture.R.layout.layout_template_two_15);
      sKeys.put("layout/layout_template_two_16_0", com.seltalin.picture.R.layout.layout_template_two_16);
      sKeys.put("layout/layout_template_two_17_0", com.seltalin.picture.R.layout.layout_template_two_17);
      // This is the 72nd key, so both lookup tables hold the same set of layouts. A layout present
      // in only one of them would resolve in one direction but not the other.
      sKeys.put("layout/layout_template_two_18_0", com.seltalin.picture.R.layout.layout_template_two_18);
    }
  }
}

/*
 * Maps readable names to the short operator tokens used in PDF content streams, such as q and Q to
 * save and restore graphics state, or BT and ET around text. Operator classes pass one of these
 * strings to their base constructor as the command name. For example, CLIP, CLIP_EVEN_ODD and the
 * colour fields become the names of the clip and colour commands. For colour operators, case pairs
 * fill with stroke: a lowercase token such as rg or cs sets the fill side, and its uppercase twin
 * sets the stroke side.
 */
package app.pdf.content;

public class ContentOperators
{
  public static String LINE_WIDTH_OP = "w";
  public static String BEGIN_INLINE_IMAGE = "BI";
  public static String END_INLINE_IMAGE = "EI";
  public static String INLINE_IMAGE_DATA = "ID";
  public static String BEGIN_MARKED_CONTENT_PROPS = "BDC";
  public static String BEGIN_MARKED_CONTENT = "BMC";
  public static String MARKED_CONTENT_POINT_PROPS = "DP";
  public static String END_MARKED_CONTENT = "EMC";
  public static String MARKED_CONTENT_POINT = "MP";
  public static String CURVE_TO_V = "c";
  public static String CLOSE_PATH = "h";
  public static String LINE_TO = "l";
  public static String MOVE_TO = "m";
  public static String RECTANGLE = "re";
  public static String CURVE_TO_INITIAL = "v";
  public static String CURVE_TO_FINAL = "y";
  public static String CLOSE_FILL_STROKE = "b";
  public static String FILL_STROKE = "B";
  /**
   * An asterisk suffix, as in b*, B*, f* and W*, selects the even-odd rule instead of the nonzero
   * winding rule used by the plain form.
   */
  public static String CLOSE_FILL_STROKE_EVEN_ODD = "b*";
  public static String FILL_STROKE_EVEN_ODD = "B*";
  public static String FILL = "f";
  public static String FILL_LEGACY = "F";
  public static String FILL_EVEN_ODD = "f*";
  public static String END_PATH = "n";
  public static String CLOSE_STROKE = "s";
  public static String STROKE = "S";
  public static String CLIP = "W";
  public static String SHADING = "sh";
  public static String CLIP_EVEN_ODD = "W*";
  public static String BEGIN_TEXT = "BT";
  public static String SET_FILL_COLOR_SPACE = "cs";
  public static String END_TEXT = "ET";
  public static String SET_STROKE_COLOR_SPACE = "CS";
  public static String NEXT_LINE = "T*";
  public static String SET_GRAY_FILL = "g";
  public static String MOVE_TEXT = "Td";
  public static String SET_GRAY_STROKE = "G";
  public static String MOVE_TEXT_SET_LEADING = "TD";
  public static String SET_CMYK_FILL = "k";
  public static String SET_TEXT_MATRIX = "Tm";
  public static String SET_CMYK_STROKE = "K";
  /**
   * The Java escape yields a single double-quote character, the operator that moves to the next
   * line and shows text with word and character spacing operands.
   */
  public static String NEXT_LINE_SHOW_SPACED = "\"";
  public static String SET_RGB_FILL = "rg";
  public static String NEXT_LINE_SHOW = "'";
  public static String SET_RGB_STROKE = "RG";
  public static String SET_FILL_COLOR = "sc";
  public static String SHOW_TEXT = "Tj";
  public static String SET_STROKE_COLOR = "SC";
  /**
   * TJ takes an array that mixes strings and positioning numbers, while Tj takes a single string.
   */
  public static String SHOW_TEXT_ARRAY = "TJ";
  public static String SET_FILL_COLOR_N = "scn";
  public static String SET_CHAR_SPACING = "Tc";
  public static String SET_STROKE_COLOR_N = "SCN";
  public static String SET_FONT = "Tf";
  public static String BEGIN_COMPAT = "BX";
  public static String SET_LEADING = "TL";
  public static String END_COMPAT = "EX";
  public static String SET_RENDER_MODE = "Tr";
  public static String CONCAT_MATRIX = "cm";
  public static String SET_RISE = "Ts";
  public static String SET_DASH = "d";
  public static String SET_WORD_SPACING = "Tw";
  public static String SET_GRAPHICS_STATE = "gs";
  public static String SET_HORIZ_SCALE = "Tz";
  public static String SET_FLATNESS = "i";
  public static String SET_GLYPH_WIDTH = "d0";
  public static String SET_LINE_JOIN = "j";
  public static String SET_GLYPH_WIDTH_BBOX = "d1";
  public static String SET_LINE_CAP = "J";
  public static String XOBJECT = "Do";
  public static String SET_MITER_LIMIT = "M";
  public static String SAVE_STATE = "q";
  public static String RESTORE_STATE = "Q";
  public static String SET_RENDERING_INTENT = "ri";
}

package a.a.a.x5.b.a.cssconv;

import lib.doc.layout.markup.style.css.errors.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import lib.doc.layout.markup.style.css.codes.PositionCode;

final class PositionKeywordHandler extends KeywordMapperBase
{
  /**
   * The list is alphabetical, so list index differs from code order; the case labels in parse do
   * the reordering.
   */
  private final static StringIndexMap keywords
    = new StringIndexMap("bottom", "center", "left", "right", "top");

  @Override
  public final boolean parse(String css, BitFlags[] out)
  {
    PositionCode[] ret_flags = (PositionCode[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      // For example, "bottom" is index 0 yet maps to VALUE_3, and "left" at index 2 maps to
      // VALUE_0.
      case 0: ret_flags[0] = PositionCode.VALUE_3; return(true);
      case 1: ret_flags[0] = PositionCode.VALUE_4; return(true);
      case 2: ret_flags[0] = PositionCode.VALUE_0; return(true);
      case 3: ret_flags[0] = PositionCode.VALUE_1; return(true);
      case 4: ret_flags[0] = PositionCode.VALUE_2; return(true);
    }
    throw new ArgumentException("value");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // PositionCode
    int v = ((PositionCode)flags).getBits();
    // These cases follow code order (left, right, top, bottom, center), not the keyword list
    // order.
    switch(v)
    {
      case 0: return("left");
      case 1: return("right");
      case 2: return("top");
      case 3: return("bottom");
      case 4: return("center");
    }
    throw new ArgumentException("value");
  }

}

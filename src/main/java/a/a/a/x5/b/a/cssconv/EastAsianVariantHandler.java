/*
 * Converts between ten keywords (normal, the four jis variants, simplified, traditional,
 * full-width, proportional-width and ruby) and CodeSetQ3 codes. parseInto takes a keyword's
 * position in the list and stores the VALUE_ constant with that number in out[0]. format switches
 * on a code's bits and returns the keyword at the same position.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetQ3;

final class EastAsianVariantHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("normal", "jis78", "jis83", "jis90", "jis04",
      "simplified", "traditional", "full-width", "proportional-width", "ruby");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // The caller must supply a CodeSetQ3 array with at least one slot; otherwise the cast or the
    // write to element 0 fails.
    CodeSetQ3[] ret_flags = (CodeSetQ3[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = CodeSetQ3.VALUE_0; return(true);
      case 1: ret_flags[0] = CodeSetQ3.VALUE_1; return(true);
      case 2: ret_flags[0] = CodeSetQ3.VALUE_2; return(true);
      case 3: ret_flags[0] = CodeSetQ3.VALUE_3; return(true);
      case 4: ret_flags[0] = CodeSetQ3.VALUE_4; return(true);
      case 5: ret_flags[0] = CodeSetQ3.VALUE_5; return(true);
      case 6: ret_flags[0] = CodeSetQ3.VALUE_6; return(true);
      case 7: ret_flags[0] = CodeSetQ3.VALUE_7; return(true);
      case 8: ret_flags[0] = CodeSetQ3.VALUE_8; return(true);
      // Position in the keyword list alone fixes each code. For example, "proportional-width" is
      // index 8 and becomes VALUE_8, so inserting a keyword would shift every later case here and
      // in format.
      case 9: ret_flags[0] = CodeSetQ3.VALUE_9; return(true);
    }
    // Any other index throws, so a successful call always returns true.
    throw new ArgumentException("value");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // EastAsianVariantCode
    int v = ((CodeSetQ3)flags).getBits();
    switch(v)
    {
      case 0: return("normal");
      case 1: return("jis78");
      case 2: return("jis83");
      case 3: return("jis90");
      case 4: return("jis04");
      case 5: return("simplified");
      case 6: return("traditional");
      case 7: return("full-width");
      case 8: return("proportional-width");
      case 9: return("ruby");
    }
    // Bits outside 0 to 9 have no keyword and throw.
    throw new ArgumentException("value");
  }

}

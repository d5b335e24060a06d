/*
 * Converts the keywords baseline, sub and super to IndexedKindY codes and back, in list order.
 * parseInto writes the code to out[0], and format returns the keyword for bits 0 to 2.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindY;

final class VerticalAlignHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("baseline", "sub", "super");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // The cast needs an IndexedKindY array with at least one element.
    IndexedKindY[] ret_flags = (IndexedKindY[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = IndexedKindY.VALUE_0; return(true);
      case 1: ret_flags[0] = IndexedKindY.VALUE_1; return(true);
      case 2: ret_flags[0] = IndexedKindY.VALUE_2; return(true);
    }
    // Unlisted tokens throw; parseInto returns true only on a match.
    throw new ArgumentException("token");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // VerticalPositionCode
    int v = ((IndexedKindY)flags).getBits();
    switch(v)
    {
      case 0: return("baseline");
      case 1: return("sub");
      case 2: return("super");
    }
    // Bits outside 0 to 2 throw.
    throw new ArgumentException("value");
  }

}

/*
 * Converts the four keywords inline-line-height, block-line-height, max-height and grid-height to
 * IndexedKindU2 codes and back. List position n in parseInto pairs with bits n in format.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindU2;

final class LineHeightHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("inline-line-height", "block-line-height",
      "max-height", "grid-height");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // The array must be an IndexedKindU2 array with at least one element; only element 0 receives
    // the result.
    IndexedKindU2[] ret_flags = (IndexedKindU2[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = IndexedKindU2.VALUE_0; return(true);
      case 1: ret_flags[0] = IndexedKindU2.VALUE_1; return(true);
      case 2: ret_flags[0] = IndexedKindU2.VALUE_2; return(true);
      case 3: ret_flags[0] = IndexedKindU2.VALUE_3; return(true);
    }
    // Any index outside 0 to 3 throws, so false is never returned.
    throw new ArgumentException("token");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // LineStackingCode
    int v = ((IndexedKindU2)flags).getBits();
    switch(v)
    {
      case 0: return("inline-line-height");
      case 1: return("block-line-height");
      case 2: return("max-height");
      case 3: return("grid-height");
    }
    // Bits outside 0 to 3 throw.
    throw new ArgumentException("value");
  }

}

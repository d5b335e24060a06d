/*
 * Converts the keywords before, after, inter-character and inline to IndexedKindV2 codes and back,
 * in list order. parseInto writes the code to out[0], and format returns the keyword whose
 * position equals the code's bits.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindV2;

final class PlacementHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("before", "after", "inter-character", "inline");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // Requires an IndexedKindV2 array of length at least one; the cast fails on any other array
    // type.
    IndexedKindV2[] ret_flags = (IndexedKindV2[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = IndexedKindV2.VALUE_0; return(true);
      case 1: ret_flags[0] = IndexedKindV2.VALUE_1; return(true);
      case 2: ret_flags[0] = IndexedKindV2.VALUE_2; return(true);
      case 3: ret_flags[0] = IndexedKindV2.VALUE_3; return(true);
    }
    // Unmatched tokens throw; parseInto returns true only on a match.
    throw new ArgumentException("token");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // PlacementCode
    int v = ((IndexedKindV2)flags).getBits();
    switch(v)
    {
      case 0: return("before");
      case 1: return("after");
      case 2: return("inter-character");
      case 3: return("inline");
    }
    // Bits outside 0 to 3 throw.
    throw new ArgumentException("value");
  }

}

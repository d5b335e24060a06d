/*
 * Converts the keywords left, center, right, leftwards and rightwards to Rank codes and back, in
 * list order. parseInto writes the code to out[0], and format returns the keyword whose position
 * equals the code's bits.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Rank;

final class TextAlignHandler2 extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("left", "center", "right", "leftwards", "rightwards");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // Requires a Rank array with at least one element.
    Rank[] ret_flags = (Rank[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = Rank.VALUE_0; return(true);
      case 1: ret_flags[0] = Rank.VALUE_1; return(true);
      case 2: ret_flags[0] = Rank.VALUE_2; return(true);
      case 3: ret_flags[0] = Rank.VALUE_3; return(true);
      case 4: ret_flags[0] = Rank.VALUE_4; return(true);
    }
    // Unmatched tokens throw rather than returning false.
    throw new ArgumentException("value");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // Rank
    int v = ((Rank)flags).getBits();
    switch(v)
    {
      case 0: return("left");
      case 1: return("center");
      case 2: return("right");
      case 3: return("leftwards");
      case 4: return("rightwards");
    }
    // Bits outside 0 to 4 have no keyword and throw.
    throw new ArgumentException("value");
  }

}

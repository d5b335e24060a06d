/*
 * Converts the keywords bottom, center, left, right and top to IndexedKindT2 codes and back. The
 * keyword list is alphabetical while the codes follow another order, so parseInto remaps each list
 * index instead of using it directly.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindT2;

final class PositionKeywordHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("bottom", "center", "left", "right", "top");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    IndexedKindT2[] ret_flags = (IndexedKindT2[])out;
    // For example, "left" is index 2 and becomes VALUE_0, and "bottom" is index 0 and becomes
    // VALUE_3.
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = IndexedKindT2.VALUE_3; return(true);
      case 1: ret_flags[0] = IndexedKindT2.VALUE_4; return(true);
      case 2: ret_flags[0] = IndexedKindT2.VALUE_0; return(true);
      case 3: ret_flags[0] = IndexedKindT2.VALUE_1; return(true);
      case 4: ret_flags[0] = IndexedKindT2.VALUE_2; return(true);
    }
    throw new ArgumentException("value");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // PositionCode
    int v = ((IndexedKindT2)flags).getBits();
    // These cases run left, right, top, bottom, center, which matches the VALUE_ numbers chosen in
    // parseInto rather than the list order. For example, bits 0 return "left".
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

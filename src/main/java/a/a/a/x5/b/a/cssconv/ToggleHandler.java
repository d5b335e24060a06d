/*
 * Converts open and closed to the IndexedKindV codes VALUE_0 and VALUE_1. format maps bits 0 and 1
 * back to the same two keywords.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindV;

final class ToggleHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("open", "closed");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // Requires an IndexedKindV array; only element 0 is written.
    IndexedKindV[] ret_flags = (IndexedKindV[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = IndexedKindV.VALUE_0; return(true);
      case 1: ret_flags[0] = IndexedKindV.VALUE_1; return(true);
    }
    // Any token other than open or closed throws, so false is never returned.
    throw new ArgumentException("value");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // OpenClosedCode
    int v = ((IndexedKindV)flags).getBits();
    switch(v)
    {
      case 0: return("open");
      case 1: return("closed");
    }
    throw new ArgumentException("value");
  }

}

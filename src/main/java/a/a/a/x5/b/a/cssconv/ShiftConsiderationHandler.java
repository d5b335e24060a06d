/*
 * Converts consider-shifts and disregard-shifts to the Tag codes VALUE_0 and VALUE_1. format maps
 * bits 0 and 1 back to those keywords.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Tag;

final class ShiftConsiderationHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("consider-shifts", "disregard-shifts");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // The caller must pass a Tag array with at least one slot.
    Tag[] ret_flags = (Tag[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = Tag.VALUE_0; return(true);
      case 1: ret_flags[0] = Tag.VALUE_1; return(true);
    }
    // Any token other than the two keywords throws, so false is never returned.
    throw new ArgumentException("token");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // Tag
    int v = ((Tag)flags).getBits();
    switch(v)
    {
      case 0: return("consider-shifts");
      case 1: return("disregard-shifts");
    }
    throw new ArgumentException("value");
  }

}

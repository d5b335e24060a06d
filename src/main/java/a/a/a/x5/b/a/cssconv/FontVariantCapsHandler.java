/*
 * Converts normal and small-caps to the CodeSetP1 codes VALUE_0 and VALUE_1. format maps bits 0
 * and 1 back to the same two keywords.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetP1;

final class FontVariantCapsHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("normal", "small-caps");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // Requires a CodeSetP1 array; only out[0] is set.
    CodeSetP1[] ret_flags = (CodeSetP1[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = CodeSetP1.VALUE_0; return(true);
      case 1: ret_flags[0] = CodeSetP1.VALUE_1; return(true);
    }
    // Every token whose index is not 0 or 1 throws instead of returning false.
    throw new ArgumentException("token");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // CapsVariantCode
    int v = ((CodeSetP1)flags).getBits();
    switch(v)
    {
      case 0: return("normal");
      case 1: return("small-caps");
    }
    throw new ArgumentException("value");
  }

}

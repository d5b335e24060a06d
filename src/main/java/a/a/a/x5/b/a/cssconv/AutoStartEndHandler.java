/*
 * Converts between the keywords auto, start, end and none and CodeSetK1 codes. parseInto stores
 * the code for a keyword in out[0], and format maps a code's bits, 0 to 3, back to the keyword in
 * the same list order.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetK1;

final class AutoStartEndHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("auto", "start", "end", "none");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // The cast requires a CodeSetK1 array of length at least one; only element 0 is written.
    CodeSetK1[] ret_flags = (CodeSetK1[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = CodeSetK1.VALUE_0; return(true);
      case 1: ret_flags[0] = CodeSetK1.VALUE_1; return(true);
      case 2: ret_flags[0] = CodeSetK1.VALUE_2; return(true);
      case 3: ret_flags[0] = CodeSetK1.VALUE_3; return(true);
    }
    // Any index outside 0 to 3 ends here, so parseInto never returns false.
    throw new ArgumentException("token");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // AutoStartEndCode
    int v = ((CodeSetK1)flags).getBits();
    switch(v)
    {
      case 0: return("auto");
      case 1: return("start");
      case 2: return("end");
      case 3: return("none");
    }
    throw new ArgumentException("value");
  }

}

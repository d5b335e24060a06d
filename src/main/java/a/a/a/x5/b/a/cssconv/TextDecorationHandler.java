/*
 * Converts text-decoration keywords to Bitmask codes and back. none maps to VALUE_0, and each
 * other keyword maps to a distinct power of two (1, 2, 4, 8). format switches on exactly those bit
 * values.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Bitmask;

final class TextDecorationHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("none", "underline", "overline", "line-through",
                          "blink");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {    
    // Requires a Bitmask array; only out[0] is set.
    Bitmask[] ret_flags = (Bitmask[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = Bitmask.VALUE_0; return(true);
      case 1: ret_flags[0] = Bitmask.VALUE_1; return(true);
      case 2: ret_flags[0] = Bitmask.VALUE_2; return(true);
      // From here on, list position and code diverge: line-through (index 3) takes VALUE_4, and
      // blink (index 4) takes VALUE_8.
      case 3: ret_flags[0] = Bitmask.VALUE_4; return(true);
      case 4: ret_flags[0] = Bitmask.VALUE_8; return(true);
    }
    throw new ArgumentException("token");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // Bitmask
    int v = ((Bitmask)flags).getBits();
    // Only single values match. A combined value such as 3 (underline plus overline) has no case
    // and throws.
    switch(v)
    {
      case 0: return("none");
      case 1: return("underline");
      case 2: return("overline");
      case 4: return("line-through");
      case 8: return("blink");
    }
    throw new ArgumentException("value");
  }

}

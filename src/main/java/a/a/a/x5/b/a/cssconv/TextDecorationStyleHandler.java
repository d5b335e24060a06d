/*
 * Converts the keywords dashed, dotted, double, solid and wavy to Channel codes and back. The
 * keyword list is alphabetical, but the codes are numbered dotted, dashed, solid, double, wavy.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Channel;

final class TextDecorationStyleHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("dashed", "dotted", "double", "solid", "wavy");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    // Requires a Channel array with at least one slot.
    Channel[] ret_flags = (Channel[])out;
    // For example, "dashed" is index 0 and becomes VALUE_1, and "dotted" is index 1 and becomes
    // VALUE_0.
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = Channel.VALUE_1; return(true);
      case 1: ret_flags[0] = Channel.VALUE_0; return(true);
      case 2: ret_flags[0] = Channel.VALUE_3; return(true);
      case 3: ret_flags[0] = Channel.VALUE_2; return(true);
      case 4: ret_flags[0] = Channel.VALUE_4; return(true);
    }
    throw new ArgumentException("value");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // Channel
    int v = ((Channel)flags).getBits();
    // Cases follow the VALUE_ numbering from parseInto, not the list order. For example, bits 1
    // return "dashed".
    switch(v)
    {
      case 0: return("dotted");
      case 1: return("dashed");
      case 2: return("solid");
      case 3: return("double");
      case 4: return("wavy");
    }
    throw new ArgumentException("value");
  }

}

/*
 * Converts exclude-ruby and include-ruby to the Label codes VALUE_0 and VALUE_1. format maps bits
 * 0 and 1 back to the same keywords.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Label;

final class RubyModeHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("exclude-ruby", "include-ruby");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {    
    // Requires a Label array; only element 0 is written.
    Label[] ret_flags = (Label[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = Label.VALUE_0; return(true);
      case 1: ret_flags[0] = Label.VALUE_1; return(true);
    }
    // Every token other than the two keywords throws, so parseInto never returns false.
    throw new ArgumentException("token");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // Label
    int v = ((Label)flags).getBits();
    switch(v)
    {
      case 0: return("exclude-ruby");
      case 1: return("include-ruby");
    }
    throw new ArgumentException("value");
  }

}

/*
 * Converts between the keywords none, objects, spaces, ink and edges and Pitch codes, in list
 * order. parseInto stores the code for a keyword in out[0], and format turns bits 0 to 4 back into
 * the keyword at that position.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Pitch;

final class ContentKindHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("none", "objects", "spaces", "ink", "edges");

  @Override
  public final boolean parseInto(String css, BitFlags[] out)
  {
    Pitch[] ret_flags = (Pitch[])out;
    // The input passes through StringUtils2.toLowerCurrent before the lookup against the lowercase
    // list. For example, "ink" is index 3 and is stored as Pitch.VALUE_3.
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = Pitch.VALUE_0; return(true);
      case 1: ret_flags[0] = Pitch.VALUE_1; return(true);
      case 2: ret_flags[0] = Pitch.VALUE_2; return(true);
      case 3: ret_flags[0] = Pitch.VALUE_3; return(true);
      case 4: ret_flags[0] = Pitch.VALUE_4; return(true);
    }
    // Unlisted tokens throw rather than returning false.
    throw new ArgumentException("value");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // Pitch
    int v = ((Pitch)flags).getBits();
    switch(v)
    {
      case 0: return("none");
      case 1: return("objects");
      case 2: return("spaces");
      case 3: return("ink");
      case 4: return("edges");
    }
    throw new ArgumentException("value");
  }

}

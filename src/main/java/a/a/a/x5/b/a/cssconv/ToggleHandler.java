package a.a.a.x5.b.a.cssconv;

import lib.doc.layout.markup.style.css.errors.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import lib.doc.layout.markup.style.css.codes.OpenClosedCode;

/**
 * Maps open/closed to OpenClosedCode 0/1, and back.
 */
final class ToggleHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("open", "closed");

  @Override
  public final boolean parse(String css, BitFlags[] out)
  {
    // out must be an OpenClosedCode array; only out[0] is set.
    OpenClosedCode[] ret_flags = (OpenClosedCode[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = OpenClosedCode.VALUE_0; return(true);
      case 1: ret_flags[0] = OpenClosedCode.VALUE_1; return(true);
    }
    // Anything else throws, so false is never returned.
    throw new ArgumentException("value");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // OpenClosedCode
    int v = ((OpenClosedCode)flags).getBits();
    switch(v)
    {
      case 0: return("open");
      case 1: return("closed");
    }
    // Values other than 0 and 1 throw.
    throw new ArgumentException("value");
  }

}

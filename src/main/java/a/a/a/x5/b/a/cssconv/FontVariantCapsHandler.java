package a.a.a.x5.b.a.cssconv;

import lib.doc.layout.markup.style.css.errors.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import lib.doc.layout.markup.style.css.codes.CapsVariantCode;

/**
 * Two-state mapping between normal/small-caps and CapsVariantCode 0/1.
 */
final class FontVariantCapsHandler extends KeywordMapperBase
{
  private final static StringIndexMap keywords
    = new StringIndexMap("normal", "small-caps");

  @Override
  public final boolean parse(String css, BitFlags[] out)
  {
    // The cast requires a CapsVariantCode array; only index 0 is written.
    CapsVariantCode[] ret_flags = (CapsVariantCode[])out;
    switch(keywords.indexOf(StringUtils2.toLowerCurrent(css)))
    {
      case 0: ret_flags[0] = CapsVariantCode.VALUE_0; return(true);
      case 1: ret_flags[0] = CapsVariantCode.VALUE_1; return(true);
    }
    // Any other keyword throws, so parse never returns false.
    throw new ArgumentException("token");
  }


  @Override
  public final String format(BitFlags flags)
  {
    // CapsVariantCode
    int v = ((CapsVariantCode)flags).getBits();
    switch(v)
    {
      case 0: return("normal");
      case 1: return("small-caps");
    }
    throw new ArgumentException("value");
  }

}

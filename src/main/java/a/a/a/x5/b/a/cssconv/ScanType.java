package a.a.a.x5.b.a.cssconv;

import app.engine.core.web.render.style.errors.ArgumentException;
import app.engine.core.web.render.style.media.ScanKind;
import app.engine.core.web.render.style.text.TextHelper;
import a.a.a.x5.b.a.convert.StringIndexMap;

/**
 * Maps interlace/progressive to ScanKind by assigning named constants rather than index-numbered
 * ones.
 */
final class ScanType extends KeywordMapperBase<ScanKind>
{
    private static final StringIndexMap KEYWORDS = new StringIndexMap("interlace", "progressive");

    @Override
    public final String format(ScanKind value)
    {
        // Bits 0 format as "progressive" and bits 1 as "interlace", which is the reverse of the
        // keyword list order.
        switch (value.getBits())
        {
            case 0:
                return "progressive";
            case 1:
                return "interlace";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, ScanKind[] value)
    {
        // Unknown tokens throw rather than returning false.
        switch (KEYWORDS.indexOf(TextHelper.toLowerCurrent(token)))
        {
            case 0:
                value[0] = ScanKind.INTERLACE;
                return true;
            case 1:
                value[0] = ScanKind.PROGRESSIVE;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}

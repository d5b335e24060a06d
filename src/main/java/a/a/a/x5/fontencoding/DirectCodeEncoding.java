/*
 * Turns a composite-font character code into a glyph identifier through the CID text its toUnicode
 * CMap holds for the code. The parsed CID is used as the glyph index, except for a CFF program
 * passing FlagUtil.hasFlag, where the CID goes through the program's char map.
 */
package a.a.a.x5.fontencoding;

import app.font.cid.Type0Font;
import font.table.CffFont;
import font.table.FlagUtil;
import font.table.GlyphId;
import font.table.IntValue;
import app.convert.IntegerOps;

public final class DirectCodeEncoding extends CMapFontEncoding
{

    public DirectCodeEncoding(final Type0Font font)
    {
        super(font);
    }

    @Override
    public final GlyphId getGlyph(final int code, final boolean useWidth)
    {
        final String cmapStr = super.getToUnicode().getCMap().lookupText(code);
        GlyphId result;
        // Empty text means the code is unmapped, and null is returned instead of a glyph.
        if (!cmapStr.equals(""))
        {
            final int value = IntegerOps.parseIntRadix(cmapStr, 515);
            if (super.getFont().getCidFont() instanceof CffFont)
            {
                if (FlagUtil.hasFlag((CffFont) super.getFont().getCidFont()))
                    result = super.getFont().getCidFont().getCharMap().glyphForCode((char) value);
                else
                    result = new IntValue(value);
            }
            else
                result = new IntValue(value);
            // A char-map miss becomes glyph 0, so a mapped code never yields null.
            if (null == result) result = new IntValue(0);
        }
        else
            result = null;
        return result;
    }
}

/*
 * Composite-font encoding that resolves a code to a glyph through its toUnicode CMap. A switch
 * controls whether embedded fonts pass the CID through the descendant's CIDToGIDMap; non-embedded
 * fonts look up a Unicode value, taken from charMap when it has one, in the CID font's char map.
 */
package a.a.a.x5.fontencoding;

import app.font.cid.Type0Font;
import font.table.GlyphId;
import font.table.IntValue;
import app.convert.IntegerOps;

public class ToggleableFontEncoding extends CMapFontEncoding
{

    /**
     * When true, embedded fonts use the CID directly as the glyph index.
     */
    private boolean cmapDisabled;

    public ToggleableFontEncoding(final Type0Font font)
    {
        super(font);
        this.cmapDisabled = false;
    }

    @Override
    public final GlyphId getGlyph(final int code, final boolean useWidth)
    {
        // value starts as the code truncated to 16 bits and is only replaced when charMap has text
        // for the CID.
        char value = (char) code;
        // Before initialize the decoder is null, so the code itself is used as the glyph index.
        if (null == super.getToUnicode()) return new IntValue(code);
        final String cmapStr = super.getToUnicode().getCMap().lookupText(code);
        GlyphId result;
        // Empty text means the code is unmapped, and null is returned.
        if (!cmapStr.equals(""))
        {
            int cid = IntegerOps.parseIntRadix(cmapStr, 515);
            if (null != super.charMap)
            {
                String unicode = super.charMap.getCMap().lookupText(cid);
                if (!unicode.equals(""))
                    value = (char) IntegerOps.parseIntRadix(unicode, 515);
            }
            if (super.getFont().isEmbedded())
            {
                if (!this.cmapDisabled
                    && null != super.getType0Font().getDescendantFont().getCidToGidMap())
                    cid = super.getType0Font().getDescendantFont().getCidToGidMap().getGid(cid & 0xFFFF);
                result = new IntValue(cid);
            }
            else
                result = super.getFont().getCidFont().getCharMap().glyphForCode(value);
            // A char-map miss becomes glyph 0, so a mapped code never yields null.
            if (null == result) result = new IntValue(0);
        }
        else
            result = null;
        return result;
    }

    public final void disableCmap()
    {
        this.cmapDisabled = true;
    }

    public final void enableCmap()
    {
        this.cmapDisabled = false;
    }
}

/*
 * Resolves a simple font's character code to a TrueType glyph index through the first platform 3,
 * encoding 1 cmap subtable. The code's glyph name is turned into Unicode and looked up there. A
 * zero result falls back to the name table. A name with the "uni" prefix is parsed and looked up
 * again, which replaces any earlier result.
 */
package a.a.a.x5.fontencoding;

import pdf.toolkit.core.base.text.encoding.maps.GlyphUnicodes;
import font.table.GlyphId;
import font.table.IntValue;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.calendar.format.CultureInfo;

final class CidFallbackMapping extends CharMapBase
{

    public CidFallbackMapping(final SimpleFontEncoding encoding)
    {
        super(encoding);
    }

    @Override
    public final GlyphId lookupGlyph(final int code)
    {
        final String name = super.encoding.getNameMap().nameOf(code);
        final char cID = GlyphUnicodes.unicodeOf(name);
        // 0 stands for no glyph and is returned if every step fails.
        int glyph = (int) (char) 0;
        if ('\0' != cID)
            glyph = super.fontFile.getTableDirectory().getCmapTable().getSubtables(3, 1)[0].glyphIndex(cID);
        if ((int) (char) 0 == glyph && super.fontFile.getTableDirectory().getNameTable() != null && super.fontFile.getTableDirectory().getNameTable() != null)
            glyph = super.fontFile.getTableDirectory().getNameTable().glyphIndexOf(name);
        // Compares the first, at most three, characters of the normalized name with "uni".
        if (0 == CultureInfo.current().getComparer().compareRange(StringUtil.normalizeName(name), 0, Math.min(3, StringUtil.normalizeName(name).length()), "uni", 0, 3, 1073741824L))
            try
            {
                final char value = (char) IntegerOps.parseIntRadix(StringUtil.substring(name, 3, name.length() - 3), 515);
                glyph = super.fontFile.getTableDirectory().getCmapTable().getSubtables(3, 1)[0].glyphIndex(value);
            }
            catch (final Exception ex)
            {
                // the name does not hold a parsable code; keep the glyph found so far
            }
        return new IntValue(glyph);
    }
}

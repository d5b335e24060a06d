/*
 * Resolves a simple font's code to a TrueType glyph index by way of its glyph name. The name's
 * position in table 5 is looked up in the first platform 1, encoding 0 cmap subtable; when that is
 * not possible, the name table is searched. 0 means not found.
 */
package a.a.a.x5.fontencoding;

import app.text.encoding.CodeMapBase;
import app.text.encoding.CodeMapFactory;
import font.table.CmapSubtable;
import font.table.GlyphId;
import font.table.IntValue;

final class MacRomanLookup extends CharMapBase
{

    public MacRomanLookup(final SimpleFontEncoding encoding)
    {
        super(encoding);
    }

    @Override
    public final GlyphId lookupGlyph(final int code)
    {
        final String name = super.encoding.getNameMap().nameOf(code);
        int glyph = 0;
        boolean needSearch = true;
        final CodeMapBase ct = CodeMapFactory.getCodeTable(5);
        final int index = ct.codeOf(name);
        // A position of 0 counts as absent, so a name sitting at code 0 of table 5 also goes to
        // the name search.
        if (0 != index)
        {
            final CmapSubtable[] subtables = super.fontFile.getTableDirectory().getCmapTable().getSubtables(1, 0);
            if (0 < subtables.length)
            {
                glyph = subtables[0].glyphIndex((char) index);
                needSearch = false;
            }
        }
        // Reached when the name has no position or the font lacks such subtables; without a name
        // table the glyph stays 0.
        if (needSearch && super.fontFile.getTableDirectory().getNameTable() != null)
            glyph = super.fontFile.getTableDirectory().getNameTable().glyphIndexOf(name);
        return new IntValue(glyph);
    }
}

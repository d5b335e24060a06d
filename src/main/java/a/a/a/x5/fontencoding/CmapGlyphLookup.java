package a.a.a.x5.fontencoding;

import font.table.CmapSubtable;
import font.table.GlyphId;
import font.table.GlyphTable2;
import font.table.IntValue;

/**
 * Look-up glyph by standard character map.
 */
final class CmapGlyphLookup extends CharMapBase {

    /**
     *
     * @param fontWrapper base font
     */
    public CmapGlyphLookup(final SimpleFontEncoding fontWrapper) {
        super(fontWrapper);
    }

    /**
     * Get the glyph that represents a specific code
     * @param code glyph code
     * @return Glyph
     */
    @Override
    public final GlyphId lookupGlyph(final int code) {

        // Glyph index 0 is returned when no subtable gives a match.
        int glyphIndex = 0;

        final GlyphTable2 fontIndex = fontFile.getTableDirectory().getCmap();

        // The (3, 0) subtable is tried first.
        CmapSubtable[] cmaps = fontIndex.getGlyphs(3, 0);

        if (cmaps.length != 0) {

            /** Try the (3, 0) subtable first. */
            glyphIndex = cmaps[0].glyphIndex((char)code);

            // Symbol fonts often place their glyphs at 0xF000 plus the code. For example, code
            // 0x41 is retried as 0xF041.
            if (glyphIndex == 0) {

                /** Retry in the 0xF000 range. */
                glyphIndex = cmaps[0].glyphIndex((char)(0xf000 + code));
            }
        }
        else {

            /** Fall back to the (1, 0) subtable. */
            cmaps = fontFile.getTableDirectory().getCmap().getGlyphs(1, 0);

            if (cmaps.length != 0) {

                glyphIndex =  cmaps[0].glyphIndex((char)code);
            }
        }

        return new IntValue(glyphIndex);
    }
}

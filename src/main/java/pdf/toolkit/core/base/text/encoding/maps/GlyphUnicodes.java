/*
 * Passes a glyph name straight to GlyphNameTable.unicodeOf and returns whatever char that lookup
 * gives, adding no caching or checks of its own.
 */
package pdf.toolkit.core.base.text.encoding.maps;

import pdf.lib.core.base.text.encoding.cmap.GlyphNameTable;

/**
 * The Unicode character of a glyph name, by the Adobe Glyph List.
 */
public final class GlyphUnicodes {

    private GlyphUnicodes() {
    }

    /** The first character of the glyph name in the Adobe Glyph List, or '\0' when it has none. */
    public static char unicodeOf(String glyphName) {
        return GlyphNameTable.unicodeOf(glyphName);
    }
}

package a.a.a.x5.fontencoding;

import font.table.GlyphId;
import font.table.TrueTypeFont;

/**
 * Looks up glyphs in the embedded font of a simple encoding.
 */
abstract class CharMapBase {

    /** Embedded font being mapped to. */
    protected TrueTypeFont fontFile;

    /** Mapping to simple encoding */
    protected SimpleFontEncoding encoding;

    /**
     *
     * @param fontWrapper base font
     */
    public CharMapBase(final SimpleFontEncoding fontWrapper) {

        // The font is captured once. getCidFont() must return a TrueTypeFont or construction fails
        // with ClassCastException.
        encoding = fontWrapper;
        fontFile = (TrueTypeFont)fontWrapper.getFont().getCidFont();
    }

    /**
     * Get the glyph that represents a specific code
     * @param code glyph code
     * @return Glyph
     */
    public abstract GlyphId lookupGlyph(final int code);
}

/*
 * Maps characters to CharGlyph objects, keyed by each glyph's character. Lookups try the exact
 * character first, then a symbol or private-use mapped character when fallback is enabled.
 * getGlyph and findGlyphByCode fall back further to a default glyph, which is the one set
 * explicitly or else the glyph for a space.
 */
package app.font;

import app.convert.InvalidStateException;
import app.collections.Attributes;
import app.collections.Buffer2;
import app.util.SymbolFont;

public class GlyphMap {

    private CharGlyph defaultGlyph;
    private final Attributes glyphs = new Attributes();
    private boolean fallbackEnabled = false;

    // Constructor.
    public GlyphMap(boolean enableFallback) {
        this.fallbackEnabled = enableFallback;
    }

    // Resolve default glyph.
    private CharGlyph resolveDefaultGlyph() {
        if (this.defaultGlyph != null)
            return this.defaultGlyph;

        CharGlyph uniGlyph = findGlyph(' ');
        if (uniGlyph == null)
            throw new InvalidStateException("Cannot find a glyph for this character code.");

        return uniGlyph;
    }

    // Find glyph by character.
    public CharGlyph findGlyph(char ch) {
        CharGlyph glyph = (CharGlyph) glyphs.get(ch);
        if (glyph != null)
            return glyph;

        CharGlyph result = null;
        if (fallbackEnabled) {
            // Private-use characters are retried through mapSymbolChar and all other characters
            // through toPrivateUse; either lookup may still return null.
            if (SymbolFont.isPrivateUseChar(ch))
                result = (CharGlyph) glyphs.get(SymbolFont.mapSymbolChar(ch));
            else
                result = (CharGlyph) glyphs.get(SymbolFont.toPrivateUse(ch));
        }

        return result;
    }

    // Find glyph by identifier.
    public CharGlyph findGlyphByCode(int glyphId) {
        // Linear scan: the first glyph with a matching id wins, and no match yields the default
        // glyph rather than null.
        for (CharGlyph glyph : (Buffer2<CharGlyph>) glyphs.values()) {
            if (glyph.getGlyphId() == glyphId)
                return glyph;
        }

        return resolveDefaultGlyph();
    }

    // Add glyph.
    public void addGlyph(CharGlyph glyph) {
        glyphs.add(glyph.getCharacter(), glyph);
    }

    // Get default glyph.
    public CharGlyph getDefaultGlyph() {
        return defaultGlyph;
    }

    // Get glyph.
    public CharGlyph getGlyph(char ch) {
        CharGlyph glyph = findGlyph(ch);
        if (glyph != null)
            return glyph;
        else return resolveDefaultGlyph();
    }

    // Set default glyph.
    public void setDefaultGlyph(CharGlyph glyph) {
        this.defaultGlyph = glyph;
    }
}

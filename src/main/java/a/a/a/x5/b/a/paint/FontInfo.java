/*
 * Immutable holder of two family-wide values, set by the constructor and only read afterwards;
 * nothing here checks or interprets them.
 */
package a.a.a.x5.b.a.paint;

/**
 * What a font source knows about a family as a whole: how many glyphs its regular face holds and
 * its style flags (0 for a plain text font).
 */
public final class FontInfo {
    private final int glyphCount;
    private final int styleFlags;

    public FontInfo(int glyphCount, int styleFlags) {
        this.glyphCount = glyphCount;
        this.styleFlags = styleFlags;
    }

    public int getGlyphCount() {
        return this.glyphCount;
    }

    public int getStyleFlags() {
        return this.styleFlags;
    }
}

package fenroro;

/**
 * The glyphs of a font by index, as a cmap subtable reads them when it builds the character table
 * (CmapTable.mapGlyph).
 */
public interface GlyphSource {

    /** The glyph with the given index. */
    Glyph glyph(int index);

    /** One glyph of the source. */
    interface Glyph {

        /** The horizontal metrics of the glyph. */
        GlyphMetrics metrics();
    }
}

/*
 * Mutable pair of horizontal metrics; the no-argument constructor leaves both at zero, which
 * FontData returns for glyph indexes outside its arrays.
 */
package fenroro;

/**
 * The horizontal metrics of a glyph, in font units: its advance width and left side bearing.
 */
public class GlyphMetrics {

    public int advanceWidth;
    public int leftSideBearing;

    public GlyphMetrics() {
    }

    public GlyphMetrics(int advanceWidth, int leftSideBearing) {
        this.advanceWidth = advanceWidth;
        this.leftSideBearing = leftSideBearing;
    }
}

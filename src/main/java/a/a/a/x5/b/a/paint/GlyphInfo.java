/*
 * Immutable record of one face's vertical metrics, set once in the constructor and kept in design
 * units. Scaling by emSize / unitsPerEm gives pixels: an ascent of 1854 with 2048 units per em at
 * 16 pixels is about 14.5 pixels.
 */
package a.a.a.x5.b.a.paint;

/**
 * The vertical metrics of one face of a family, in font design units: ascent, descent, line
 * height and the units per em they are measured in.
 */
public final class GlyphInfo {
    private final int ascent;
    private final int descent;
    private final int height;
    private final int unitsPerEm;

    public GlyphInfo(int ascent, int descent, int height, int unitsPerEm) {
        this.ascent = ascent;
        this.descent = descent;
        this.height = height;
        this.unitsPerEm = unitsPerEm;
    }

    public int getAscent() {
        return this.ascent;
    }

    public int getDescent() {
        return this.descent;
    }

    public int getHeight() {
        return this.height;
    }

    public int getUnitsPerEm() {
        return this.unitsPerEm;
    }
}

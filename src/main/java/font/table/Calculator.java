/*
 * Exposes a matrix, a value mapping in both directions, a per-glyph value and a flags word. The
 * default methods only rename these for font-metric callers and add no logic.
 */
package font.table;

public interface Calculator {
    BoundingBox getMatrix();

    double apply(double value);

    double applyTo(GlyphId key);

    double inverse(double value);

    long getFlags();

    /** Font design units per em: the flags value. */
    default long getUnitsPerEm() {
        return getFlags();
    }

    /** The font bounding box: getMatrix. */
    default BoundingBox getBoundingBox() {
        return getMatrix();
    }

    /** The advance width of a glyph in font units: applyTo. */
    default double getGlyphWidth(GlyphId key) {
        return applyTo(key);
    }
}

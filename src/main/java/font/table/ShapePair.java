/*
 * Pairs a glyph's metrics with the affine matrix that places it; GlyphSetMerger applies this
 * matrix to each point of the shape's outline.
 */
package font.table;

public class ShapePair {
    public GlyphMetrics getShape() {
        return shape;
    }

    private GlyphMetrics shape;

    public AffineMatrix2 getMetrics() {
        return metrics;
    }

    private AffineMatrix2 metrics;

    public ShapePair(GlyphMetrics shape, AffineMatrix2 metrics) {
        this.shape = shape;
        this.metrics = metrics;
    }
}

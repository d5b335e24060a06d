/*
 * A public-field record of one tile component with no methods or checks. Every number starts at
 * zero and every array at null, so the arrays must be allocated before use.
 */
package app.codec.tables;

/**
 * One component of a tile: its area, coding and quantization parameters, resolutions and samples.
 */
final class TileComponent {
    public int x0 = 0;
    public int y0 = 0;
    public int x1 = 0;
    public int y1 = 0;
    public int bitDepth = 0;
    public boolean signed = false;
    public int subsamplingX = 0;
    public int subsamplingY = 0;
    public int codingStyle = 0;
    public int decompositionLevels = 0;
    public int codeBlockWidthExp = 0;
    public int codeBlockHeightExp = 0;
    /**
     * The code-block sizes and their exponents are separate fields and nothing here derives one
     * from the other, so whoever sets one must set the other to match.
     */
    public int codeBlockWidth = 0;
    public int codeBlockHeight = 0;
    public int codeBlockStyle = 0;
    public int transform = 0;
    public int quantStyle = 0;
    public int stepSizeCount = 0;
    public int[] stepSizes;
    public Context2[] resolutions;
    public int[] data;
    public int[] lineBuffer;
    public TileComponent() {
    }
}

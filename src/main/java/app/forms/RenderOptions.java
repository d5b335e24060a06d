/*
 * An immutable holder for one integer blend mode, fixed at construction and read through
 * getBlendMode.
 */
package app.forms;

/**
 * How a form XObject is painted onto a page: its blend mode (a BlendMode value, 0 = Normal),
 * written into the ExtGState that the paint operators select.
 */
public final class RenderOptions {

    private final int blendMode;

    public RenderOptions(int blendMode) {
        this.blendMode = blendMode;
    }

    public int getBlendMode() {
        return blendMode;
    }
}

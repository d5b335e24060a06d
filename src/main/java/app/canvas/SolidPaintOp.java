/*
 * Sets the canvas's paint to a solid colour, passed through canvas.mapColor at render time.
 */
package app.canvas;

import java.awt.Color;

/**
 * An operation to paint solid.
 *
 */
final class SolidPaintOp extends Renderer {
    private static Color transparent = new Color(0x00, 0x00, 0x00, 0x00);
    private Color color;

    public SolidPaintOp(final Color color) {
        // A null colour becomes fully transparent black, so render never receives null.
        this.color = color == null ? transparent : color;
    }

    @Override
    void render(final VectorCanvas canvas) {
        canvas.getGraphics().setPaint(canvas.mapColor(this.color));
    }

}

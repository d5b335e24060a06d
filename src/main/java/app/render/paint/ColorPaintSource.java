package app.render.paint;

import app.render2.AbstractRenderer;

import java.awt.Color;

/**
 * This object represents information and methods for filling
 * solid colors into given renderer.
 */
public final class ColorPaintSource extends PaintSource {

    private Color color;
    /**
     * Holds the constructor's alpha argument, which is passed on as ColorFillPaint's rop2Key.
     */
    private int width;

    public ColorPaintSource(int alpha, Color color) {
        super();
        this.width = alpha;
        this.color = color;
    }

    /**
     * Fills with solid color object.
     *
     * @param renderer renderer for applying color.
     */
    @Override
	public final void apply(AbstractRenderer renderer) {
        // Set the color as the paint to use
        if (renderer.getState().opaqueBackground) {
            // Only an opaque background passes the state's background color. Otherwise
            // ColorFillPaint substitutes fully transparent black.
            renderer.getGraphics2D().setPaint(new ColorFillPaint(width, renderer.getAlpha(), renderer.convertColor(color), renderer.getState().backgroundColor));
        } else {
            renderer.getGraphics2D().setPaint(new ColorFillPaint(width, renderer.getAlpha(), renderer.convertColor(color)));
        }
    }

}

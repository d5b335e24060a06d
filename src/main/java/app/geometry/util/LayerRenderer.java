/*
 * Renders one region by passing it, with the stored settings and fill visitor, to the canvas; note
 * that the settings go before the visitor.
 */
package app.geometry.util;

import app.imaging.ByteRectVisitor;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;

public class LayerRenderer implements ItemProcessor {
    private final Renderer canvas;
    private final ByteRectVisitor fill;
    private final RenderSettings stroke;

    public LayerRenderer(Renderer canvas, ByteRectVisitor fill, RenderSettings stroke) {
        this.canvas = canvas;
        this.fill = fill;
        this.stroke = stroke;
    }

    @Override
    public void process(IntRect region) {
        this.canvas.process(region, this.stroke, this.fill);
    }
}

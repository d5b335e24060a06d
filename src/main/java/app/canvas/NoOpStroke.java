/*
 * Stroke that returns its input shape unchanged, so Graphics2D.draw with it fills the shape
 * instead of tracing an outline.
 */
package app.canvas;

import java.awt.Shape;
import java.awt.Stroke;

/**
 * A stroke that returns the given shape unchanged.
 */
final class NoOpStroke implements Stroke {

    @Override
    public Shape createStrokedShape(Shape shape) {
        return shape;
    }
}

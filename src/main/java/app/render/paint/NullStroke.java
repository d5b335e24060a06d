/*
 * Stroke returning the given shape itself as its stroked outline.
 */
package app.render.paint;

import java.awt.Shape;
import java.awt.Stroke;

final class NullStroke implements Stroke {
    @Override
	public Shape createStrokedShape(final Shape p) {
        return p;
    }
}

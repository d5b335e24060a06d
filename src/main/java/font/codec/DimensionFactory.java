package font.codec;

import a.a.a.x5.b.a.paint.FloatPoint;
import xfa.geometry.Cell;

public final class DimensionFactory {
    /** A path cell keeps a point's x and y as its width and height. */
    public static FloatPoint create(Cell size) {
        // Copies the cell's width and height into a new point.
        return new FloatPoint(size.getWidth(), size.getHeight());
    }
}

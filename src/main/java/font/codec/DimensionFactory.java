package font.codec;

import base.core.paint.FloatSize;
import xfa.geometry.Cell;

public final class DimensionFactory {
    public static FloatSize create(Cell size) {
        // Copies the cell's width and height into a new FloatSize.
        return new FloatSize(size.getWidth(), size.getHeight());
    }
}

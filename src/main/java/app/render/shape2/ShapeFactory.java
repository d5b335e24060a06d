/*
 * Holds one static helper that turns a floating-point rectangle into covering integer bounds.
 */
package app.render.shape2;

import app.imaging.FloatRect;
import app.imaging.IntRect;

/**
 * Record geometry helpers for the metafile recorder.
 */
public final class ShapeFactory {
    private ShapeFactory() {
    }

    /**
     * The smallest whole-unit rectangle that covers the rectangle: left and top rounded down,
     * right and bottom rounded up.
     */
    public static IntRect toBounds(FloatRect rect) {
        int left = (int) Math.floor(rect.getX());
        int top = (int) Math.floor(rect.getY());
        int right = (int) Math.ceil(rect.getX() + rect.getWidth());
        int bottom = (int) Math.ceil(rect.getY() + rect.getHeight());
        // Example: x 1.5 and width 2 give left 1 and right ceil(3.5) = 4, so the width is 3.
        return new IntRect(left, top, right - left, bottom - top);
    }
}

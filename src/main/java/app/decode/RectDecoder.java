/*
 * Copies integer rectangles field by field, x, y, width and height, into FloatRect values, and
 * turns null input into empty results instead of failing.
 */
package app.decode;

import app.imaging.IntRect;
import a.a.a.x5.b.a.paint.FloatRect;

/**
 * Turns the rectangles EMF+ drawing records keep into the float rectangles the graphics take.
 */
public final class RectDecoder {
    private RectDecoder() {
    }

    /** A null rectangle gives an empty one at the origin. */
    public static FloatRect decodeRect(IntRect rect) {
        if (rect == null) {
            return new FloatRect(0f, 0f, 0f, 0f);
        }
        // Each int becomes a float exactly up to 2^24 in magnitude; larger values may round.
        return new FloatRect(rect.x(), rect.y(), rect.width(), rect.height());
    }

    /** One float rectangle per record rectangle, in order; null gives none. */
    public static FloatRect[] decodeRects(IntRect[] rects) {
        if (rects == null) {
            return new FloatRect[0];
        }
        FloatRect[] result = new FloatRect[rects.length];
        for (int i = 0; i < rects.length; i++) {
            // A null element becomes an empty rectangle at the origin through decodeRect, so the
            // output always has the input's length.
            result[i] = decodeRect(rects[i]);
        }
        return result;
    }
}

/*
 * Holds the fields that parsers fill; text and data start as null. copyBytes copies length bytes
 * starting at srcPos into a new array, and a length of 0 yields an empty array.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import app.error.DecodeException;

/**
 * Common fields of parsed record data.
 *
 */
abstract class RecordData {
    Point position;
    int flags;
    Rectangle frame;
    int[] points;
    String text = null;
    byte[] data = null;

    protected static byte[] copyBytes(final byte[] src, int srcPos, final int length) throws DecodeException {
        final byte[] copy = new byte[length];
        for (int i = 0; i < length; i++)
            copy[i] = src[srcPos++];
        return copy;
    }
}

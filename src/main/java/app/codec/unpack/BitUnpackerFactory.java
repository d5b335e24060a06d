/*
 * Maps a bit depth to the filter that expands packed samples to one byte each before passing them
 * to next; it handles depths 1, 2, 4 and 16.
 */
package app.codec.unpack;

import app.imaging.ByteRectVisitor;

/**
 * Creates the unpacking filter for a bit depth; null for unsupported depths.
 */

public final class BitUnpackerFactory {

    public static ByteRectVisitor create(int bitDepth, boolean rawData, ByteRectVisitor next) {
        ByteRectVisitor ret = null;
        switch (bitDepth) {
            case 16:
                ret = new Unpack16BitFilter(rawData, next);
                break;
            case 4:
                ret = new Unpack4BitFilter(rawData, next);
                break;
            case 2:
                ret = new Unpack2BitFilter(rawData, next);
                break;
            case 1:
                ret = new Unpack1BitFilter(rawData, next);
                break;
            // Any other depth, including 8, yields null, so callers must check the result before
            // chaining.
            default:
                break;
        }
        return ret;
    }

}

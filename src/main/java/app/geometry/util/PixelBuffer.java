/*
 * A mutable holder: the constructors and setters store the array and rectangle given, not copies,
 * so changes to the pixels are seen by everyone holding the array; the empty constructor leaves
 * both null.
 */
package app.geometry.util;

import app.imaging.IntRect;

/**
 * A block of ARGB pixels and the area of the image they cover (row by row, the area's width per
 * row). The cached blitters hand these to the pixel operations, which change the pixels in place.
 */
public class PixelBuffer {
    private int[] pixels;
    private IntRect bounds;

    public PixelBuffer() {
    }

    public PixelBuffer(int[] pixels, IntRect bounds) {
        this.pixels = pixels;
        this.bounds = bounds;
    }

    public int[] getPixels() {
        return pixels;
    }

    public void setPixels(int[] value) {
        pixels = value;
    }

    public IntRect getBoundsValue() {
        return bounds;
    }

    public void setBoundsValue(IntRect value) {
        bounds = value;
    }
}

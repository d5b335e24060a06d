package app.geometry.util;

import app.imaging.IntRect;

/**
 * Provides the capability to write pixels to the underlying destination.
 */
public interface PixelWriter
{
    /**
     * Writes the pixels within the specified region.
     * 
     * @param sourceBounds Boundaries of the pixels which will be written to destination.
     * @param pixels Linear color buffer with information about pixels of the region.
     */
    void writePixels(IntRect sourceBounds, int[] pixels);

    /**
     * Writes the ARGB pixels of bounds (row by row, bounds' width per row) into the bitmap. An
     * indexed bitmap stores for each pixel the nearest colour of its own palette; palette is the
     * colour space the pixels came with and is not needed for that.
     */
    static void write(a.a.a.x5.b.a.paint.Bitmap2 bitmap, int[] argb, IntRect bounds, app.imaging.PathSegments palette) {
        java.awt.image.BufferedImage image = bitmap.getBufferedImage();
        int left = Math.max(0, bounds.getX());
        int top = Math.max(0, bounds.getY());
        int right = Math.min(image.getWidth(), bounds.getX() + bounds.getWidth());
        int bottom = Math.min(image.getHeight(), bounds.getY() + bounds.getHeight());
        int width = bounds.getWidth();
        for (int y = top; y < bottom; y++) {
            int offset = (y - bounds.getY()) * width + (left - bounds.getX());
            if (right > left) {
                image.setRGB(left, y, right - left, 1, argb, offset, width);
            }
        }
    }
}

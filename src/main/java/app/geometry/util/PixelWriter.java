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
}

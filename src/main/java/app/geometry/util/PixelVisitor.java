/*
 * Abstract callback that receives the pixels of a region of an image as 32-bit ARGB ints, together
 * with the image and the region's bounds.
 */
package app.geometry.util;

import app.imaging.IntRect;
import app.imaging.RasterImageBase;

/**
 * Gets the pixels of a region of an image, as 32-bit ARGB values.
 */
public abstract class PixelVisitor extends app.fax.tasks.Node2 {
    protected PixelVisitor() {
    }

    public abstract void visitPixels(RasterImageBase owner, IntRect bounds, int[] pixels);
}

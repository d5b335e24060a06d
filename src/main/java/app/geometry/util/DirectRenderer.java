/*
 * Loads a rendered bitmap's pixels into the caller's sample buffer after recording the region
 * bounds and buffer on itself, then runs the inherited interlaced processing over that region.
 */
package app.geometry.util;

import app.render.PixelUtils;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.paint.Bitmap2;

public class DirectRenderer extends RegionFilterBase {
    public DirectRenderer(RasterImageBase image) {
        super(image);
    }

    @Override
    public void filter(IntRect region, Bitmap2 bitmap, int[] buffer) {
        copyBoundsTo(region);
        setSamples(buffer);
        PixelUtils.readPixels(bitmap, buffer);
        Interlace.processWithMode(region, this, source);
    }
}

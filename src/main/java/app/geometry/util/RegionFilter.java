/*
 * Fills the region's buffer from the effect bitmap and runs the buffer through the renderer that
 * CachedGlyphs has registered for the image. It then hands the region to Interlace, so the base
 * class's process writes each part back into the image.
 */
package app.geometry.util;

import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.paint.Bitmap2;
import font.cache3.CachedGlyphs;

/**
 * The evaluation path of EffectRenderer (taken whenever the product is not licensed): like
 * DirectRenderer, but the pixels read from the bitmap first go through the registered glyph pass
 * of the image (the evaluation stamp), the way the decoders and SettingsUtils do it: register,
 * draw through the registered renderer, unregister.
 */
public class RegionFilter extends RegionFilterBase {
    public RegionFilter(RasterImageBase image) {
        super(image);
    }

    @Override
    public void filter(IntRect region, Bitmap2 bitmap, int[] buffer) {
        copyBoundsTo(region);
        setSamples(buffer);
        app.render.PixelUtils.readPixels(bitmap, buffer);
        // The registration is keyed on this filter, so lookup must come after register. unregister
        // sits in finally so that an exception from drawInts leaves no entry behind.
        CachedGlyphs.register(this, this.image);
        try {
            CachedGlyphs.lookup(this).drawInts(this.image, region, buffer, this.image.getColorSpace(), DecoderCache.getDecoder(this.image));
        } finally {
            CachedGlyphs.unregister(this);
        }
        // This runs only after drawInts has finished changing buffer, so the parts written back
        // carry the processed pixels.
        Interlace.processWithMode(region, this, source);
    }
}

/*
 * Runs ColorAdjust.adjustContrast with one float factor over every pixel buffer that the supplied
 * source enumerates, and then over the target's attached palette. loadSource rewrites the pixel
 * arrays one chunk at a time, and flush rewrites the palette.
 */
package a.a.a.x5.b.a.pathops;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import app.imaging.IndexedPalette;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.convert.Disposable;
import app.geometry.util.PixelBuffer;
import app.raster.io.ColorAdjust;
import a.a.a.x5.b.a.convert.ValueConverter;
import xmp.core.generic.Supplier;
import app.emf.raster.CachedBlitter;

/**
 * Applies a floating-point colour adjustment to every pixel
 * buffer and to the attached palette.
 */
public class FloatOffsetOp extends CachedBlitter {
    /**
     * Factor passed unchanged to every adjustContrast call, for both pixels and palette.
     */
    private final float scale;

    public FloatOffsetOp(RasterImageBase target, IntRect bounds, float scale) {
        super(target, bounds.copy());
        this.scale = scale;
    }

    @Override
    protected final void loadSource(Supplier<Enumerable<PixelBuffer>> source) {
        // The supplier is called once, and the enumeration it returns is walked only one time.
        Enumerator chunks = ((Enumerable<PixelBuffer>) source.get()).enumerator();
        try {
            while (chunks.hasNext())
                ColorAdjust.adjustContrast(((PixelBuffer) chunks.next()).getPixels(), scale);
        } finally {
            // Runs even if an adjustment throws, so a disposable enumerator is always released.
            if (ValueConverter.isInstance(chunks, Disposable.class))
                chunks.dispose();
        }
    }

    @Override
    protected final void flush() {
        var palette = getTarget().getAttachedColorModel();
        // Images without a palette need only the pixel pass.
        if (palette == null)
            return;
        var colors = palette.getBreaks();
        ColorAdjust.adjustContrast(colors, scale);
        // The adjusted colours are wrapped in a new palette and attached in place of the old one.
        getTarget().attachColorModel(new IndexedPalette(colors));
    }
}

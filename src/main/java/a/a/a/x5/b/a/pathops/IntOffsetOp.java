/*
 * Runs ColorAdjust.adjustBrightness with one integer offset over every pixel buffer that the
 * supplied source enumerates, and then over the target's attached palette. loadSource changes the
 * pixel arrays chunk by chunk, and flush rebuilds the palette from the adjusted colours.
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
 * Applies an integer colour adjustment to every pixel buffer
 * and to the attached palette.
 */
public class IntOffsetOp extends CachedBlitter {
    /**
     * Offset passed unchanged to every adjustBrightness call, for both pixels and palette.
     */
    private final int offset;

    public IntOffsetOp(RasterImageBase target, IntRect bounds, int offset) {
        super(target, bounds);
        this.offset = offset;
    }

    @Override
    protected final void loadSource(Supplier<Enumerable<PixelBuffer>> source) {
        // The supplier is called once, and the enumeration it returns is walked only one time.
        Enumerator chunks = ((Enumerable<PixelBuffer>) source.get()).enumerator();
        try {
            while (chunks.hasNext())
                ColorAdjust.adjustBrightness(((PixelBuffer) chunks.next()).getPixels(), offset);
        } finally {
            // Runs even when an adjustment throws, so a disposable enumerator is still released.
            if (ValueConverter.isInstance(chunks, Disposable.class))
                chunks.dispose();
        }
    }

    @Override
    protected final void flush() {
        var palette = getTarget().getAttachedColorModel();
        // Without an attached palette, only the pixel pass applies.
        if (palette == null)
            return;
        var colors = palette.getBreaks();
        ColorAdjust.adjustBrightness(colors, offset);
        // Replaces the palette with a new one built from the adjusted colours.
        getTarget().attachColorModel(new IndexedPalette(colors));
    }
}

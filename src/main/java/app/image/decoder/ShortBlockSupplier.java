/*
 * Supplies a fresh 64-element short array on every get call and ignores the encoder argument.
 */
package app.image.decoder;

import xmp.core.generic.Supplier;

final class ShortBlockSupplier extends Supplier<short[]>
{
    ShortBlockSupplier(final JpegEncoder jpegEncoder) {
    }
    
    @Override
    public final short[] get() {
        return new short[64];
    }
}

/*
 * Accepts JpegOptions through canEncode and supplies a new FrameReaderFactory from getEncoder. A
 * caller is expected to check canEncode first and then ask for the encoder.
 */
package app.format.factories;

import app.chart.settings.JpegOptions;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

/**
 * ImageCodec implementation for {@link JpegOptions}.
 */
public class ColorSpaceFactory implements ImageCodec {

    @Override
    public LayoutFactory getEncoder() {
        return new FrameReaderFactory();
    }

    @Override
    public boolean canEncode(ImageOptions imageOptions) {
        // Matches JpegOptions and its subclasses.
        return ValueConverter.isInstanceOfType(imageOptions, JpegOptions.class);
    }
}

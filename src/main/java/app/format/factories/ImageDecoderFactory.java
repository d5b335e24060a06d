/*
 * Builds an SvgImage of the requested size from TransparencyOptions and ignores the stream. With
 * other option types it returns null instead of throwing.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.TransparencyOptions;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import svg.image.SvgImage;

final class ImageDecoderFactory implements LayoutFactory {
    @Override public final RasterImage create(SeekableStream stream, ImageOptions imageOptions, int width, int height) {
        // The coerced value also serves as the type test below.
        TransparencyOptions svgOptions = ValueConverter.coerce(imageOptions, TransparencyOptions.class);

        return svgOptions != null ? new SvgImage(svgOptions, width, height) : null;
    }
}

/*
 * Wraps the requested size and the options, coerced to DirectoryParams, in a new AnimatedImage;
 * the stream is not used.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DirectoryParams;
import app.image.frame.AnimatedImage;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

/**
 * Creates {@link AnimatedImage} instances.
 */
public class FrameFactory implements LayoutFactory {
    @Override
    public RasterImage create(SeekableStream stream, ImageOptions imageOptions, int width, int height) {
        DirectoryParams wrapperOptions = ValueConverter.coerce(imageOptions, DirectoryParams.class);
        // The coerced options are not checked before use, so whatever coerce returns is passed
        // straight to AnimatedImage.
        return new AnimatedImage(width, height, wrapperOptions);
    }
}

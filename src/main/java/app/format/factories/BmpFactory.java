/*
 * Builds a palette-capable raster image from ResolutionOptions after three checks: the options
 * type, a non-negative height, and a profile for low getDpi() values. The options' profile,
 * getDpiLength() and colour-space coordinates are then passed on.
 */
package app.format.factories;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.ResolutionOptions;
import app.error.StreamException;
import app.image.header.PaletteImage;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

/**
 * Bitmap image creation factory.
 */
public class BmpFactory implements LayoutFactory {
    @Override
    public RasterImage create(SeekableStream stream, ImageOptions imageOptions, int width, int height) {
        ResolutionOptions options = ValueConverter.coerce(imageOptions, ResolutionOptions.class);
        if (options == null)
        {
            throw new ArgumentOutOfRangeException("imageOptions", "Expected BmpOptions.");
        }

        if (height < 0)
        {
            throw new StreamException("The height should be positive.");
        }

        // The message treats getDpi() as bits per pixel. A value of 8 or less with no profile is
        // rejected: 4 with a null profile fails, while 24 with a null profile passes.
        if (options.getDpi() <= 8 && options.getProfile() == null)
        {
            throw new ArgumentException("Palette should be specified for images with 8 bits per pixel or less.", "imageOptions");
        }

        try
        {
            // getDpi() is masked to its low 16 bits before it is passed, so 0x10018 arrives as
            // 0x18 (24).
            return new PaletteImage(
                width,
                height,
                options.getDpi() & 0xffff,
                options.getProfile(),
                options.getDpiLength(),
                options.getColorSpace().getX(),
                options.getColorSpace().getY()
            );
        }
        catch (Throwable e)
        {
            // Only a failure during construction closes the caller's stream before the same
            // throwable is rethrown. The validation throws above leave the stream open.
            stream.close();
            throw e;
        }
    }
}

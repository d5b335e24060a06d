package a.a.a.x5.b.a.drawing;

import app.protocol.records.ResponseFrame;
import app.imaging.FloatRect;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import app.imaging.bitmask.ImageFormat;
import app.image.ImageRenderer;

/**
 * Converter for raster images to Drawing bitmap objects
 */
public final class ImageConverter {
    /**
     * Renders the given part of a raster image into a bitmap object.
     */
    public static ResponseFrame createImage(RasterImage image, FloatRect bounds) {
        // Anything that does not coerce to RasterImageBase is rejected with
        // UnsupportedFormatException.
        RasterImageBase source = ValueConverter.coerce(image, RasterImageBase.class);
        if (source == null) {
            throw new UnsupportedFormatException("Support only raster images.");
        }

        // Each float edge is converted separately with floatToInt, in the order left, top, width,
        // height.
        IntRect intBounds = new IntRect(
                ValueConverter.floatToInt(bounds.left()),
                ValueConverter.floatToInt(bounds.top()),
                ValueConverter.floatToInt(bounds.width()),
                ValueConverter.floatToInt(bounds.height()));

        ResponseFrame result = new ResponseFrame();
        result.setContext(ImageRenderer.renderWith(source, intBounds, ImageFormat.getDefault()));
        return result;
    }

    /**
     * Renders the whole raster image into a bitmap object.
     */
    public static ResponseFrame createImageFromRaster(RasterImageBase image) {
        // This goes through createImage, so the same raster check and float conversion apply to
        // the full bounds.
        return createImage(image, FloatRect.fromIntRect(image.getBounds()));
    }
}

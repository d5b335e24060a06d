/*
 * Pairs a PNG options check with a layout factory: canEncode accepts PngOptions, and getEncoder
 * supplies the ColorSpaceReader that builds the PNG image.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.PngOptions;
import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

/// <summary>
/// ImageFactory implementation for PNG format.
/// </summary>
public class BitmapFactory2 implements ImageCodec
{
    public LayoutFactory getEncoder(){
        // Each call returns a new reader, so no instance is shared between callers.
        return new ColorSpaceReader();
    }
    public boolean canEncode(ImageOptions imageOptions) {
        return ValueConverter.isInstanceOfType(imageOptions, PngOptions.class);
    }
}

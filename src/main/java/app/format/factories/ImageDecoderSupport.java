/*
 * Accepts TransparencyOptions and supplies a new ImageDecoderFactory, which coerces to the same
 * type when it builds the SVG image.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.TransparencyOptions;
import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

public class ImageDecoderSupport implements ImageCodec {
    public LayoutFactory getEncoder(){
        return new ImageDecoderFactory();
    }

    public boolean canEncode(ImageOptions imageOptions){
        return ValueConverter.isInstanceOfType(imageOptions, TransparencyOptions.class);
    }
}

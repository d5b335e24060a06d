/*
 * Accepts ImageFileDirectory options and supplies a new ImageWrapperFactory, which checks for the
 * same type before it builds the TIFF image.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.ImageFileDirectory;
import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

public class ImageWrapperSupport implements ImageCodec {
    public LayoutFactory getEncoder(){
        return new ImageWrapperFactory();
    }

    public boolean canEncode(ImageOptions imageOptions){
        return ValueConverter.isInstanceOfType(imageOptions, ImageFileDirectory.class);
    }
}

/*
 * Accepts DirectoryParams options and hands out a new FrameFactory to build the animated image for
 * them.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DirectoryParams;
import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

public class FrameSupport implements ImageCodec {
    public LayoutFactory getEncoder(){
        return new FrameFactory();
    }

    public boolean canEncode(ImageOptions imageOptions) {
        return ValueConverter.isInstanceOfType(imageOptions, DirectoryParams.class);
    }
}

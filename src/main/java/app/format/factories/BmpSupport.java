/*
 * Routes ResolutionOptions to BMP creation: canEncode accepts them, and getEncoder returns a
 * BmpFactory, which rejects other option types itself.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.ResolutionOptions;
import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

/**
 * Provides access to BMP image creation.
 */
public class BmpSupport implements ImageCodec {
    @Override
    public LayoutFactory getEncoder() {
        // A new factory is made on each call.
        return new BmpFactory();
    }

    @Override
    public boolean canEncode(ImageOptions imageOptions){
        return ValueConverter.isInstanceOfType(imageOptions, ResolutionOptions.class);
    }
}

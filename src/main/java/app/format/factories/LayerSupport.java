/*
 * Accepts StyleSettings options and hands out a new LayerFactory, whose create builds the GIF and
 * returns null for other option types.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.StyleSettings;
import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

/**
 * Provides access to GIF image creation.
 */
public class LayerSupport implements ImageCodec {
    @Override
    public LayoutFactory getEncoder() {
        return new LayerFactory();
    }

    @Override
    public boolean canEncode(ImageOptions imageOptions) {
        return ValueConverter.isInstanceOfType(imageOptions, StyleSettings.class);
    }
}

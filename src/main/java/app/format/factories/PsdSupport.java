package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.PsdOptions;
import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

/// <summary>
/// ImageFactory implementation for PSD format.
/// </summary>
public class PsdSupport implements ImageCodec {
    @Override
    public LayoutFactory getEncoder() {
        // Each call returns a new PsdImageFactory.
        return new PsdImageFactory();
    }

    @Override
    public boolean canEncode(ImageOptions imageOptions) {
        // Claims PsdOptions and their subclasses.
        return ValueConverter.isInstanceOfType(imageOptions, PsdOptions.class);
    }
}

/*
 * Concrete BaseProcessor whose hooks all stay empty; it passes registry.copy() to the base, so a
 * null registry throws NullPointerException.
 */
package app.image.pipeline;

import app.chart.settings.ImageFileDirectory;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;

public class BasicProcessor extends BaseProcessor {
    public BasicProcessor(RasterImageBase imageToLoadPixelsFrom, ImageFileDirectory options, IntRect registry) {
        super(imageToLoadPixelsFrom, options, registry.copy());
    }
}

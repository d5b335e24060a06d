/*
 * Chooses and builds the image processor for a set of options, a raster image and a source
 * rectangle. Null options throw NullArgumentException. A BasicProcessor is the default. Only when
 * the options' render mode is 0 does ImageFormatDetector.classify pick a replacement:
 * classifications 1 to 4 map to the filter, default-types, mode and defaults processors.
 */
package app.encoder.factory;

import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.binary.detect.ImageFormatDetector;
import app.convert.NullArgumentException;
import app.image.pipeline.BaseProcessor;
import app.image.pipeline.BasicProcessor;
import app.image.pipeline.DefaultTypesProcessor;
import app.image.pipeline.DefaultsProcessor;
import app.image.pipeline.FilterProcessor;
import app.image.pipeline.ModeProcessor;
import app.chart.settings.ImageFileDirectory;

public final class EncoderFactory{
    public static BaseProcessor createEncoder(
            final ImageFileDirectory options, RasterImageBase image, IntRect source) {

        if (options == null)
            throw new NullArgumentException("options");

        // Each processor receives its own source.copy(). The basic processor is built even when a
        // classification replaces it later.
        BaseProcessor result = new BasicProcessor(image, options, source.copy());

        if (options.getRenderMode() == 0) {
            final int type = ImageFormatDetector.classify(options);
            // Any classification outside 1 to 4 keeps the basic processor.
            switch (type) {
                case 1:
                    result = new FilterProcessor(image, options, source.copy());
                    break;
                case 2:
                    result = new DefaultTypesProcessor(image, options, source.copy());
                    break;
                case 3:
                    result = new ModeProcessor(image, options, source.copy());
                    break;
                case 4:
                    result = new DefaultsProcessor(image, options, source.copy());
                    break;
            }
        }

        return result;
    }
}

/*
 * Changes only the bits-per-sample hook of FilterProcessor. When the options lack tag 258, it
 * writes a single entry built from 8 rather than 1. It records just the first staged field with id
 * 258, not the fields with id 277. Every other hook is inherited unchanged.
 */
package app.image.pipeline;

import app.chart.settings.ImageFileDirectory;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.ArrayQueries;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.tiff.field.TiffField;

public class DefaultTypesProcessor extends FilterProcessor {
    public DefaultTypesProcessor(RasterImageBase imageToLoadPixelsFrom, ImageFileDirectory options, IntRect registry) {
        super(imageToLoadPixelsFrom, options, registry.copy());
    }

    @Override
    public void applyDefaultTypes() {
        int[] bitsPerSample;
        ImageFileDirectory options = this.getOptions();
        int[] bitsDefault = {ValueConverter.toUnsignedShortByType(8, 9)};
        if (options.containsTag(258)) {
            bitsPerSample = options.getBitsPerSample();
        } else {
            bitsPerSample = bitsDefault;
        }
        ImageFileDirectory directory = this.getStaged();
        directory.setBitsPerSample(bitsPerSample);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code258Filter(this), TiffField.class);
        // Only the first match is appended; this relies on setBitsPerSample leaving a tag 258
        // field in the staged directory.
        this.getResults().add(matches[0]);
    }
}

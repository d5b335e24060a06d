/*
 * Extends DefaultTypesProcessor with two hooks. applyLevelFilter writes photometric value 3 when
 * tag 262 is absent. applyChannelFilter chooses a FilterModes profile from the options' bits per
 * sample, then stages a color map and records it under tag 320.
 */
package app.image.pipeline;

import app.chart.settings.ImageFileDirectory;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.ArrayQueries;
import app.imaging.FilterModes;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.tiff.field.TiffField;

public class ModeProcessor extends DefaultTypesProcessor {
    public ModeProcessor(RasterImageBase imageToLoadPixelsFrom, ImageFileDirectory options, IntRect registry) {
        super(imageToLoadPixelsFrom, options, registry.copy());
    }

    @Override
    public void applyLevelFilter() {
        int photometricInterpretation;
        ImageFileDirectory options = this.getOptions();
        if (options.containsTag(262)) {
            photometricInterpretation = options.getPhotometricInterpretation();
        } else {
            photometricInterpretation = 3;
        }
        ImageFileDirectory directory = this.getStaged();
        directory.setPhotometricInterpretation(photometricInterpretation);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code262ModeFilter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyChannelFilter() {
        ImageFileDirectory options = this.getOptions();
        ImageFileDirectory directory = this.getStaged();
        int[] bits = options.getBitsPerSample();
        // Eight-bit mode is chosen only when bits per sample is non-null and its first entry,
        // converted by ValueConverter, equals 8. Every other case, including null, gets the
        // default mode.
        directory.setProfile((bits != null && ValueConverter.toUnsignedShortByType(Integer.valueOf(bits[0]), 8) == 8) ? FilterModes.eightBitMode() : FilterModes.defaultMode());
        int[] colorMap = directory.getColorMap();
        // When the options lack tag 320, the staged directory's own current color map, read just
        // above, is written back unchanged.
        directory.setColorMap(options.containsTag(320) ? options.getColorMap() : colorMap);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code320Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }
}

/*
 * Variant of DefaultTypesProcessor that stages into a directory of its own and uses three-sample
 * defaults. Its constructor replaces the inherited staged directory, so every hook called
 * afterwards writes there. prepareStaged writes bits per sample, taken from the options or from
 * the static {8, 8, 8} default, and two hooks share it. Those hooks then record the staged field
 * with id 258 or 277. applyLevelFilter writes photometric value 2 when tag 262 is absent.
 */
package app.image.pipeline;

import app.chart.settings.ImageFileDirectory;
import app.geometry.util.ArrayQueries;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.tiff.field.TiffField;

public class DefaultsProcessor extends DefaultTypesProcessor {
    /**
     * One static array shared by all instances; it is handed to setBitsPerSample whenever the
     * options lack tag 258.
     */
    private static final int[] defaultTypes;

    static {
        int[] values = new int[3];
        values[0] = 8;
        values[1] = 8;
        values[2] = 8;
        defaultTypes = values;
    }

    public DefaultsProcessor(RasterImageBase imageToLoadPixelsFrom, ImageFileDirectory options, IntRect registry) {
        super(imageToLoadPixelsFrom, options, registry.copy());
        // Runs after FilterProcessor has set its own staged directory, and replaces it before any
        // hook can write there.
        this.setStaged(new ImageFileDirectory(14));
    }

    /**
     * Returns the staged directory itself rather than a copy, after bits per sample has been
     * written into it.
     */
    private ImageFileDirectory prepareStaged(ImageFileDirectory options) {
        int[] bitsPerSample;
        int[] bitsDefault = defaultTypes;
        if (options.containsTag(258)) {
            bitsPerSample = options.getBitsPerSample();
        } else {
            bitsPerSample = bitsDefault;
        }
        ImageFileDirectory directory = this.getStaged();
        directory.setBitsPerSample(bitsPerSample);
        return directory;
    }

    @Override
    public void applyDefaultTypes() {
        ImageFileDirectory options = this.prepareStaged(this.getOptions());
        ImageFileDirectory directory = options;
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code258StagedFilter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyLevelFilter() {
        int photometricInterpretation;
        ImageFileDirectory options = this.getOptions();
        if (options.containsTag(262)) {
            photometricInterpretation = options.getPhotometricInterpretation();
        } else {
            // Differs from FilterProcessor, which writes 0 here, and from ModeProcessor, which
            // writes 3.
            photometricInterpretation = 2;
        }
        ImageFileDirectory directory = this.getStaged();
        directory.setPhotometricInterpretation(photometricInterpretation);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code262Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyTypeMaskFilter() {
        ImageFileDirectory directory = this.prepareStaged(this.getOptions());
        ImageFileDirectory options = directory;
        TiffField[] matches = ArrayQueries.filter(options.getTags(), new Code277Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }
}

/*
 * Fills a staged image file directory one TIFF tag at a time and records each written field in the
 * shared results list. Each overridden hook follows the same steps. It takes the value from the
 * options directory when that directory contains the tag, and a fixed default otherwise. It writes
 * the value into the staged directory with the matching setter, filters the staged tags with a
 * one-tag predicate and appends the match. Image width and length come from the registry rectangle
 * instead of the options. Subclasses reach the directory through getStaged and may replace it with
 * setStaged.
 */
package app.image.pipeline;

import app.chart.settings.ImageFileDirectory;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import app.geometry.util.ArrayQueries;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.tiff.field.Rational;
import app.tiff.field.TiffField;

public class FilterProcessor extends BaseProcessor {
    /**
     * Directory that all hooks write into; it is never null, because the constructor sets it and
     * setStaged rejects null.
     */
    private ImageFileDirectory staged;

    public FilterProcessor(RasterImageBase imageToLoadPixelsFrom, ImageFileDirectory options, IntRect registry) {
        super(imageToLoadPixelsFrom, options, registry.copy());
        this.staged = new ImageFileDirectory(13);
    }

    @Override
    public void applyDefaultTypes() {
        int[] bitsPerSample;
        ImageFileDirectory options = this.getOptions();
        int[] defaults = new int[1];
        // Default is a one-entry bits-per-sample array built from 1 by ValueConverter, used only
        // when the options lack tag 258.
        defaults[0] = ValueConverter.toUnsignedShortByType(1, 9);
        int[] bitsDefault = defaults;
        if (options.containsTag(258)) {
            bitsPerSample = options.getBitsPerSample();
        } else {
            bitsPerSample = bitsDefault;
        }
        ImageFileDirectory directory = this.staged;
        directory.setBitsPerSample(bitsPerSample);
        TiffField[] found = ArrayQueries.filter(directory.getTags(), new Code258Or277Filter(this), TiffField.class);
        TiffField field = null;
        TiffField[] fields = found;
        int index = 0;
        int count = fields.length;
        while (index < count) {
            field = fields[index];
            this.getResults().add(field);
            ++index;
        }
    }

    @Override
    public void applyLongFilter() {
        long[] stripOffsets;
        ImageFileDirectory options = this.getOptions();
        long[] defaults = new long[1];
        defaults[0] = 0;
        long[] offsetsDefault = defaults;
        if (options.containsTag(279)) {
            stripOffsets = options.getStripByteCounts();
        } else {
            stripOffsets = offsetsDefault;
        }
        ImageFileDirectory directory = this.staged;
        directory.setStripByteCounts(stripOffsets);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code279Filter(this), TiffField.class);
        // Only the first match is recorded, and the hook relies on the setter leaving a field with
        // that id: an empty match array would throw ArrayIndexOutOfBoundsException here. The hooks
        // below share this rule.
        this.getResults().add(matches[0]);
    }

    /**
     * Returns the live staged directory, so subclass hooks and callers share its state across
     * calls.
     */
    public ImageFileDirectory getStaged() {
        return this.staged;
    }

    @Override
    public void applyCompressionFilter() {
        int compression;
        ImageFileDirectory options = this.getOptions();
        if (options.containsTag(259)) {
            compression = options.getCompression();
        } else {
            // Without tag 259 the compression value 1 is written.
            compression = 1;
        }
        ImageFileDirectory directory = this.staged;
        directory.setCompression(compression);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code259Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    /**
     * A rejected null leaves the current directory in place. Replacing it discards what earlier
     * hooks staged, but the field objects they already appended stay in the results list.
     */
    public void setStaged(ImageFileDirectory value) {
        if (value == null) {
            throw new NullArgumentException("value");
        }
        this.staged = value;
    }

    @Override
    public void applyPixelFormatFilter() {
        Rational xResolution;
        ImageFileDirectory options = this.getOptions();
        // Default X resolution is a Rational built from 96 after conversion by ValueConverter;
        // applyAlphaFilter uses the same default for Y.
        Rational defaultResolution = new Rational(ValueConverter.toUnsignedLongByType(Integer.valueOf(96), 9));
        Rational xResDefault = defaultResolution;
        if (options.containsTag(282)) {
            xResolution = options.getXResolution();
        } else {
            xResolution = xResDefault;
        }
        ImageFileDirectory directory = this.staged;
        directory.setXResolution(xResolution);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code282Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyAlphaFilter() {
        Rational yResolution;
        ImageFileDirectory options = this.getOptions();
        Rational defaultResolution = new Rational(ValueConverter.toUnsignedLongByType(Integer.valueOf(96), 9));
        Rational yResDefault = defaultResolution;
        if (options.containsTag(283)) {
            yResolution = options.getYResolution();
        } else {
            yResolution = yResDefault;
        }
        ImageFileDirectory directory = this.staged;
        directory.setYResolution(yResolution);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code283Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyLevelFilter() {
        int photometricInterpretation;
        ImageFileDirectory options = this.getOptions();
        if (options.containsTag(262)) {
            photometricInterpretation = options.getPhotometricInterpretation();
        } else {
            // Without tag 262 the photometric value 0 is written; DefaultsProcessor and
            // ModeProcessor override this hook with defaults 2 and 3.
            photometricInterpretation = 0;
        }
        ImageFileDirectory directory = this.staged;
        directory.setPhotometricInterpretation(photometricInterpretation);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code262ProcessorFilter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyBitDepthFilter() {
        int resolutionUnit;
        ImageFileDirectory options = this.getOptions();
        if (options.containsTag(296)) {
            resolutionUnit = options.getResolutionUnit();
        } else {
            // Without tag 296 the resolution unit 2 is written.
            resolutionUnit = 2;
        }
        ImageFileDirectory directory = this.staged;
        directory.setResolutionUnit(resolutionUnit);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code296Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyLimitFilter() {
        ImageFileDirectory directory = this.staged;
        directory.setImageWidth(ValueConverter.toUnsignedLongByType(this.getRegistry().width(), 9));
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code256Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyDurationFilter() {
        long[] stripOffsets;
        ImageFileDirectory options = this.getOptions();
        long[] defaults = new long[1];
        defaults[0] = 0;
        long[] offsetsDefault = defaults;
        if (options.containsTag(273)) {
            stripOffsets = options.getStripOffsets();
        } else {
            // Without tag 273 a single strip offset of 0 is written.
            stripOffsets = offsetsDefault;
        }
        ImageFileDirectory directory = this.staged;
        directory.setStripOffsets(stripOffsets);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code273Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyWidthFilter() {
        ImageFileDirectory directory = this.staged;
        directory.setImageLength(ValueConverter.toUnsignedLongByType(this.getRegistry().height(), 9));
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code257Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }

    @Override
    public void applyMaskFilter() {
        long rowsPerStrip;
        ImageFileDirectory options = this.getOptions();
        if (options.containsTag(278)) {
            rowsPerStrip = options.getRowsPerStrip();
        } else {
            // 4294967295 is 2^32 - 1, the largest unsigned 32-bit value, used when the options
            // lack tag 278.
            rowsPerStrip = 4294967295L;
        }
        ImageFileDirectory directory = this.staged;
        directory.setRowsPerStrip(rowsPerStrip);
        TiffField[] matches = ArrayQueries.filter(directory.getTags(), new Code278Filter(this), TiffField.class);
        this.getResults().add(matches[0]);
    }
}

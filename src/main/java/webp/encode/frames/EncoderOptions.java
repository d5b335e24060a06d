/*
 * Holds a flat set of public encoder settings that callers read and write directly. The preset
 * constructor first gives every setting a base value and then lets a preset number override a few
 * of them, while the no-argument constructor leaves all fields at Java defaults so an instance can
 * be filled by copying. validate() checks the numeric settings against fixed ranges and throws on
 * the first one out of range. copyTo() is the one copying routine: copy(), cloneValue() and
 * assign() all go through it, and equals() compares the settings field by field.
 */
package webp.encode.frames;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BaseHolder;
import xmp.error.XmpFileException;

public class EncoderOptions extends BaseHolder<EncoderOptions> {

    public boolean lossless;                   // default is true
    public int alphaFiltering;                 // default is 1
    public int alphaQuality;                   // default is 100
    public boolean autoFilter;                 // default is false
    public boolean useSharpYuv;                // default is false
    public int filterSharpness;                // default is 0
    public int filterStrength;                 // default is 60
    public boolean preprocessingEnabled;       // default is true
    public int imageHint;                      // default is 0
    public boolean lowMemory;                  // default is false
    public boolean exactMode;                  // default is false
    public int method;                         // default is 4
    public int nearLossless;                   // default is 100
    /**
     * The preset constructor allocates this as a zero-filled array of length 4; after the
     * no-argument constructor it is null until something assigns it.
     */
    public int[] segmentProbs;                 // default is 4 segments
    public int partitionLimit;                 // default is 0
    public int partitions;                     // default is 0
    public int pass;                           // default is 1
    public int preprocessing;                  // default is 0
    public float  targetQuality;               // default is 80
    public int segments;                       // default is 4
    public boolean sharpYuv;                   // default is false
    public int snsStrength;                    // default is 50
    public float targetPsnr;                   // default is 0
    public int targetSize;                     // default is 0
    public boolean quality;              // default is false
    /** Whether the quality curve adapts to the picture's scale (read by the encoder; default false). */
    public boolean adaptiveCurve;

    /**
     * Leaves every field at its Java default (false, 0, 0f, null) and applies no preset; copy()
     * builds on this because copyTo() then overwrites every field, so these bare defaults never
     * reach the caller.
     */
    public EncoderOptions() {};

    /**
     * Assigns the base value of every field except adaptiveCurve, which stays false, and then
     * applies the preset. Presets 1 to 5 change only snsStrength, the filter settings, bit 1 of
     * preprocessing and, for preset 5, segments; 0 or any other number keeps the base values, so
     * new EncoderOptions(0) and new EncoderOptions(9) hold identical settings.
     */
    public EncoderOptions(int preset) {
        lossless = true;
        alphaFiltering = 1;
        alphaQuality = 100;
        autoFilter = false;
        useSharpYuv = false;
        filterSharpness = 0;
        filterStrength = 60;
        preprocessingEnabled = true;
        imageHint = 0;
        lowMemory = false;
        exactMode = false;
        method = 4;
        nearLossless = 100;
        segmentProbs = new int[4];
        partitionLimit = 0;
        partitions = 0;
        pass = 1;
        preprocessing = 0;
        targetQuality = 80;
        segments = 4;
        sharpYuv = false;
        snsStrength = 50;
        targetPsnr = 0;
        targetSize = 0;
        quality = false;
        // The base values must be set before this switch, because each case overwrites only some
        // fields and, for preprocessing, modifies the value already stored.
        switch (preset) {
            case 1:
                snsStrength = 80;
                filterSharpness = 4;
                filterStrength = 35;
                // Clears bit 1 (value 2) of preprocessing; since it was just set to 0 this leaves
                // 0, whereas case 2 ORs the bit in and yields 2, still inside the 0..7 range
                // validate() accepts.
                preprocessing = (preprocessing & ~(1 << 1));
                break;
            case 2:
                snsStrength = 80;
                filterSharpness = 3;
                filterStrength = 30;
                preprocessing = (preprocessing | (1 << 1));
                break;
            case 3:
                snsStrength = 25;
                filterSharpness = 6;
                filterStrength = 10;
                break;
            case 4:
                snsStrength = 0;
                filterStrength = 0;
                preprocessing = (preprocessing & ~(1 << 1));
                break;
            // Same settings as preset 4 plus segments lowered from 4 to 2; segments must stay
            // within 1..4 for validate() to pass.
            case 5:
                snsStrength = 0;
                filterStrength = 0;
                preprocessing = (preprocessing & ~(1 << 1));
                segments = 2;
                break;
        }
    }

    /**
     * Null is tested first, then identity, then type, so an instance of a subclass can compare
     * equal to this one when the compared settings match. The float fields targetQuality and
     * targetPsnr are compared with ==, so two distinct objects that both hold NaN there compare
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (ArrayUtil.referenceEquals(null, obj)) {
            return false;
        } else if (ArrayUtil.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof EncoderOptions)) {
            return false;
        }
        EncoderOptions other = (EncoderOptions)obj;
        return other.lossless == this.lossless && other.alphaFiltering == this.alphaFiltering && other.alphaQuality == this.alphaQuality && other.autoFilter == this.autoFilter && other.useSharpYuv == this.useSharpYuv && other.filterSharpness == this.filterSharpness && other.filterStrength == this.filterStrength && other.preprocessingEnabled == this.preprocessingEnabled && other.imageHint == this.imageHint && other.lowMemory == this.lowMemory && other.exactMode == this.exactMode && other.method == this.method && other.nearLossless == this.nearLossless && ArrayUtil.arrayEquals(other.segmentProbs, this.segmentProbs) && other.partitionLimit == this.partitionLimit && other.partitions == this.partitions && other.pass == this.pass && other.preprocessing == this.preprocessing && other.targetQuality == this.targetQuality && other.segments == this.segments && other.sharpYuv == this.sharpYuv && other.snsStrength == this.snsStrength && other.targetPsnr == this.targetPsnr && other.targetSize == this.targetSize && other.quality == this.quality;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Checks run in a fixed order and the first failure throws XmpFileException carrying the
     * offending value, so later settings are not examined. Any preset-built object passes:
     * targetQuality 80 is in 0..100, method 4 in 0..6, segments 4 or 2 in 1..4, pass 1 in 1..10.
     * An object from the no-argument constructor fails at segments, since its 0 is rejected.
     */
    public void validate() {
        if (this.targetQuality < 0 || this.targetQuality > 100) {
            throw new XmpFileException(StringUtils2.formatMessage("Quality error. The value must be within the [0..100]. Present value={0}", this.targetQuality));
        }
        if (this.targetSize < 0) {
            throw new XmpFileException(StringUtils2.formatMessage("TargetSize error. The value must be within the >=0. Present value={0}", this.targetSize));
        }
        if (this.targetPsnr < 0) {
            throw new XmpFileException(StringUtils2.formatMessage("TargetPsnr error. The value must be within the >=0. Present value={0}", this.targetPsnr));
        }
        if (this.method < 0 || this.method > 6) {
            throw new XmpFileException(StringUtils2.formatMessage("Method error. The value must be within the [0..6]. Present value={0}", this.method));
        }
        if (this.segments <= 0 || this.segments > 4) {
            throw new XmpFileException(StringUtils2.formatMessage("Segments error. The value must be within the [0..4]. Present value={0}", this.segments));
        }
        if (this.snsStrength < 0 || this.snsStrength > 100) {
            throw new XmpFileException(StringUtils2.formatMessage("SnsStrength error. The value must be within the [0..100]. Present value={0}", this.snsStrength));
        }
        if (this.filterStrength < 0 || this.filterStrength > 100) {
            throw new XmpFileException(StringUtils2.formatMessage("FilterStrength error. The value must be within the [0..100]. Present value={0}", this.filterStrength));
        }
        if (this.filterSharpness < 0 || this.filterSharpness > 7) {
            throw new XmpFileException(StringUtils2.formatMessage("FilterSharpness error. The value must be within the [0..7]. Present value={0}", this.filterSharpness));
        }
        if (this.pass <= 0 || this.pass > 10) {
            throw new XmpFileException(StringUtils2.formatMessage("Pass error. The value must be within the [0..10]. Present value={0}", this.pass));
        }
        if (this.preprocessing < 0 || this.preprocessing > 7) {
            throw new XmpFileException(StringUtils2.formatMessage("Preprocessing error. The value must be within the [0..7]. Present value={0}", this.preprocessing));
        }
        if (this.partitions < 0 || this.partitions > 3) {
            throw new XmpFileException(StringUtils2.formatMessage("Partitions error. The value must be within the [0..3]. Present value={0}", this.partitions));
        }
        if (this.partitionLimit < 0 || this.partitionLimit > 100) {
            throw new XmpFileException(StringUtils2.formatMessage("PartitionLimit error. The value must be within the [0..100]. Present value={0}", this.partitionLimit));
        }
        // alphaFiltering has only a lower bound; any non-negative value passes.
        if (this.alphaFiltering < 0) {
            throw new XmpFileException(StringUtils2.formatMessage("AlphaFiltering error. The value must be within the >=0. Present value={0}", this.alphaFiltering));
        }
        if (this.alphaQuality < 0 || this.alphaQuality > 100) {
            throw new XmpFileException(StringUtils2.formatMessage("AlphaQuality error. The value must be within the [0..100]. Present value={0}", this.alphaQuality));
        }
        if (this.nearLossless < 0 || this.nearLossless > 100) {
            throw new XmpFileException(StringUtils2.formatMessage("NearLossless error. The value must be within the [0..100]. Present value={0}", this.nearLossless));
        }
        if (this.imageHint >= 4) {
            throw new XmpFileException(StringUtils2.formatMessage("ImageHint error. The value must be within the < WebPImageHint.Last. Present value={0}", this.imageHint));
        }
    }

    /**
     * Returns a new EncoderOptions filled by copy(), so generic cloning through the holder uses
     * the same field list as copyTo().
     */
    @Override
    public Object cloneValue() {
        return copy();
    }

    /**
     * Casts the argument, so anything other than an EncoderOptions throws ClassCastException and
     * null throws NullPointerException inside copyTo(). Direction matters: this object's settings
     * are written into the argument, not read from it.
     */
    @Override
    public void assign(Object _item) {
        copyTo((EncoderOptions) _item);
    }

    /**
     * Overwrites every field of the target, adaptiveCurve included, with this object's values; a
     * new setting must be added here for copy(), cloneValue() and assign() to carry it.
     */
    public void copyTo(EncoderOptions _item) {
        _item.lossless = this.lossless;
        _item.alphaFiltering = this.alphaFiltering;
        _item.alphaQuality = this.alphaQuality;
        _item.autoFilter = this.autoFilter;
        _item.useSharpYuv = this.useSharpYuv;
        _item.filterSharpness = this.filterSharpness;
        _item.filterStrength = this.filterStrength;
        _item.preprocessingEnabled = this.preprocessingEnabled;
        _item.imageHint = this.imageHint;
        _item.lowMemory = this.lowMemory;
        _item.exactMode = this.exactMode;
        _item.method = this.method;
        _item.nearLossless = this.nearLossless;
        _item.segmentProbs = this.segmentProbs;
        _item.partitionLimit = this.partitionLimit;
        _item.partitions = this.partitions;
        _item.pass = this.pass;
        _item.preprocessing = this.preprocessing;
        _item.targetQuality = this.targetQuality;
        _item.segments = this.segments;
        _item.sharpYuv = this.sharpYuv;
        _item.snsStrength = this.snsStrength;
        _item.targetPsnr = this.targetPsnr;
        _item.targetSize = this.targetSize;
        _item.quality = this.quality;
        _item.adaptiveCurve = this.adaptiveCurve;
    }

    public EncoderOptions copy() {
        EncoderOptions encoderOptions = new EncoderOptions();
        copyTo(encoderOptions);
        return encoderOptions;
    }
}

/*
 * JPEG saving options layered on ImageOptions: format, version, density, size limit, comment,
 * thumbnail, thresholds, two ICC profile streams, extra data and quality. Quality is the only
 * validated value. setQuality rejects anything outside 1 to 100, stores the value here and in the
 * base class, and derives qualityLevel, a scale factor. The copy constructor, used by newInstance,
 * copies every field except marker and passes target through the base accessors. Arrays, streams
 * and documents are shared by reference, not duplicated.
 */
package app.chart.settings;

import a.a.a.x5.decode.JfifThumbnail;
import a.a.a.x5.decode.Thresholds;
import app.document.LinearizedDocument;
import app.convert.ArgumentOutOfRangeException;
import app.psd.stream.ScratchStreamSource;
import app.rdf.RdfDocument;

public class JpegOptions extends app.imaging.ImageOptions {
    private EmptyMarker marker;
    private int density = 0;
    private int version = 1;
    private byte format = 8;
    /**
     * Default size limit: 104857600 is 100 × 1024 × 1024.
     */
    private int maxBytes = 104857600;
    private int offset = 0;
    private boolean enabled = true;
    private ScratchStreamSource stream;
    private String comment;
    private LinearizedDocument document;
    private byte[] data;
    private JfifThumbnail thumbnail;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private Thresholds thresholds;
    private int quality;
    private ScratchStreamSource secondStream;
    private int qualityLevel;
    private byte[] extraData;
    private byte flags;

    /**
     * A new instance therefore starts at quality 75, with qualityLevel 200 − 150 = 50.
     */
    public JpegOptions() {
        setQuality(75);
    }

    /**
     * data, extraData, both streams, document, thumbnail and thresholds end up shared with the
     * source, so changes made through one object's arrays show in the other. marker is not taken
     * from the source.
     */
    public JpegOptions(JpegOptions source) {
        super(source);
        this.format = source.format;
        this.stream = source.stream;
        this.version = source.version;
        this.comment = source.comment;
        this.density = source.density;
        this.maxBytes = source.maxBytes;
        this.document = source.document;
        this.data = source.data;
        this.thumbnail = source.thumbnail;
        this.thumbnailWidth = source.thumbnailWidth;
        this.thumbnailHeight = source.thumbnailHeight;
        // target is held by the base class, so it is copied through its getter and setter.
        setTarget(source.getTarget());
        this.thresholds = source.thresholds;
        this.enabled = source.enabled;
        this.secondStream = source.secondStream;
        this.quality = source.quality;
        this.qualityLevel = source.qualityLevel;
        this.offset = source.offset;
        this.extraData = source.extraData;
        this.flags = source.flags;
        // transformer is inherited, not declared in this class, and is assigned directly.
        this.transformer = source.transformer;
    }

    public void setDensity(int value) {
        this.density = value;
    }

    public void setDocument(LinearizedDocument value) {
        this.document = value;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    public void setThumbnail(JfifThumbnail value) {
        this.thumbnail = value;
    }

    public void setThumbnailWidth(int value) {
        this.thumbnailWidth = value;
    }

    public void setThumbnailHeight(int value) {
        this.thumbnailHeight = value;
    }

    public void setThresholds(Thresholds value) {
        this.thresholds = value;
    }

    /**
     * The range check runs before any field changes, so a rejected value leaves quality and
     * qualityLevel as they were.
     */
    public void setQuality(int value) {
        int clamped;
        if (value > 100 || value <= 0) {
            throw new ArgumentOutOfRangeException("Quality must be between 1 and 100.");
        }
        this.quality = value;
        super.setQuality(value);
        // After the guard, value is already 1 to 100, so clamped ends up equal to value.
        int level = value <= 0 ? 1 : value;
        if (level <= 100) {
            clamped = level;
        } else {
            clamped = 100;
        }
        // Maps quality onto a scaling factor: 5000 / q below 50, 200 - 2q otherwise.
        if (clamped < 50) {
            level = 5000 / clamped;
        } else {
            level = 200 - (clamped << 1);
        }
        // Examples: quality 10 gives 5000 / 10 = 500; quality 49 gives 102 because of integer
        // division; 50 gives 100; 75 gives 50; 100 gives 0.
        this.qualityLevel = level;
    }

    public void setSecondStream(ScratchStreamSource value) {
        this.secondStream = value;
    }

    public void setExtraData(byte[] value) {
        this.extraData = value;
    }

    public void setTransformer(RdfDocument value) {
        this.transformer = value;
    }

    @Override
    protected Object newInstance() {
        return new JpegOptions(this);
    }

    public byte getFormat() {
        return this.format;
    }

    /** The RGB colour profile used for CMYK saving, held as stream. */
    public ScratchStreamSource getRgbIccProfile() {
        return getStream();
    }

    /** The CMYK colour profile used for CMYK saving, held as the second stream. */
    public ScratchStreamSource getCmykIccProfile() {
        return getSecondStream();
    }

    public ScratchStreamSource getStream() {
        return this.stream;
    }

    public int getVersion() {
        return this.version;
    }

    public String getComment() {
        return this.comment;
    }

    public int getDensity() {
        return this.density;
    }

    public LinearizedDocument getDocument() {
        return this.document;
    }

    /**
     * Returns the stored array itself, which copies made by the copy constructor also share.
     */
    public byte[] getData() {
        return this.data;
    }

    public JfifThumbnail getThumbnail() {
        return this.thumbnail;
    }

    public int getThumbnailWidth() {
        return this.thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return this.thumbnailHeight;
    }

    public Thresholds getThresholds() {
        return this.thresholds;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public EmptyMarker getMarker() {
        return this.marker;
    }

    public final byte getFlags() {
        return this.flags;
    }

    public ScratchStreamSource getSecondStream() {
        return this.secondStream;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getQualityLevel() {
        return this.qualityLevel;
    }

    public byte[] getExtraData() {
        return this.extraData;
    }

    public RdfDocument getTransformer() {
        return this.transformer;
    }

    /**
     * Stored without any check; the default is 8.
     */
    public void setFormat(byte format) {
        this.format = format;
    }

    public void setStream(ScratchStreamSource stream) {
        this.stream = stream;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}

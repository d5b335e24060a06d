/*
 * EPS image whose content can come from up to three sources: preview bytes decoded on demand as a
 * Document, raster bytes decoded on demand as a TiffImage, and the raster cache inherited from
 * EpsImageBase. init records a name and its encoded length, then calls setData. setData stores the
 * byte arrays, computes each section's offset and length as unsigned 32-bit values and drops
 * images decoded from earlier data. resolveRaster uses the type field to choose which source
 * answers size, frame and export queries, falling back to getBestImage. The decoded images are
 * disposed with this object.
 */
package imaging.eps;

import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.StringUtils;
import app.bytes.ByteConverters;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.document.Document;
import app.imaging.ImageOptions;
import app.imaging.RasterImage;
import app.io.files.ByteArraySource;
import app.convert.NotSupportedException;
import app.text.buffer.Encoding;
import app.tiff.field.TiffImage;
import eps.parse.BinaryEpsParser;
import eps.parse.EpsParserPools;

public class EpsImage extends EpsImageBase {
    private byte[] nameBytes;
    private String name;
    private long previewLength;
    private long rasterLength;
    private long rasterOffset;
    /**
     * The preview is placed after the header, the name and the inherited preview bytes, and the
     * raster comes right after the preview; each offset and length is zero when its array is null
     * or empty.
     */
    private long previewOffset;
    private TiffImage rasterImage;
    private Document previewImage;
    private long nameLength;
    private byte[] previewData;
    private byte[] rasterData;
    private long headerSize;

    private EpsImage(boolean initDefaults) {
        super(initDefaults);
        this.rasterImage = null;
        this.previewImage = null;
        // A binary parser is borrowed from the pool to build the name passed to init, and it is
        // returned in finally even if init throws; with null arrays every section offset and
        // length starts at zero.
        final BinaryEpsParser parser = EpsParserPools.obtainBinaryParser();
        try {
            this.init(parser.buildPostScriptComments(this), null, null);
        }
        finally {
            EpsParserPools.releaseBinaryParser(parser);
        }
    }

    private void setData(final byte[] previewData, final byte[] rasterData) {
        this.previewData = previewData;
        // The inherited offset is the length of the inherited preview bytes, or 0 when there are
        // none, and it must be set before the offsets below, which add it in.
        this.setOffset(0L);
        if (this.getPreview() != null) {
            this.setOffset(this.getPreview().length & 0xFFFFFFFFL);
        }
        if (previewData != null && previewData.length > 0) {
            this.previewLength = (previewData.length & 0xFFFFFFFFL);
            // Each term and each partial sum is masked to its low 32 bits, so the total wraps as
            // an unsigned 32-bit value; with a 32-byte header, a 5-byte name and 10 inherited
            // preview bytes, the preview starts at 47.
            this.previewOffset = ((this.headerSize & 0xFFFFFFFFL) + (this.nameLength & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (this.getOffset() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        }
        else {
            this.previewOffset = 0L;
            this.previewLength = 0L;
        }
        this.rasterData = rasterData;
        if (rasterData != null && rasterData.length > 0) {
            this.rasterLength = (rasterData.length & 0xFFFFFFFFL);
            // Continuing that example with 100 preview bytes, the raster starts at 147; with no
            // preview it starts where the preview would have begun.
            this.rasterOffset = (((this.headerSize & 0xFFFFFFFFL) + (this.nameLength & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (this.getOffset() & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (this.previewLength & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        }
        else {
            this.rasterOffset = (this.rasterLength = 0L);
        }
        // Images decoded from the previous arrays are disposed and cleared, so the getters decode
        // from the new data on their next call.
        if (this.rasterImage != null) {
            this.rasterImage.dispose();
            this.rasterImage = null;
        }
        if (this.previewImage != null) {
            this.previewImage.dispose();
            this.previewImage = null;
        }
        // Header: magic bytes followed by the section offsets and lengths
        final byte[] header = new byte[28];
        System.arraycopy(BinaryEpsParser.HEADER_MAGIC, 0, header, 0, 4);
        final ByteConverters.Converter converter = ByteConverters.altConverter;
        converter.writeLong(this.headerSize, header, 4);
        converter.writeLong(this.nameLength, header, 8);
        converter.writeLong(this.previewOffset, header, 12);
        converter.writeLong(this.previewLength, header, 16);
        converter.writeLong(this.rasterOffset, header, 20);
        converter.writeLong(this.rasterLength, header, 24);
        for (int i = 0; i < 14; i += 2) {
            ByteConverter.readUnsignedShort(header, i);
        }
    }

    public static EpsImage create(final boolean initDefaults) {
        return new EpsImage(initDefaults);
    }

    public final Document getPreviewImage() {
        // Decoding happens on the first call after the data is set, and the result is cached; a
        // zero length means there is no preview, and null is returned.
        if (this.previewImage == null && (this.previewLength & 0xFFFFFFFFL) > 0L) {
            this.previewImage = ValueConverter.coerce(RasterImage.openStreamAtStart(new ByteArraySource(this.previewData)), Document.class);
        }
        return this.previewImage;
    }

    public final TiffImage getRasterImage() {
        if (this.rasterImage == null && (this.rasterLength & 0xFFFFFFFFL) > 0L) {
            this.rasterImage = ValueConverter.coerce(RasterImage.openStreamAtStart(new ByteArraySource(this.rasterData)), TiffImage.class);
        }
        return this.rasterImage;
    }

    @Override
    protected final RasterImage resolveRaster(final ImageOptions imageOptions) {
        if (!this.hasContent()) {
            return null;
        }
        // The type selects a preferred source: 1 the TIFF raster, 2 the preview, 3 the raster
        // cache; when that source is absent, and for 0 or any other value, getBestImage chooses.
        switch (this.getType()) {
            case 0: {
                return this.getBestImage();
            }
            case 1: {
                if (this.getRasterImage() != null) {
                    return this.getRasterImage();
                }
                return this.getBestImage();
            }
            case 2: {
                if (this.getPreviewImage() != null) {
                    return this.getPreviewImage();
                }
                return this.getBestImage();
            }
            case 3: {
                if (this.getRasterCache() != null) {
                    return this.getRasterCache();
                }
                return this.getBestImage();
            }
            default: {
                return this.getBestImage();
            }
        }
    }

    @Override
    protected final void renderRegion(final int i, final int i2) {
        // Region rendering is not available here; every call throws.
        throw new NotSupportedException();
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final boolean hasContent() {
        // Any one of the three sources is enough to count as content.
        return this.previewData != null || this.rasterData != null || this.getRasterCache() != null;
    }

    @Override
    public final GrowableList<RasterImage> getImages() {
        final GrowableList<RasterImage> list = new GrowableList<RasterImage>();
        if (!this.hasContent()) {
            return list;
        }
        // Listing decodes the raster and preview if they are not decoded yet; the order raster,
        // preview, cache decides which image wins a width tie in getBestImage.
        if (this.getRasterImage() != null) {
            list.add(this.getRasterImage());
        }
        if (this.getPreviewImage() != null) {
            list.add(this.getPreviewImage());
        }
        if (this.getRasterCache() != null) {
            list.add(this.getRasterCache());
        }
        return list;
    }

    /**
     * Disposes the images decoded on demand; the base class then disposes the raster cache.
     */
    @Override
    protected final void disposeUnmanaged() {
        if (this.previewImage != null) {
            this.previewImage.dispose();
        }
        if (this.rasterImage != null) {
            this.rasterImage.dispose();
        }
        super.disposeUnmanaged();
    }

    public final void init(final String name, final byte[] array, final byte[] data) {
        // The name length must be known before setData runs, because both section offsets add it;
        // a null or empty name gives length 0 and an empty byte array.
        this.headerSize = 32L;
        this.name = name;
        if (!StringUtils.isNullOrEmpty(name)) {
            this.nameBytes = Encoding.getDefault().encode(name);
            this.nameLength = (this.nameBytes.length & 0xFFFFFFFFL);
        }
        else {
            this.nameLength = 0L;
            this.nameBytes = new byte[0];
        }
        this.setData(array, data);
    }
}

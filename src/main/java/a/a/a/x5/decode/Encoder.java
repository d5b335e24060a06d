/*
 * A JPEG image that either wraps a decoder's renderer (create, with its memory slot) or starts
 * empty from JpegOptions, and that writes itself back out. getPlatformInfo merges the metadata
 * fields into new options on every call, and readData hands those to the static encodeRaster.
 * encodeRaster copies the options, supplies default profiles for CMYK and YCCK, and writes SOI,
 * then writeMetadata's segments, then one frame through writeDct, writeLossless or writeJpegLs
 * chosen by density, then EOI. Each frame writer builds its own sink, lets renderTo push the
 * pixels through it and disposes the sink in a finally block.
 */
package a.a.a.x5.decode;

import a.a.a.x5.b.a.alloc.Slot;
import a.a.a.x5.collections.GrowableList;
import app.chart.settings.JpegOptions;
import app.codec.image.BaseCodec;
import app.codec.image.FrameHeader2;
import app.codec.image.FrameInfo;
import app.codec.image.HuffmanTable;
import app.codec.image.ImageEncoder;
import app.codec.image.MarkerStream;
import app.codec.image.ScanBlockFilter;
import app.codec.image.ScanState;
import app.codec.image.TileWriter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.document.LinearizedDocument;
import app.error.ProcessingException;
import app.geometry.util.IccProfiles;
import app.geometry.util.InterlaceFilter;
import app.image.decoder.JpegEncoder;
import app.image.decoder.ProgressiveDecoder2;
import app.imaging.AdjustableImage;
import app.imaging.ColorModel2;
import app.imaging.ImageFilter;
import app.imaging.IntRect;
import app.imaging.Point2D2;
import app.imaging.RasterImageBase;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.io.files.Stream;
import app.psd.stream.ScratchStreamSource;
import app.rdf.RdfDocument;
import app.text.buffer.Encoding;

/**
 * A JPEG image (ITU-T T.81, with T.87 for JPEG-LS): its pixels come from the decoder the reader
 * made (the source renderer) or from the pixels written to it; it keeps what the file's segments
 * carried besides the scans (the ICC profiles, the JFIF segment, the Exif and XMP data, the
 * comment) and saves itself through {@link #encodeRaster}.
 */
public class Encoder extends AdjustableImage {

    /** The most payload bytes one marker segment holds (its length field counts itself). */
    private static final int MAX_SEGMENT_DATA = 65533;

    /** The identifier of an ICC profile chunk (ICC.1, annex B.4). */
    private static final String ICC_IDENTIFIER = "ICC_PROFILE";

    /** The identifier of an XMP packet in APP1. */
    private static final String XMP_IDENTIFIER = "http://ns.adobe.com/xap/1.0/";

    /**
     * The current size: set by the constructors, replaced by renderRegion, and read by getWidth,
     * getHeight and getMemoryUsage.
     */
    private int width;
    private int height;
    /**
     * Set only by the create path; null for an image built from JpegOptions.
     */
    private Slot memory;
    /**
     * For CMYK and YCCK options this field holds the CMYK profile and profile holds the RGB one;
     * for other colour types the constructor sets only this field.
     */
    private ScratchStreamSource profileSource;
    private ScratchStreamSource profile;
    private JfifThumbnail thumbnail;
    private LinearizedDocument exifData;
    private RdfDocument xmpData;
    private String comment;
    private ImageFilter loadSettings;
    /**
     * Null for an image made by create, in which case getPlatformInfo rebuilds the options from
     * the source decoder's frame on each call.
     */
    private JpegOptions platformInfo;

    protected Encoder(final Renderer source, final int width, final int height, final Slot memory) {
        super();
        this.width = width;
        this.height = height;
        this.memory = memory;
        // platformInfo is left null here, which sends getPlatformInfo and getFrameCount through
        // describeFrame.
        setSourceChecked(source);
    }

    /**
     * A new image of the given size that is saved with the given options; its pixels are those
     * written to it (transparent black until then). The options' JFIF segment, Exif and XMP data,
     * comment and profiles become the image's own.
     */
    public Encoder(final JpegOptions jpegOptions, final int width, final int height) {
        super();
        if (jpegOptions == null) {
            throw new NullArgumentException("jpegOptions");
        }
        this.width = width;
        this.height = height;
        this.platformInfo = new JpegOptions(jpegOptions);
        this.thumbnail = jpegOptions.getThumbnail();
        this.exifData = jpegOptions.getDocument();
        this.xmpData = jpegOptions.getTransformer();
        this.comment = jpegOptions.getComment();
        if (isCmyk(jpegOptions.getVersion())) {
            this.profileSource = jpegOptions.getCmykIccProfile();
            this.profile = jpegOptions.getRgbIccProfile();
        } else {
            this.profileSource = jpegOptions.getRgbIccProfile();
        }
    }

    /** An image of the given size whose pixels the source renders; memory is the decoder's memory slot. */
    public static Encoder create(final Renderer source, final int width, final int height, final Slot memory) {
        return new Encoder(source, width, height, memory);
    }

    /** The ICC profile embedded in the file (APP2), the CMYK one for a CMYK or YCCK image; or null. */
    public ScratchStreamSource getProfileSource() {
        return profileSource;
    }

    public void setProfileSource(final ScratchStreamSource value) {
        profileSource = value;
    }

    /** The RGB profile the CMYK and YCCK samples are converted to, or null. */
    public ScratchStreamSource getProfile() {
        return profile;
    }

    public void setProfile(final ScratchStreamSource value) {
        profile = value;
    }

    public JfifThumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(final JfifThumbnail value) {
        thumbnail = value;
    }

    /** The Exif data (APP1) of the file, or null. */
    public LinearizedDocument getExifData() {
        return exifData;
    }

    public void setExifData(final LinearizedDocument value) {
        exifData = value;
    }

    /** The XMP packet (APP1) of the file, or null. */
    public RdfDocument getXmpData() {
        return xmpData;
    }

    public void setXmpData(final RdfDocument value) {
        xmpData = value;
    }

    /** The text of the file's comment segment (COM), or null. */
    public String getComment() {
        return comment;
    }

    public void setComment(final String value) {
        comment = value;
    }

    /** Keeps the progress listener of the load options the image was read with. */
    public void applySettings(final ImageFilter settings) {
        loadSettings = settings;
    }

    public ImageFilter getLoadSettings() {
        return loadSettings;
    }

    /** Whether pixels written to the image are kept by it for later reads (its cacheable flag). */
    public void setWritable(final boolean value) {
        setCacheable(value);
    }

    /** True once the image has been disposed. */
    public boolean isClosed() {
        return isDisposed();
    }

    /** The memory slot of the decoder the image came from. */
    public Slot getMemory() {
        return memory;
    }

    /**
     * The JPEG options that describe the image and that it is saved with: those it was created
     * with, or for an image read from a file its frame's compression (baseline, progressive,
     * lossless, JPEG-LS), colour type and sample precision; with the image's JFIF segment, Exif
     * and XMP data, comment and profiles.
     */
    public JpegOptions getPlatformInfo() {
        JpegOptions options;
        // Each call returns a new object, so setting values on it leaves the image unchanged. The
        // image's metadata fields are applied last and override whatever platformInfo carried,
        // which is how setters called after construction reach the saved file.
        if (platformInfo != null) {
            options = new JpegOptions(platformInfo);
        } else {
            options = new JpegOptions();
            describeFrame(options);
        }
        options.setThumbnail(thumbnail);
        options.setDocument(exifData);
        options.setTransformer(xmpData);
        options.setComment(comment);
        // setSecondStream carries the CMYK profile and setStream the RGB one, the same pairing
        // encodeRaster uses when it fills defaults through getCmykIccProfile and getRgbIccProfile.
        if (isCmyk(options.getVersion())) {
            options.setSecondStream(profileSource);
            options.setStream(profile);
        } else {
            options.setStream(profileSource);
        }
        return options;
    }

    /** Sets the compression, colour type and precision of the frame the source decoder reads. */
    private void describeFrame(final JpegOptions options) {
        final Renderer source = getSource();
        // A missing source, or one that is not an ImageEncoder, leaves the options at their
        // defaults; a missing frame or colour model leaves only that half unset.
        if (!(source instanceof ImageEncoder)) {
            return;
        }
        final ImageEncoder decoder = (ImageEncoder) source;
        final ScanState state = decoder.getState();
        final FrameHeader2 frame = state != null ? state.getMode() : null;
        if (frame != null) {
            switch (frame.getFrameType()) {
                case -62: // SOF2
                    options.setDensity(1);
                    break;
                case -61: // SOF3
                    options.setDensity(2);
                    break;
                case -9: // SOF55
                    options.setDensity(3);
                    break;
                // Every other frame type is recorded as density 0, the baseline DCT path of
                // encodeRaster.
                default:
                    options.setDensity(0);
                    break;
            }
            options.setFormat(frame.getSampleBits());
        }
        final RenderSettings settings = decoder.getOptions();
        final ColorModel2 model = settings != null ? settings.getColorSpace() : null;
        if (model != null) {
            // Colour types 2, 4 and 5 become versions 4 (RGB), 2 (CMYK) and 3 (YCCK); 0 stays
            // grayscale, and any other type is saved as YCbCr.
            switch (model.getColorType()) {
                case 0:
                    options.setVersion(0);
                    break;
                case 2:
                    options.setVersion(4);
                    break;
                case 4:
                    options.setVersion(2);
                    break;
                case 5:
                    options.setVersion(3);
                    break;
                default:
                    options.setVersion(1);
                    break;
            }
        }
    }

    @Override
    protected boolean supportsPixelFormat(final int fmt) {
        return fmt == 1 || fmt == 2 || fmt == 3;
    }

    @Override
    protected void renderRegion(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Bits per pixel: the sample precision times the channels of the colour type. */
    @Override
    public int getFrameCount() {
        // The mask reads the byte-sized precision as unsigned; with precision 8, grayscale gives
        // 8, CMYK and YCCK give 32, and every other version gives 24.
        final JpegOptions options = platformInfo != null ? platformInfo : getPlatformInfo();
        final int bits = options.getFormat() & 0xFF;
        switch (options.getVersion()) {
            case 0:
                return bits;
            case 2:
            case 3:
                return bits * 4;
            default:
                return bits * 3;
        }
    }

    @Override
    public long getMemoryUsage() {
        // Widening to long before multiplying keeps large sizes from overflowing int: 40000 by
        // 40000 gives 4,800,000,000, above Integer.MAX_VALUE.
        return (long) width * height * 3;
    }

    /** Saves the image with the options {@link #getPlatformInfo} gives. */
    @Override
    protected void readData(final Stream stream) {
        final JpegOptions options = getPlatformInfo();
        // The options' own precision, quality and colour type are passed as the overrides, so the
        // save matches getPlatformInfo; the rect is the image's bounds from getBounds4.
        encodeRaster(this, stream, options.getFormat(), options.getQuality(), options.getVersion(), options, getBounds4());
    }

    /**
     * Writes the rect of the image to the stream as a JPEG file: the start of image; the JFIF
     * segment (grayscale and YCbCr) or an Adobe segment (RGB, CMYK, YCCK); the Exif data, XMP
     * packet, ICC profile and comment of the options; the frame the compression of the options
     * selects (density 0 baseline and 1 progressive DCT, 2 lossless, 3 JPEG-LS); the end of image.
     * format is the sample precision, version the colour type (0 grayscale, 1 YCbCr, 2 CMYK,
     * 3 YCCK, 4 RGB) and quality the DCT quality (1 to 100); they override those of the options.
     */
    public static void encodeRaster(final RasterImageBase image, final Stream stream, final byte format, final int quality,
                                    final int version, final JpegOptions options, final IntRect rect) {
        if (image == null) {
            throw new NullArgumentException("image");
        }
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        if (options == null) {
            throw new NullArgumentException("options");
        }
        // The caller's options object is not changed: the overrides and profile defaults go into
        // this separate object, which every later step reads.
        final JpegOptions settings = new JpegOptions(options);
        settings.setFormat(format);
        settings.setQuality(quality);
        settings.setVersion(version);
        // The colour conversion and the YCCK frame need both profiles; the defaults are sRGB and SWOP.
        if (isCmyk(version)) {
            if (settings.getRgbIccProfile() == null) {
                settings.setStream(IccProfiles.loadSrgbProfile());
            }
            if (settings.getCmykIccProfile() == null) {
                settings.setSecondStream(IccProfiles.loadSwopProfile());
            }
        }
        final IntRect bounds = rect.copy();
        final MarkerStream out = new MarkerStream(stream);
        try {
            // FF D8 is the start-of-image marker; the metadata must follow it and come before the
            // frame.
            out.writeByte((byte) 0xFF);
            out.writeByte((byte) 0xD8);
            writeMetadata(out, settings);
            // Density is checked only after SOI and the metadata segments are written, so an
            // unknown value throws with those bytes already in the stream.
            switch (settings.getDensity()) {
                case 0:
                case 1:
                    writeDct(image, out, settings, bounds);
                    break;
                case 2:
                    writeLossless(image, out, settings, bounds);
                    break;
                case 3:
                    writeJpegLs(image, out, settings, bounds);
                    break;
                default:
                    throw new ArgumentOutOfRangeException("CompressionType");
            }
            out.writeByte((byte) 0xFF);
            out.writeByte((byte) 0xD9);
            out.flush();
        } finally {
            // The marker stream is closed even when a frame writer throws.
            out.close();
        }
    }

    /**
     * The DCT frame through JpegEncoder, fed by TileDecoder. When the encoding needs a statistics
     * pass (optimised Huffman tables) and the pixels came in more than one band, the image is read
     * a second time to encode it with the gathered tables.
     */
    private static void writeDct(final RasterImageBase image, final MarkerStream out, final JpegOptions settings,
                                 final IntRect bounds) {
        final ColorModel2 model = sampleModel(settings);
        final IntRect region = new IntRect(0, 0, bounds.width(), bounds.height());
        // Pass 0 is used when JpegEncoder.canWrite accepts the settings, and the single pass 1
        // otherwise; the same pass number goes to the encoder and to its TileDecoder sink.
        final int pass = JpegEncoder.canWrite(settings) ? 0 : 1;
        JpegEncoder encoder = new JpegEncoder(region, settings, out, model, pass, null, image.getPolicy());
        try {
            final TileDecoder sink = new TileDecoder(out, settings, region, model, encoder, pass, null);
            renderTo(image, bounds, BaseCodec.create(sink, settings));
            // A second run happens only after pass 0 and only when the sink reports state 0. The
            // Huffman tables gathered so far are copied before the first encoder is disposed, a
            // pass-1 encoder then gets them, and the new sink reuses the first sink's quantisation
            // tables.
            if (pass == 0 && sink.getState() == 0) {
                final GrowableList<HuffmanTable[]> tables = encoder.copyScanData();
                encoder.dispose();
                encoder = new JpegEncoder(region, settings, out, model, 1, tables, image.getPolicy());
                final TileDecoder second = new TileDecoder(out, settings, region, model, encoder, 1, sink.getQuantTables());
                renderTo(image, bounds, BaseCodec.create(second, settings));
            }
        } finally {
            // If building the second encoder throws, encoder still names the already disposed
            // first one; the check keeps it from being disposed twice.
            if (!encoder.isDisposed()) {
                encoder.dispose();
            }
        }
    }

    /** The lossless frame (predictor 7) through ProgressiveDecoder2, fed by TileWriter. */
    private static void writeLossless(final RasterImageBase image, final MarkerStream out, final JpegOptions settings,
                                      final IntRect bounds) {
        final IntRect region = new IntRect(0, 0, bounds.width(), bounds.height());
        // The lossless encoder is disposed whether or not rendering throws.
        final ProgressiveDecoder2 encoder = new ProgressiveDecoder2(region, settings, out, image.getPolicy());
        try {
            renderTo(image, bounds, BaseCodec.create(new TileWriter(out, sampleModel(settings), encoder), settings));
        } finally {
            encoder.dispose();
        }
    }

    /**
     * The JPEG-LS frame through ScanBlockFilter: every component at full resolution, the allowed
     * error (NEAR) the options' offset, the interleave mode their flags (0 none, 1 line, 2 sample)
     * and the preset parameters their thresholds.
     */
    private static void writeJpegLs(final RasterImageBase image, final MarkerStream out, final JpegOptions settings,
                                    final IntRect bounds) {
        // One JPEG-LS component per channel of the sample model, so CMYK gives 4 and grayscale
        // gives 1.
        final int components = sampleModel(settings).getChannelCount();
        final FrameInfo frame = new FrameInfo();
        frame.setWidth(bounds.width());
        frame.setHeight(bounds.height());
        frame.setPrecision(settings.getFormat() & 0xFF);
        frame.setComponentCount(components);
        frame.setPixelCount(components);
        frame.setInterleaveMode(settings.getFlags());
        frame.setNearLossless(settings.getOffset());
        frame.setColorSpace(settings.getThresholds());
        final byte[] horizontal = new byte[components];
        final byte[] vertical = new byte[components];
        // Factor 1 in both directions for every component means no subsampling; the factor arrays
        // are in place before updateSampling is called.
        java.util.Arrays.fill(horizontal, (byte) 1);
        java.util.Arrays.fill(vertical, (byte) 1);
        frame.setHorizontalFactors(horizontal);
        frame.setVerticalFactors(vertical);
        frame.updateSampling();
        final IntRect region = new IntRect(0, 0, bounds.width(), bounds.height());
        final ScanBlockFilter filter = new ScanBlockFilter(out, frame, region, image.getPolicy());
        try {
            renderTo(image, bounds, BaseCodec.create(filter, settings));
        } finally {
            filter.dispose();
        }
    }

    /**
     * Renders the part of the image inside bounds as ARGB rows, through the evaluation processing
     * the image needs, to the colour converter, which hands the samples to the frame's writer with
     * the rows placed relative to bounds.
     */
    private static void renderTo(final RasterImageBase image, final IntRect bounds, final BaseCodec converter) {
        // Only the part of bounds that overlaps the image is rendered, while the frame writers
        // still size the frame from bounds' full width and height.
        final IntRect area = IntRect.intersection(image.getBounds4(), bounds);
        final InterlaceFilter filter = new InterlaceFilter(image, bounds, converter, image.getColorSpace());
        try {
            // An empty overlap skips rendering, but flushPending and close still run.
            if (area.width() > 0 && area.height() > 0) {
                image.render(area, filter);
            }
            filter.flushPending();
        } finally {
            filter.close();
        }
    }

    /** The samples the colour converter of the colour type gives, at the precision of the options. */
    private static ColorModel2 sampleModel(final JpegOptions settings) {
        final int bits = settings.getFormat() & 0xFF;
        // RGB with an RGB profile is encoded as YCbCr samples, and writeMetadata applies the same
        // rule, so such a file gets a JFIF segment rather than APP14; version 4 with no profile
        // stays RGB.
        final int version = settings.getVersion() == 4 && settings.getRgbIccProfile() != null ? 1 : settings.getVersion();
        switch (version) {
            case 0:
                return ColorModel2.grayscaleOf(bits);
            case 1:
                return ColorModel2.ycbcrOf(bits);
            case 2:
                return ColorModel2.cmykOf(bits);
            case 3:
                return ColorModel2.ycckOf(bits);
            case 4:
                return ColorModel2.rgbOf(bits);
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }
    }

    private static boolean isCmyk(final int version) {
        return version == 2 || version == 3;
    }

    /** The application segments and the comment that come before the frame. */
    private static void writeMetadata(final MarkerStream out, final JpegOptions settings) {
        final int version = settings.getVersion() == 4 && settings.getRgbIccProfile() != null ? 1 : settings.getVersion();
        // A JPEG-LS file carries only the Adobe and ICC segments, the application segments its
        // reader (app.codec.image.JpegDecoder) accepts; Adobe's transform tells YCbCr (1) from
        // RGB and grayscale (0).
        final boolean jpegLs = settings.getDensity() == 3;
        if (jpegLs) {
            // Transform is 1 for YCbCr, 2 for YCCK and 0 otherwise; for RGB with a profile,
            // version is already 1 here, so the transform is 1.
            final byte transform = (byte) (version == 1 ? 1 : version == 3 ? 2 : 0);
            writeSegment(out, (byte) 0xEE, null, new byte[] { 'A', 'd', 'o', 'b', 'e', 0, 100, 0, 0, 0, 0, transform });
        } else if (version == 0 || version == 1) {
            JfifThumbnail jfif = settings.getThumbnail();
            // Without a JFIF thumbnail in the options a fresh segment is built; a resolution with
            // both axes positive is written with unit 1.
            if (jfif == null) {
                jfif = new JfifThumbnail();
                final Point2D2 resolution = settings.getResolution();
                if (resolution != null && resolution.getX() > 0 && resolution.getY() > 0) {
                    jfif.setDensityUnits((byte) 1);
                    // Densities are rounded to the nearest whole number, so 299.6 becomes 300, and
                    // then narrowed to short.
                    jfif.setXDensity((short) Math.round(resolution.getX()));
                    jfif.setYDensity((short) Math.round(resolution.getY()));
                } else {
                    // No unit: the densities only give the pixel aspect ratio, 1:1.
                    jfif.setDensityUnits((byte) 0);
                    jfif.setXDensity((short) 1);
                    jfif.setYDensity((short) 1);
                }
            }
            JfifThumbnail.writeTo(jfif, out);
        } else {
            // Adobe APP14: version 100, no flags, transform 2 (YCCK) or 0 (RGB, CMYK as stored).
            final byte[] adobe = new byte[] { 'A', 'd', 'o', 'b', 'e', 0, 100, 0, 0, 0, 0, (byte) (version == 3 ? 2 : 0) };
            writeSegment(out, (byte) 0xEE, null, adobe);
        }
        // Grayscale never embeds a profile; CMYK and YCCK embed the CMYK profile, the rest the RGB
        // one, and a profile whose stream is null is skipped.
        final ScratchStreamSource icc = version == 0 ? null : isCmyk(version) ? settings.getCmykIccProfile() : settings.getRgbIccProfile();
        if (icc != null && icc.getStream() != null) {
            writeIccProfile(out, readAll(icc.getStream()));
        }
        // JPEG-LS output stops here, so its Exif, XMP and comment are not written.
        if (jpegLs) {
            return;
        }
        final LinearizedDocument exif = settings.getDocument();
        if (exif != null) {
            final byte[] data = exif.toBytes();
            // The 6-byte Exif header shares the segment limit: 65533 minus 6 leaves 65527 bytes of
            // data.
            if (data.length + 6 > MAX_SEGMENT_DATA) {
                throw new ProcessingException("Exif data cannot be over 65527 bytes long.");
            }
            writeSegment(out, (byte) 0xE1, new byte[] { 'E', 'x', 'i', 'f', 0, 0 }, data);
        }
        final RdfDocument xmp = settings.getTransformer();
        if (xmp != null) {
            final byte[] data = Encoding.utf8().encode(xmp.build());
            final byte[] header = (XMP_IDENTIFIER + '\0').getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            // The identifier plus its terminating zero takes 29 bytes, leaving 65533 minus 29, or
            // 65504, bytes for the packet.
            if (data.length + header.length > MAX_SEGMENT_DATA) {
                throw new ProcessingException("XMP data cannot be over 65504 bytes long.");
            }
            writeSegment(out, (byte) 0xE1, header, data);
        }
        final String text = settings.getComment();
        if (text != null && !text.isEmpty()) {
            byte[] bytes = Encoding.getDefault().getBytes(text);
            // A comment over the limit is cut by byte count, not by char, and written rather than
            // rejected.
            if (bytes.length > MAX_SEGMENT_DATA) {
                bytes = java.util.Arrays.copyOf(bytes, MAX_SEGMENT_DATA);
            }
            writeSegment(out, (byte) 0xFE, null, bytes);
        }
    }

    /** The profile in APP2 chunks: the identifier, the chunk's number from 1 and the chunk count. */
    private static void writeIccProfile(final MarkerStream out, final byte[] profile) {
        final byte[] identifier = (ICC_IDENTIFIER + '\0').getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        // With the 12-byte identifier and the two counter bytes, each chunk holds 65533 minus 14,
        // that is 65519 profile bytes.
        final int chunkSize = MAX_SEGMENT_DATA - identifier.length - 2;
        // This is ceiling division: a 100000-byte profile needs 2 chunks, of 65519 and 34481
        // bytes, and an empty profile still gives one chunk with no data.
        final int count = Math.max(1, (profile.length + chunkSize - 1) / chunkSize);
        // The count must fit the single count byte, so at most 255 chunks.
        if (count > 255) {
            throw new ProcessingException("The ICC profile is too large to be embedded.");
        }
        for (int i = 0; i < count; i++) {
            final int start = i * chunkSize;
            final int length = Math.min(chunkSize, profile.length - start);
            final byte[] header = java.util.Arrays.copyOf(identifier, identifier.length + 2);
            header[identifier.length] = (byte) (i + 1);
            header[identifier.length + 1] = (byte) count;
            // Each chunk gets its own header copy and its own slice of the profile, and the last
            // chunk takes whatever remains.
            writeSegment(out, (byte) 0xE2, header, java.util.Arrays.copyOfRange(profile, start, start + length));
        }
    }

    /** One marker segment: the marker, the length, the header bytes (may be null) and the data. */
    private static void writeSegment(final MarkerStream out, final byte marker, final byte[] header, final byte[] data) {
        final int headerLength = header != null ? header.length : 0;
        out.writeByte((byte) 0xFF);
        out.writeByte(marker);
        // The length field counts itself, so an Exif segment with 1000 data bytes gets 6 + 1000 +
        // 2 = 1008.
        out.writeUInt16(headerLength + data.length + 2);
        if (header != null) {
            out.writeBytes(header);
        }
        out.writeBytes(data);
    }

    /** The whole content of the stream from its start; its position is kept. */
    private static byte[] readAll(final Stream source) {
        // The stream is read from its start and its old position is restored in finally, so the
        // stream is left where it was even if reading throws.
        final long saved = source.getPosition();
        try {
            source.setPosition(0L);
            final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            // Reading stops at the first read that returns zero or less.
            while ((n = source.read(buffer, 0, buffer.length)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            source.setPosition(saved);
        }
    }

    @Override
    protected void disposeUnmanaged() {
        // The metadata references are dropped before the base class disposes; memory, loadSettings
        // and platformInfo are left as they are.
        profileSource = null;
        profile = null;
        thumbnail = null;
        exifData = null;
        xmpData = null;
        super.disposeUnmanaged();
    }
}

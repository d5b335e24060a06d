package a.a.a.x5.decode;

import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.alloc.Slot;
import app.chart.settings.JpegOptions;
import app.codec.image.MarkerStream;
import app.document.LinearizedDocument;
import app.image.decoder.JpegEncoder;
import app.imaging.AdjustableImage;
import app.imaging.ColorModel2;
import app.imaging.ImageFilter;
import app.imaging.IntRect;
import app.imaging.Renderer;
import app.io.files.Stream;
import app.psd.stream.ScratchStreamSource;
import app.rdf.RdfDocument;
import app.text.buffer.Encoding;

/**
 * A JPEG image (ITU-T T.81 with the JFIF file format): its pixels come from the decoder the
 * reader made (the source renderer); it keeps what the file's segments carried besides the scans
 * (the RGB and CMYK ICC profiles, the JFIF thumbnail, the Exif and XMP data, the comment) and
 * saves itself as a baseline JFIF file.
 */
public class Encoder extends AdjustableImage {

    private int width;
    private int height;
    private Slot memory;
    private ScratchStreamSource profileSource;
    private ScratchStreamSource profile;
    private JfifThumbnail thumbnail;
    private LinearizedDocument exifData;
    private RdfDocument xmpData;
    private String comment;
    private ImageFilter loadSettings;

    protected Encoder(final Renderer source, final int width, final int height, final Slot memory) {
        super();
        this.width = width;
        this.height = height;
        this.memory = memory;
        setSourceChecked(source);
    }

    /** An image of the given size whose pixels the source renders; memory is the decoder's memory slot. */
    public static Encoder create(final Renderer source, final int width, final int height, final Slot memory) {
        return new Encoder(source, width, height, memory);
    }

    /** The RGB ICC profile of the file (APP2), or null. */
    public ScratchStreamSource getProfileSource() {
        return profileSource;
    }

    public void setProfileSource(final ScratchStreamSource value) {
        profileSource = value;
    }

    /** The CMYK ICC profile of the file, or null. */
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

    /** True once the image has been disposed. */
    public boolean isClosed() {
        return isDisposed();
    }

    /** The memory slot of the decoder the image came from. */
    public Slot getMemory() {
        return memory;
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

    @Override
    public int getFrameCount() {
        return 24;
    }

    @Override
    public long getMemoryUsage() {
        return (long) width * height * 3;
    }

    /**
     * Saves the image as a baseline JFIF file: start of image, the JFIF segment, the comment, the
     * quantisation tables, frame header, Huffman tables and scans the JPEG encoder makes from the
     * image's pixels, and the end of image.
     */
    @Override
    protected void readData(final Stream stream) {
        final JpegOptions options = new JpegOptions();
        if (comment != null) {
            options.setComment(comment);
        }
        final IntRect bounds = new IntRect(0, 0, width, height);
        final MarkerStream out = new MarkerStream(stream);
        out.writeByte((byte) 0xFF);
        out.writeByte((byte) 0xD8);
        writeJfifSegment(out, options);
        if (options.getComment() != null && !options.getComment().isEmpty()) {
            writeComment(out, options.getComment());
        }
        final ColorModel2 model = ColorModel2.rgbOf(8);
        final JpegEncoder encoder = new JpegEncoder(bounds, options, out, model, 1, null, MemoryScope.LOCK);
        final TileDecoder sink = new TileDecoder(out, options, bounds, model, encoder, 1, null);
        process(bounds, getOptions(), sink);
        out.writeByte((byte) 0xFF);
        out.writeByte((byte) 0xD9);
    }

    /** APP0 "JFIF": version 1.01, the density in dots per inch (72 when none is set), no thumbnail. */
    private static void writeJfifSegment(final MarkerStream out, final JpegOptions options) {
        final int density = options.getDensity() > 0 ? options.getDensity() : 72;
        out.writeByte((byte) 0xFF);
        out.writeByte((byte) 0xE0);
        out.writeUInt16(16);
        for (final char c : "JFIF".toCharArray()) {
            out.writeByte((byte) c);
        }
        out.writeByte((byte) 0);
        out.writeByte((byte) 1);
        out.writeByte((byte) 1);
        out.writeByte((byte) 1);
        out.writeUInt16(density);
        out.writeUInt16(density);
        out.writeByte((byte) 0);
        out.writeByte((byte) 0);
    }

    /** COM: the comment's bytes (at most 65533). */
    private static void writeComment(final MarkerStream out, final String text) {
        byte[] bytes = Encoding.utf8().encode(text);
        if (bytes.length > 65533) {
            bytes = java.util.Arrays.copyOf(bytes, 65533);
        }
        out.writeByte((byte) 0xFF);
        out.writeByte((byte) 0xFE);
        out.writeUInt16(bytes.length + 2);
        for (final byte b : bytes) {
            out.writeByte(b);
        }
    }

    @Override
    protected void disposeUnmanaged() {
        profileSource = null;
        profile = null;
        thumbnail = null;
        exifData = null;
        xmpData = null;
        super.disposeUnmanaged();
    }
}

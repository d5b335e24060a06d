package app.image.tiff.color;

import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.codec.rle.CcittDecoder;
import app.codec.rle.EncodedStripDecoder;
import app.codec.rle.JpegStripImage;
import app.codec.rle.JpegTiffImage;
import app.codec.rle.JpegTiledImage;
import app.codec.rle.RleDecoder;
import app.codec.rle.StripReader;
import app.geometry.util.SharedStream;
import app.geometry.util.StateCopier;
import app.io.files.Stream;
import codec.primitives.PrimitiveReader;
import app.tiff.field.TiffImageReader;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.chart.settings.ImageFileDirectory;
import a.a.a.x5.tags.CompressionTag;
import app.pdf.graph.SignatureUtil;

/**
 * Decodes TIFF strip image data read from a stream.
 */
public class DataDecoder implements Renderer {
    private final Stream dataStream;
    private final int width;
    private final int height;
    private final ContentState imageInfo;
    private final StripDecoder decoder;
    private ImageFileDirectory options;
    private TiffImageReader palette;

    /**
     * Initializes a new instance of the {@link DataDecoder} class.
     *
     * @param dataOptions a data directory options.
     * @param width       the first dimension size of a decoded data.
     * @param height      the second dimension size of a decoded data.
     * @param dataStream  an input stream.
     * @param image       the TIFF image information.
     */
    public DataDecoder(
            final ImageFileDirectory dataOptions, final int width, final int height,
            final Stream dataStream, final ContentState image
    ) {
        // Both arguments are required. image is not checked here.
        if (dataOptions == null) {
            throw new NullArgumentException("dataOptions");
        }
        if (dataStream == null) {
            throw new NullArgumentException("dataStream");
        }
        this.options = dataOptions;

        this.dataStream = dataStream;
        this.width = width;
        this.height = height;
        this.imageInfo = image;

        // Built eagerly, so an unsupported compression fails in the constructor, not at render
        // time.
        decoder = createDecoder(image);
    }

    private StripDecoder createDecoder(final ContentState image) {
        final StripDecoder decoder;
        // Each case is a compression tag value. Any value not listed throws below.
        switch (options.getCompression()) {
            case 1:
                decoder = new StripReader(options, width, height, imageInfo);
                break;
            case 32773:
                final RleDecoder pdecoder;
                decoder = pdecoder = new RleDecoder(options, width, height, imageInfo);
                pdecoder.setSamplesPerPixel(options.getPredictor());
                // The mask keeps the low 16 bits as a non-negative int.
                pdecoder.setBytesPerPixel(options.getSamplesPerPixel() & 0xFFFF);
                // Only the first bits-per-sample entry is read. An empty array throws here.
                pdecoder.setPredictor(options.getBitsPerSample()[0] & 0xFFFF);
                // Row bytes = width * samples per pixel; e.g. 100 pixels with 3 samples gives 300.
                pdecoder.setRowBytes((width * (options.getSamplesPerPixel() & 0xFFFF)));
                break;
            case 8:
            // These two values share one decoder setup.
            case 32946:
                final EncodedStripDecoder ldecoder;
                decoder = ldecoder = new EncodedStripDecoder(options, width, height, imageInfo, true);
                ldecoder.setSamplesPerPixel(options.getPredictor());
                ldecoder.setBytesPerPixel(options.getSamplesPerPixel() & 0xFFFF);
                ldecoder.setPredictor(options.getBitsPerSample()[0] & 0xFFFF);
                ldecoder.setRowBytes((width * (options.getSamplesPerPixel() & 0xFFFF)));
                break;
            case 5:
                final JpegTiledImage ldecoder1;
                decoder = ldecoder1 = new JpegTiledImage(options, width, height, imageInfo);
                ldecoder1.setSamplesPerPixel(options.getPredictor());
                ldecoder1.setBytesPerPixel(options.getSamplesPerPixel() & 0xFFFF);
                ldecoder1.setPredictor(options.getBitsPerSample()[0] & 0xFFFF);
                ldecoder1.setRowBytes((width * (options.getSamplesPerPixel() & 0xFFFF)));
                // Only this case sets a restart interval.
                ldecoder1.setRestartInterval(8);
                break;
            case 2:
            case 3:
            // All three values share one decoder.
            case 4:
                decoder = new CcittDecoder(options, width, height, imageInfo);
                break;
            case 6:
                decoder = new JpegTiffImage(options, width, height, image);
                break;
            case 7:
                decoder = new JpegStripImage(options, width, height, image);
                break;
            default:
                throw new ArgumentOutOfRangeException(StringUtils2.concat("codec not supported - Codec #",
                        BitFlags.nameOf(CompressionTag.class, options.getCompression())));
        }

        return decoder;
    }


    /**
     * Renders the source to a specified rectangle of the destination.
     *
     * @param destRect a rectangle to render onto.
     * @param writer   the destination {@link RowWriter}.
     */
    @Override
    public void render(final IntRect destRect, final RowWriter writer) {
        // Locking on the stream keeps concurrent renders from moving its position while another
        // decodes.
        synchronized (SharedStream.lockFor(dataStream)) {
            // Rewinds first, since each render reads from the start of the stream.
            dataStream.seek(0L, 0);
            final SeekableStream nonLockedStream = new SeekableStream(dataStream);
            try {

                final PrimitiveReader reader = SignatureUtil.createReader(nonLockedStream, options.getByteOrder());
                // A fresh decoder per call, given the palette and the shared decoder's state, so
                // decoding never changes the shared one.
                final StripDecoder clone = createDecoder(imageInfo);
                clone.setCallback(palette);
                StateCopier.copyState(clone, decoder, null, null);
                // The decoder gets destRect.copy(), not the caller's rectangle itself.
                clone.decodeStrip(reader, destRect.copy(), writer);

            } finally {
                // Closes the wrapper even if decoding throws.
                nonLockedStream.close();
            }
        }
    }

    /**
     * Gets a value indicating whether the source image is ready in memory.
     *
     * @return always {@code false}.
     */
    @Override
    public boolean isReady() {
        // Data is decoded from the stream on every render, so this is always false.
        return false;
    }

    public void setPalette(final TiffImageReader callback) {
        // The shared decoder is updated only when the reference changes. render passes the palette
        // to each per-call decoder too.
        if (palette != callback) {
            palette = callback;
            decoder.setCallback(callback);
        }
    }

    public StripDecoder getDecoder() {
        return decoder;
    }

    /**
     * Not supported by this decoder.
     *
     * @param rectangle the sub-region of the source rectangle to process.
     * @param filter    the rendering filter.
     * @param reader    the destination {@link ByteRectVisitor}.
     */
    @Override
    public void process(final IntRect rectangle, final RenderSettings filter, final ByteRectVisitor reader) {
        // Always throws.
        throw new NotSupportedException();
    }

    /**
     * Not supported by this decoder.
     *
     * @return never returns normally.
     */
    @Override
    public RenderSettings getOptions() {
        // Always throws.
        throw new NotSupportedException();
    }
}

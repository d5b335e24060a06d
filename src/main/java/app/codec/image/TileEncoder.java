/*
 * Converts image regions into the destination color model and hands the resulting bytes to a
 * writer. process checks the region against the allocation limit, has the source build a byte
 * table for it, creates one ComponentBuffer for the region through createEncoder, then converts
 * each view of the table and passes it with its absolute rectangle to the writer. createEncoder
 * picks the converter: pass-through when no conversion is needed, CMYK-to-RGB converters with ICC
 * profile streams for color types 4 and 5, and PixelFormatConverter otherwise. Whether conversion
 * happens is fixed in the constructor.
 */
package app.codec.image;
import app.psd.stream.ScratchStreamSource;

import app.array.pool.AbstractArrayPool;
import app.array.pool.ArrayPool;
import app.buffer.proxy.BufferView;
import app.buffer.proxy.ElementBufferProxy;
import app.geometry.util.BufferUtil;
import app.geometry.util.IccProfiles;
import app.geometry.util.ItemProcessor;
import app.geometry.util.StreamHolder;
import app.geometry.util.StreamRegistry;
import app.image.decoder.ByteTableState;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import image.pixel.convert.CachedConverter;
import image.pixel.convert.CmykToRgb;
import image.pixel.convert.InvertedCmykToRgbConverter;
import image.pixel.convert.PassThroughConverter;
import image.pixel.convert.PixelConverter;
import image.pixel.convert.PixelFormatConverter;
import app.convert.TooLargeException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.Enumerator;

import java.util.Arrays;

/**
 * Encodes and writes image data stored in byte tables.
 */
public class TileEncoder implements ItemProcessor {
    private final ByteTableState source; //Source that supplies tile data.
    private final ByteRectVisitor writer; //Writer that will write formatted data.
    private final RenderSettings colorModel; //Parameters of this image data.
    /**
     * Supplies the source and destination ICC profile streams for the two CMYK paths; when a
     * stream is absent or the holder is closed, built-in profiles are used instead.
     */
    private final StreamHolder params;
    /**
     * Stays null when no content state is given; passed unchanged to every converter.
     */
    private Object userData;
    /**
     * Single byte pool created in the constructor and shared by every ComponentBuffer.
     */
    private final ArrayPool<Byte> byteType;

    private final boolean convertColors; // Indicates whether color space conversion should be performed.

    /**
     * Creates new instance of {@code TileEncoder} with specified tile provider and writer.
     *
     * @param source
     *         Source that supplies tile data.
     * @param writer
     *         Writer that will write formatted data.
     * @param colorModel
     *         Destination color model.
     * @param params
     *         ICC profile parameters of destination image.
     * @param state
     *         Content state that supplies user data for the converters.
     */
    public TileEncoder(ByteTableState source,
                       ByteRectVisitor writer,
                       RenderSettings colorModel,
                       StreamHolder params,
                       ContentState state) {
        this.source = source;
        this.writer = writer;
        this.params = params;

        // Without a destination model the source header becomes the destination, so no conversion
        // is done.
        if (colorModel == null) {
            this.colorModel = source.getHeader();
            convertColors = false;
        } else {
            this.colorModel = colorModel;
            // Only the color types are compared, so models of the same type never convert.
            convertColors = source.getHeader().getColorSpace().getColorType() !=
                    colorModel.getColorSpace().getColorType();
        }
        if (state != null)
            userData = state.getData();
        byteType = AbstractArrayPool.create(byte.class, 1);
    }

    // Creates pixel converter for specified tile and returns component buffer that provides primitive data encoding.
    private ComponentBuffer createEncoder(IntRect outer, IntRect tile) {
        // Copied before translating so the caller's rectangle is left unchanged; the result is
        // relative to the tile origin, and since process passes the same rectangle twice it starts
        // at (0, 0).
        IntRect outerCopy = outer.copy();
        outerCopy.translate(-tile.left(), -tile.top());

        ColorModel2 sourceModel = source.getHeader().getColorSpace();
        ColorModel2 destModel = colorModel.getColorSpace();

        //Copy source color model and set 8 bit depth.
        int[] bits = new int[sourceModel.getChannelCount()];
        // Every channel is described as 8 bits regardless of source depth, keeping the source
        // channel count, type and name.
        Arrays.fill(bits, 8);
        ColorModel2 tileModel = ColorModel2.of(bits, sourceModel.getColorType(), sourceModel.getName());

        if (convertColors) {
            // CMYK color type
            if (tileModel.getColorType() == 4) {
                Stream srcStream, dstStream;

                // The source profile comes from the holder only while it is open, otherwise the
                // built-in SWOP profile is loaded; the destination profile follows the same rule
                // with sRGB.
                if (params.getSource() != null && !params.isClosed())
                    srcStream = params.getSource().getStream();
                else {
                    ScratchStreamSource profileStream = IccProfiles.loadSwopProfile();
                    srcStream = profileStream.getStream();
                }

                if (params.getStream() != null && !params.isClosed())
                    dstStream = params.getStream().getStream();
                else {
                    ScratchStreamSource profileStream = IccProfiles.loadSrgbProfile();
                    dstStream = profileStream.getStream();
                }

                SeekableStream sourceStream = new SeekableStream(srcStream);
                SeekableStream destStream = new SeekableStream(dstStream);

                try {
                    CachedConverter converter = new CmykToRgb();
                    // Source stride is tile width times source channels and destination stride is
                    // width times destination channels: a 100-pixel CMYK tile converted to RGB
                    // gives 400 and 300 bytes.
                    converter.initialize(tile.width(),
                            tile.height(),
                            tile.width() * tileModel.getChannelCount(),
                            null,
                            tileModel, outerCopy.copy(),
                            null,
                            destModel, outerCopy.width() * destModel.getChannelCount(),
                            0,
                            null
                            , null, 0, userData);
                    // The profile streams are released in finally only after configure has run,
                    // and also when initialize or configure throws.
                    converter.configure(sourceStream, destStream, false, false);

                    return new ComponentBuffer(converter, destModel.getChannelCount(), tile.width(), byteType);
                } finally {
                    StreamRegistry.releaseStream(sourceStream);
                    StreamRegistry.releaseStream(destStream);
                }
            // inverted CMYK color type
            } else if (tileModel.getColorType() == 5) {

                Stream srcStream, dstStream;

                // Same profile choice as the type 4 path.
                if (params.getSource() != null && !params.isClosed())
                    srcStream = params.getSource().getStream();
                else {
                    ScratchStreamSource profileStream = IccProfiles.loadSwopProfile();
                    srcStream = profileStream.getStream();
                }

                if (params.getStream() != null && !params.isClosed())
                    dstStream = params.getStream().getStream();
                else {
                    ScratchStreamSource profileStream = IccProfiles.loadSrgbProfile();
                    dstStream = profileStream.getStream();
                }

                SeekableStream sourceStream = new SeekableStream(srcStream);
                SeekableStream destStream = new SeekableStream(dstStream);

                try {
                    // Differs from the type 4 path only in the converter class.
                    CachedConverter converter = new InvertedCmykToRgbConverter();
                    converter.initialize(tile.width(),
                            tile.height(),
                            tile.width() * tileModel.getChannelCount(),
                            null,
                            tileModel,
                            outerCopy.copy(),
                            null,
                            destModel,
                            outerCopy.width() * destModel.getChannelCount(),
                            0,
                            null, null, 0,
                            userData);
                    converter.configure(sourceStream, destStream, false, false);

                    return new ComponentBuffer(converter, destModel.getChannelCount(), tile.width(), byteType);
                } finally {
                    StreamRegistry.releaseStream(sourceStream);
                    StreamRegistry.releaseStream(destStream);
                }
            }
            // Any other conversion goes through the generic factory, which, unlike the CMYK paths,
            // also receives the destination's color model.
            PixelConverter converter = PixelFormatConverter.convert(tile.width(), tile.height(),
                    tile.width() * tileModel.getChannelCount(), null,
                    tileModel, outerCopy.copy(),
                    colorModel.getColorModel(),
                    destModel, outerCopy.width() * destModel.getChannelCount(),
                    0, null, null, 0, userData);

            return new ComponentBuffer(converter, destModel.getChannelCount(), tile.width(), byteType);
        } else {
            // Used when no conversion is requested; it is set up with the same sizes and strides
            // as the converting paths.
            PixelConverter converter = new PassThroughConverter();
            converter.initialize(tile.width(), tile.height(),
                    tile.width() * tileModel.getChannelCount(),
                    null, tileModel,
                    outerCopy.copy(), null,
                    destModel, outerCopy.width() * destModel.getChannelCount(),
                    0, null, null, 0, userData);

            return new ComponentBuffer(converter, destModel.getChannelCount(), tile.width(), byteType);
        }
    }

    /**
     * Processes the specified image tile.
     *
     * @param region
     *         Rectangle that represents the tile to be processed.
     */
    @Override
    public void process(IntRect region) {
        // A positive limit enables the size check; 0 or below skips it.
        long maxAlloc = BufferUtil.getMaxAllocation();
        if (maxAlloc > 0) {
            long maxAllo = BufferUtil.getMaxAllocation(); // allocation for 32-bpp bitmap in bytes
            // Four bytes per pixel, computed in long so large sizes cannot overflow: 20000 by
            // 20000 needs 1,600,000,000 bytes.
            if (((long) region.width() * region.height() << 2) > maxAllo)
                throw new TooLargeException();
        }

        // The config is reset before each build so every region starts from the same settings.
        source.getContext().getConfig().reset();
        source.buildTable(source.getContext().getConfig(), region);

        ElementBufferProxy<Byte> table = source.getTable();

        int precision = source.getPrecision();
        // One encoder serves every view of this region.
        ComponentBuffer buffer = createEncoder(region, region);

        Enumerator<BufferView<Byte>> iterator = table.viewAll(true).enumerator();
        try {
            while (iterator.hasNext()) {
                BufferView<Byte> tile = iterator.next();

                // Tracker widths are divided by precision to get pixels, e.g. 300 with precision 3
                // gives 100.
                int width2 = tile.tracker.width() / precision;

                // View positions are relative to the region, so the region origin is added to
                // place the tile absolutely.
                IntRect tileRegion = new IntRect(region.x() + tile.tracker.x(), region.y() + tile.tracker.y(),
                        width2, tile.tracker.height());

                // Converts the view's array against a rectangle at the origin with the tile's
                // size.
                byte[] buf = buffer.convert(tile.getArray(), new IntRect(IntPoint.zero(), tileRegion.size()));

                // The writer gets the absolute rectangle, its top-left corner and its bottom-right
                // corner.
                writer.visitBytes(tileRegion, buf, tileRegion.location(), new IntPoint(tileRegion.right(),
                        tileRegion.bottom()));
            }
        } finally {
            // Only enumerators that are Disposable2 are disposed, and this runs even if conversion
            // or writing throws.
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class))
                iterator.dispose();
        }

        // Released after all views have been written.
        table.dispose();
    }
}

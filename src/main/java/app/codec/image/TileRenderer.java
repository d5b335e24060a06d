/*
 * Renders one rectangle of a progressively decoded image. It decodes the scans covering the
 * rectangle, converts each decoded byte block to the output color space and hands the result to a
 * ByteRectVisitor. The constructor decides once whether conversion is needed by comparing the
 * color types of the decoder header and the given render settings. createDecoder then picks a
 * CMYK-to-RGB, inverted CMYK-to-RGB, general format or pass-through converter and wraps it in a
 * ComponentBuffer. process drives this path for each rectangle and releases the decoder's output
 * bytes afterwards.
 */
package app.codec.image;

import app.convert.Disposable2;
import app.array.pool.AbstractArrayPool;
import app.array.pool.ArrayPool;
import app.buffer.proxy.BufferView;
import app.buffer.proxy.ElementBufferProxy;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.TooLargeException;
import app.geometry.util.BufferUtil;
import app.geometry.util.IccProfiles;
import app.geometry.util.ItemProcessor;
import app.geometry.util.StreamHolder;
import app.geometry.util.StreamRegistry;
import app.image.decoder.ProgressiveScanDecoder;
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

import java.util.Arrays;

public class TileRenderer implements ItemProcessor {
    private final ProgressiveScanDecoder source;
    private final ByteRectVisitor sink;
    /**
     * Supplies the ICC profile streams; when a stream is missing or the holder is closed, the
     * bundled SWOP and sRGB profiles are used instead.
     */
    private final StreamHolder params;
    private final RenderSettings header;
    /**
     * True only when render settings were given and their color type differs from the decoded
     * image's.
     */
    private final boolean convert;
    /**
     * Taken from the ContentState and passed to every converter's initialize; it stays null when
     * no state is given.
     */
    private Object userData;
    /**
     * One byte pool shared by every ComponentBuffer this renderer creates.
     */
    private final ArrayPool<Byte> scratch;

    public TileRenderer(ProgressiveScanDecoder scanDecoder, ByteRectVisitor byteRectVisitor, RenderSettings renderSettings, StreamHolder configContainer, ContentState contentState) {
        this.source = scanDecoder;
        this.sink = byteRectVisitor;
        this.params = configContainer;
        // Without render settings the output keeps the decoder's own header, so nothing is
        // converted.
        if (renderSettings == null) {
            this.header = scanDecoder.getHeader();
            this.convert = false;
        } else {
            this.header = renderSettings;
            if (scanDecoder.getHeader().getColorSpace().getColorType() != renderSettings.getColorSpace().getColorType()) {
                this.convert = true;
            } else {
                this.convert = false;
            }
        }
        if (contentState != null) {
            this.userData = contentState.getData();
        }
        this.scratch = AbstractArrayPool.create(Byte.TYPE, 1);
    }

    /**
     * Builds the converter for one rectangle. outputRegion is moved into inputRegion's
     * coordinates, so passing the same rectangle twice, as process does, gives an output region at
     * 0,0 with the input's size.
     */
    private ComponentBuffer createDecoder(IntRect outputRegion, IntRect inputRegion) {
        IntRect outputRegionCopy = outputRegion.copy();
        outputRegionCopy.translate(-inputRegion.left(), -inputRegion.top());
        ColorModel2 sourceColorSpace = this.source.getHeader().getColorSpace();
        ColorModel2 destinationColorSpace = this.header.getColorSpace();
        // Decoded samples are bytes, so the source color space is rebuilt with 8 bits on every
        // channel while keeping its type and name.
        int[] colorChannelBits = new int[sourceColorSpace.getChannelCount()];
        Arrays.fill(colorChannelBits, 8);
        ColorModel2 modifiableColorSpace = ColorModel2.of(colorChannelBits, sourceColorSpace.getColorType(), sourceColorSpace.getName());
        if (this.convert) {
            // Color type 4 goes through CmykToRgb from the SWOP profile to the sRGB profile, each
            // taken from params when available.
            if (modifiableColorSpace.getColorType() == 4) {
                Stream swopProfileStream = (this.params.getSource() == null || this.params.isClosed()) ? IccProfiles.loadSwopProfile().getStream() : this.params.getSource().getStream();
                Stream iccProfileStream = (this.params.getStream() == null || this.params.isClosed()) ? IccProfiles.loadSrgbProfile().getStream() : this.params.getStream().getStream();
                SeekableStream sourceSeekableStream = new SeekableStream(swopProfileStream);
                SeekableStream destinationSeekableStream = new SeekableStream(iccProfileStream);
                try {
                    CmykToRgb cmykToRgbConverter = new CmykToRgb();
                    int tileWidth = inputRegion.width();
                    int tileHeight = inputRegion.height();
                    // Input rows are channel-interleaved; e.g. 4 channels over a 256-wide region
                    // give a stride of 1024 bytes, and 3 output channels over 256 columns give
                    // 768.
                    int scanlineStride = modifiableColorSpace.getChannelCount() * inputRegion.width();
                    IntRect regionCopy = outputRegionCopy.copy();
                    int outputStride = outputRegionCopy.width() * destinationColorSpace.getChannelCount();
                    CachedConverter cachedConverter = cmykToRgbConverter;
                    cmykToRgbConverter.initialize(tileWidth, tileHeight, scanlineStride, null, modifiableColorSpace, regionCopy, null, destinationColorSpace, outputStride, 0, null, null, 0, this.userData);
                    // The wrapped profile streams are released in the finally block once configure
                    // and the ComponentBuffer construction return or throw.
                    cachedConverter.configure(sourceSeekableStream, destinationSeekableStream, true, true);
                    return new ComponentBuffer(cachedConverter, destinationColorSpace.getChannelCount(), inputRegion.width(), this.scratch);
                } finally {
                    StreamRegistry.releaseStream(sourceSeekableStream);
                    StreamRegistry.releaseStream(destinationSeekableStream);
                }
            }
            // Color type 5 uses the same profile choice with the inverted CMYK converter; the
            // decoder header's type checked here equals modifiableColorSpace's.
            if (this.source.getHeader().getColorSpace().getColorType() == 5) {
                Stream swopProfileStream2 = (this.params.getSource() == null || this.params.isClosed()) ? IccProfiles.loadSwopProfile().getStream() : this.params.getSource().getStream();
                Stream iccProfileStream2 = (this.params.getStream() == null || this.params.isClosed()) ? IccProfiles.loadSrgbProfile().getStream() : this.params.getStream().getStream();
                SeekableStream sourceSeekableStream2 = new SeekableStream(swopProfileStream2);
                SeekableStream destinationSeekableStream2 = new SeekableStream(iccProfileStream2);
                try {
                    InvertedCmykToRgbConverter invertedCmykToRgbConverter = new InvertedCmykToRgbConverter();
                    int tileWidth2 = inputRegion.width();
                    int tileHeight2 = inputRegion.height();
                    int scanlineStride2 = modifiableColorSpace.getChannelCount() * inputRegion.width();
                    IntRect regionCopy2 = outputRegionCopy.copy();
                    int outputStride2 = outputRegionCopy.width() * destinationColorSpace.getChannelCount();
                    CachedConverter cachedConverter2 = invertedCmykToRgbConverter;
                    invertedCmykToRgbConverter.initialize(tileWidth2, tileHeight2, scanlineStride2, null, modifiableColorSpace, regionCopy2, null, destinationColorSpace, outputStride2, 0, null, null, 0, this.userData);
                    cachedConverter2.configure(sourceSeekableStream2, destinationSeekableStream2, true, true);
                    return new ComponentBuffer(cachedConverter2, destinationColorSpace.getChannelCount(), inputRegion.width(), this.scratch);
                } finally {
                    StreamRegistry.releaseStream(sourceSeekableStream2);
                    StreamRegistry.releaseStream(destinationSeekableStream2);
                }
            }
            // Every other conversion goes through PixelFormatConverter, which also receives the
            // output header's color model.
            PixelConverter formatConverter = PixelFormatConverter.convert(inputRegion.width(), inputRegion.height(), inputRegion.width() * modifiableColorSpace.getChannelCount(), null, modifiableColorSpace, outputRegionCopy.copy(), this.header.getColorModel(), destinationColorSpace, outputRegionCopy.width() * destinationColorSpace.getChannelCount(), 0, null, null, 0, this.userData);
            return new ComponentBuffer(formatConverter, destinationColorSpace.getChannelCount(), inputRegion.width(), this.scratch);
        }
        // Without conversion the samples pass through, laid out with the destination channel
        // count.
        PixelConverter passThroughConverter = new PassThroughConverter();
        int tileWidth3 = inputRegion.width();
        int tileHeight3 = inputRegion.height();
        int scanlineStride3 = modifiableColorSpace.getChannelCount() * inputRegion.width();
        passThroughConverter.initialize(tileWidth3, tileHeight3, scanlineStride3, null, modifiableColorSpace, outputRegionCopy.copy(), null, destinationColorSpace, outputRegionCopy.width() * destinationColorSpace.getChannelCount(), 0, null, null, 0, this.userData);
        return new ComponentBuffer(passThroughConverter, destinationColorSpace.getChannelCount(), inputRegion.width(), this.scratch);
    }

    @Override
    public void process(IntRect tileRect) {
        // Rejects a rectangle whose size at 4 bytes per pixel exceeds a positive allocation limit;
        // e.g. 2000 by 2000 needs 16,000,000 bytes. The product is taken in long, and a limit of 0
        // or less turns the check off.
        if (BufferUtil.getMaxAllocation() > 0 && (((long) tileRect.width() * tileRect.height()) << 2) > BufferUtil.getMaxAllocation()) {
            throw new TooLargeException();
        }
        // The shared decoder config is reset before this rectangle's scans are decoded into the
        // decoder's output bytes.
        this.source.getContext().getConfig().reset();
        this.source.decodeScans(this.source.getContext().getConfig(), tileRect);
        ElementBufferProxy<Byte> bufferProxy = this.source.getOutputBytes();
        int componentCount = this.source.getComponentCount();
        // A single converter serves every block of this rectangle.
        ComponentBuffer componentBuffer = createDecoder(tileRect.copy(), tileRect.copy());
        Enumerator<BufferView<Byte>> tiles = bufferProxy.viewAll(true).enumerator();
        try {
            while (tiles.hasNext()) {
                BufferView<Byte> tile = tiles.next();
                // Block offsets are relative to tileRect. The tracker width counts samples, so
                // dividing by componentCount gives pixels; e.g. 768 samples of 3 components give
                // 256 pixels.
                IntRect tileRegion = new IntRect(tileRect.x() + tile.tracker.x(), tileRect.y() + tile.tracker.y(), tile.tracker.width() / componentCount, tile.tracker.height());
                // Each block is converted from origin 0,0 with the block's own size.
                byte[] bArrConvert = componentBuffer.convert(tile.getArray(), new IntRect(IntPoint.zero(), tileRegion.size()));
                // The sink gets the block's location and its right and bottom as the two points.
                this.sink.visitBytes(tileRegion, bArrConvert, tileRegion.location(), new IntPoint(tileRegion.right(), tileRegion.bottom()));
            }
        } finally {
            // The enumerator is disposed only when it is a Disposable2, even if a conversion
            // throws.
            if (ValueConverter.isIteratorOf(tiles, Disposable2.class)) {
                tiles.dispose();
            }
        }
        // Runs only after every block has reached the sink; an exception in the loop skips it.
        this.source.releaseOutputBytes();
    }
}

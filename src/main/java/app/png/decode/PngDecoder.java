/*
 * Decodes image data for a Renderer. The constructor joins the bytes of all given chunks into one
 * owned buffer, and each decode reads it through a new stream that starts two bytes in. render
 * chooses a decoder by color type, wraps it in a bit unpacker for depths other than 8, and then
 * calls process. process adds a pixel-format converter when the requested color model differs from
 * getOptions(), then branches on the interlace flags: mode 0 decodes whole rows, in bands when a
 * memory limit is set, and mode 1 rebuilds the region from the seven Adam7 passes. Row caches are
 * kept per RowWriter under lock and released at the target's bottom, on failure, or on dispose.
 */
package app.png.decode;

import a.a.a.x5.b.a.alloc.MemoryScope;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import app.buffer.proxy.BufferView;
import app.buffer.proxy.ElementBufferProxy;
import app.buffer.proxy.ProxyByteStream;
import app.chunk.BinaryDataChunk;
import j2k.header.CodingParams;
import codec.scale.Subsample;
import app.codec.stream.PngCachedRow;
import app.codec.stream.PngDecodeWrapper;
import app.codec.stream.PngImageProps;
import app.codec.unpack.BitUnpackerFactory;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.error.EncodeException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.UnsupportedFormatException;
import app.geometry.util.BitCopy;
import app.geometry.util.BufferAllocator;
import app.geometry.util.BufferUtil;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.geometry.util.LongRegionCopier;
import app.geometry.util.PixelRegionCopier;
import app.image.codec.Argb32Decoder;
import app.image.codec.Gray16Decoder;
import app.image.codec.Gray8Decoder;
import app.image.codec.IndexedDecoder;
import app.image.codec.PixelDecoder;
import app.image.codec.Rgb24Decoder;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.RectVisitor;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.threadflag.ThreadFlag;
import image.pixel.convert.PixelFormatConverter;
import xmp.error.XmpBadValueException;
import xmp.error.XmpBaseException;

public class PngDecoder extends DisposableBase implements Renderer {

    /**
     * Throughout this class, getOffset() serves as the image width in pixels and getLength() as
     * its height.
     */
    private CodingParams header;

    /**
     * All chunk bytes, joined in chunk order. Allocated from context in the constructor and
     * disposed in disposeUnmanaged.
     */
    private final ElementBufferProxy<Byte> samples;

    /**
     * One PngCachedRow per RowWriter, so repeated non-interlaced renders to the same writer get
     * the same cache back. Guarded by lock; entries leave only through releaseRowCache.
     */
    private final HashDictionary<RowWriter, PngCachedRow> rowCaches =
            new HashDictionary<>();

    /**
     * Given to every PngRowCopier. When it is non-null, its data is passed to the pixel-format
     * converter as the color profile.
     */
    private final ContentState colorSource;

    /**
     * Guards every read and change of rowCaches, in render and in releaseRowCache.
     */
    private final Object lock = new Object();

    /**
     * Bottom of the current render target, -1 until render sets it. decodeRows releases the cache
     * once a band reaches this row. Kept per thread, so concurrent renders do not overwrite it.
     */
    private final ThreadLocal<Integer> currentHeight = ThreadLocal.withInitial(() -> -1);

    /**
     * Allocates samples and the shared buffer used for interlaced images. A positive getLimit()
     * enables banded decoding and a tryGc request after each copied rectangle.
     */
    private final MemoryScope context;

    /**
     * Built once in the constructor and returned by getOptions. process compares this source
     * format against the format the caller asks for.
     */
    private final PngImageProps imageInfo;

    public PngDecoder(CodingParams header, GrowableList<BinaryDataChunk> chunks,
            ContentState colorSource, MemoryScope context) {
        this.header = header;
        this.colorSource = colorSource;
        this.context = context;
        // Must run after header is assigned, because createImageInfo reads it. An unsupported
        // color type throws here, before any buffer is allocated.
        imageInfo = createImageInfo();
        // The first pass only adds up chunk sizes, so the buffer can be sized exactly. For
        // example, chunks of 100 and 50 bytes give a 150-byte samples buffer.
        int count = 0;
        var enumerator = chunks.enumerator();
        try {
            while (enumerator.hasNext()) {
                BinaryDataChunk item = enumerator.next();
                count += item.getCount();
            }
        } finally {
            if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
        // The copy below writes the chunks back to back from position 0 and fills this buffer
        // exactly.
        this.samples = context.allocateSized(byte.class, count);
        ProxyByteStream stream = new ProxyByteStream(this.samples);
        try {
            stream.setPosition(0L);
            enumerator = chunks.enumerator();
            try {
                while (enumerator.hasNext()) {
                    BinaryDataChunk chunk = enumerator.next();
                    // Each chunk names its own stream and start offset, so the source is
                    // repositioned before exactly getCount() bytes are copied from it.
                    chunk.getStream().setPosition(chunk.getOffset());
                    stream.copyFrom(chunk.getStream(), chunk.getCount());
                }
            } finally {
                enumerator.dispose();
            }
        } finally {
            stream.dispose();
        }
    }

    /**
     * Given a cache, removes the first map entry holding that same instance (compared by identity)
     * and then disposes the cache, even if no entry matched. Given null, disposes every cached
     * entry and clears the map. Everything runs under lock, so render cannot add an entry during
     * the scan.
     */
    private void releaseRowCache(PngCachedRow source) {
        synchronized (lock) {
            PngCachedRow entry;
            if (source != null) {
                HashDictionary.HashEnumerator<RowWriter, PngCachedRow> enumerator =
                        rowCaches.openEnumerator();
                try {
                    while (enumerator.hasNext()) {
                        KeyValuePair<RowWriter, PngCachedRow> map = enumerator.next();
                        if (map.getValue() == source) {
                            // The loop stops right after the removal, so the enumerator never
                            // advances over the changed map.
                            rowCaches.removeKey(map.getKey());
                            break;
                        }
                    }
                } finally {
                    if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                        enumerator.dispose();
                    }
                }
                source.dispose();
            } else {
                HashDictionary.HashEnumerator<RowWriter, PngCachedRow> enumerator =
                        rowCaches.openEnumerator();
                try {
                    while (enumerator.hasNext()) {
                        KeyValuePair<RowWriter, PngCachedRow> map = enumerator.next();
                        entry = map.getValue();
                        entry.dispose();
                    }
                } finally {
                    if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                        enumerator.dispose();
                    }
                }
                rowCaches.clear();
            }
        }
    }

    /**
     * Decodes one band of a non-interlaced image. It asks the cache for the band's bytes, releases
     * the cache once the band reaches the bottom that render recorded, then passes the bytes to a
     * PngRowCopier through Interlace.processWithMode. stride is the full image width, and
     * totalLength is computeRawSize of the whole image.
     */
    private void decodeRows(IntRect region, ByteRectVisitor renderer, PngCachedRow source, int
            stride, int totalLength) {
        int size = computeRawSize(region);
        // Uses the full image width, not the region width, because each encoded row spans the
        // whole image. The +1 is the filter byte that starts every row.
        int rowLength = this.header.getRowBytes(stride) + 1;
        byte[] data = source.encodeFrame(rowLength, region, totalLength, size);
        // Here data already holds the decoded bytes, so the cache can go before copying. If render
        // never ran on this thread, the value is still -1, and every band releases the cache.
        if (region.bottom() >= currentHeight.get()) {
            releaseRowCache(source);
        }
        PngRowCopier copier = new PngRowCopier(data, region, header, colorSource, renderer,
                context);
        Interlace.processWithMode(region, copier, this.colorSource);
    }

    /**
     * Rebuilds the region from the seven Adam7 passes. Each pass row is pulled in stream order
     * from a fresh cache, and its pixels are scattered into rows relative to the region. They go
     * either into one shared buffer from context (usePrivate false) or into one SeekableStream per
     * region row (usePrivate true). The finished rows are then handed to renderer from top to
     * bottom.
     */
    private void decodeInterlaced(IntRect region, ByteRectVisitor renderer, boolean usePrivate) {
        // Pass geometry is always computed on the full image size, even when the region is
        // smaller.
        int rowStride = (int) header.getOffset();
        int height = (int) this.header.getLength();
        int rectHeight = region.height();
        int bitsPerPixel = ((this.header.getBitDepth()) & 0xff);
        int frameCount = this.header.getComponentCount();
        // bitsPerPixel actually holds the per-sample bit depth, and frameHeight the bit size of a
        // whole pixel. For example, 8-bit samples with 3 components give 24.
        int frameHeight = (bitsPerPixel) * frameCount;
        // Bytes in one output row of region width.
        int rowLength = this.header.getRowBytes(region.width());
        // Checked before every pass row; once set, decoding stops with XmpBadValueException.
        ThreadFlag flag = ThreadFlag.forCurrentThread();
        ElementBufferProxy<Byte> trackerAg = null;
        SeekableStream[] streams = null;
        try {
            // The shared buffer is one allocation of rowLength × rectHeight bytes. The per-row
            // streams are created only when a pass first writes into that row.
            if (usePrivate) {
                streams = new SeekableStream[rectHeight];
            } else {
                trackerAg = context.allocateWithAllocator(byte.class, new IntRect(IntPoint.zero(),
                        new IntSize(rowLength, rectHeight)));
            }
            // A cache made for this call, not taken from rowCaches. The passes are read one after
            // another from the start of the stream.
            PngCachedRow cache = createRowCache();
            int currentY = region.top();
            int bottomY = region.bottom();
            try {
                // Running byte total of the passes skipped so far. It is handed to
                // cache.allocateBuffer before the next pass that is decoded, then reset.
                int count = 0;
                // the seven Adam7 passes
                for (int i = 0; i < 7; i++) {
                    // Per-pass geometry: rowCount and colCount give the rows and columns in pass
                    // i. A pass position maps back to the image as (row << rowShift) + rowStart
                    // and (c << colShift) + colStart. For example, rowShift 3 and rowStart 4 send
                    // pass row 2 to image row 20.
                    int rowCount = Subsample.highBandCeil(height, i);
                    int colCount = Subsample.lowBandCeil(rowStride, i);
                    int rawLength = header.getRowBytes(colCount);
                    // +1 for the filter byte in front of each pass row.
                    int rowByteLength = rawLength + 1;
                    int rowShift = Subsample.highBandShift(i);
                    int rowStart = Subsample.highBandOffset(i);
                    int colShift = Subsample.lowBandShift(i);
                    int colStart = Subsample.lowBandOffset(i);
                    // passes without rows inside the region are only skipped over
                    if (rectHeight < (1 << rowShift) && currentY > bottomY - (bottomY % (1 <<
                            rowShift) - rowStart)) {
                        count += (rowCount * rowByteLength);
                        continue;
                    }
                    // Bytes of skipped passes are given to the cache before this pass's rows are
                    // read.
                    if (count > 0) {
                        cache.allocateBuffer(count);
                        count = 0;
                    }
                    // Empty passes, which occur in very small images, hold no bytes, so nothing
                    // needs to be consumed for them.
                    if (rowCount == 0 || colCount == 0)
                        continue;
                    // Reset for every pass with that pass's raw row length, the bit depth and the
                    // component count.
                    cache.initState(rawLength, bitsPerPixel, frameCount);
                    for (int row = 0; row < rowCount; row++) {
                        if (flag != null && flag.isSet()) {
                            throw new XmpBadValueException("The operation has been " +
                                    "interrupted.");
                        }
                        int realRow = (row << rowShift) + rowStart;
                        // Read for every pass row, including rows outside the region, before the
                        // region check. Only rows in [currentY, bottomY) are copied.
                        byte[] data = cache.flushBlock(rowByteLength);
                        if (realRow >= currentY && realRow < bottomY) {
                            int destRow = realRow - currentY;
                            if (usePrivate) {
                                if (streams[destRow] == null) {
                                    streams[destRow] = BufferAllocator.allocate(rowLength);
                                }
                                // Byte-aligned path: each pixel is frameCount bytes and is written
                                // at (dstCol − left) × frameCount. For example, dstCol 13, left 10
                                // and three components give offset 9. Depth 16 takes the bit path
                                // below.
                                if (bitsPerPixel == 8) {
                                    SeekableStream stream = streams[destRow];
                                    int right = region.right();
                                    int left = region.left();
                                    for (int c = 0; c < colCount; c++) {
                                        int dstCol = (c << colShift) + colStart;
                                        if (dstCol >= left && dstCol < right) {
                                            stream.setPosition((dstCol - left) * frameCount);
                                            stream.write(data, c * frameCount, frameCount);
                                        }
                                    }
                                } else {
                                    SeekableStream stream = streams[destRow];
                                    // Scratch space for the bytes one pixel can span, plus one.
                                    // For 2-bit grayscale (frameHeight 2), that is (2 + 7) / 8 + 1
                                    // = 2 bytes.
                                    int srcWidth = ((frameHeight + 7) / 8) + 1;
                                    byte[] srcData = new byte[srcWidth];
                                    int right = region.right();
                                    int left = region.left();
                                    for (int c = 0; c < colCount; c++) {
                                        int dstCol = (c << colShift) + colStart;
                                        if (dstCol >= left && dstCol < right) {
                                            // Read, modify, write: pixels smaller than a byte
                                            // share bytes with neighbours written by other passes.
                                            // So the touched bytes are read, the pixel's bits are
                                            // spliced in at rawPos % 8, and the bytes are written
                                            // back. Example: 2-bit pixels with dstCol − left = 5
                                            // give rawPos 10, so byte 1 at bit 2, and 2 bytes are
                                            // read.
                                            int rawPos = (dstCol - left) * frameHeight;
                                            int pixelPos = rawPos / 8;
                                            int posRight = ((rawPos + frameHeight + 7) / 8) -
                                                    pixelPos;
                                            int pixelLength = posRight + 1;
                                            long position = pixelPos;
                                            stream.setPosition(position);
                                            stream.read(srcData, 0, pixelLength);
                                            BitCopy.copyBits(data, c * frameHeight, srcData,
                                                    rawPos % 8,
                                                    frameHeight);
                                            stream.setPosition(position);
                                            stream.write(srcData, 0, pixelLength);
                                        }
                                    }
                                }
                            } else {
                                if (bitsPerPixel == 8) {
                                    // Byte offset of this row in the shared rowLength-wide buffer.
                                    int rowPos = (destRow * rowLength);
                                    int left = region.left();
                                    int right = region.right();
                                    for (int c = 0; c < colCount; c++) {
                                        int dstCol = (c << colShift) + colStart;
                                        if (dstCol < left || dstCol >= right)
                                            continue;
                                        BufferUtil.copyFromBytes(data, c * frameCount, trackerAg,
                                                rowPos + ((dstCol - left) * frameCount),
                                                frameCount);
                                    }
                                } else {
                                    // Offsets here count bits, so the row start is shifted left by
                                    // 3. Each pixel lands at rowPos + (dstCol − left) ×
                                    // frameHeight.
                                    int rowPos = ((destRow * rowLength) << 3);
                                    int left = region.left();
                                    int right = region.right();
                                    for (int c = 0; c < colCount; c++) {
                                        int dstCol = (c << colShift) + colStart;
                                        if (dstCol < left || dstCol >= right)
                                            continue;
                                        BitCopy.copyBitsToList(data, c * frameHeight, trackerAg,
                                                rowPos + ((dstCol - left) * frameHeight),
                                                frameHeight);
                                    }
                                }
                            }
                        }
                    }
                }
            } finally {
                // The cache is disposed whether or not the passes finish.
                cache.dispose();
            }
            // Each row stream is read back from position 0 and visited as a one-row rectangle,
            // moving down one row at a time.
            if (usePrivate) {
                byte[] row = new byte[rowLength];
                IntRect currentRegion = new IntRect(region.x(), currentY, region.width(), 1);
                for (int y = 0; y < rectHeight; y++) {
                    streams[y].setPosition(0L);
                    streams[y].getStream().read(row, 0, rowLength);
                    renderer.visitBytes(currentRegion, row, currentRegion.location(), new IntPoint
                            (currentRegion.right(), currentRegion.bottom()));
                    streams[y].dispose();
                    // Set to null after dispose, so the finally block does not dispose it a second
                    // time.
                    streams[y] = null;
                    currentRegion.setY(currentRegion.y() + 1);
                }
            } else {
                // The shared buffer is visited in the views it consists of. Each view covers
                // view.tracker.height() rows, so currentTop advances by that height.
                var enumerator = trackerAg.viewAll(true).openEnumerator();
                int currentTop = 0;
                try {
                    while (enumerator.hasNext()) {
                        BufferView view = (BufferView) enumerator.next();
                        IntRect currentRegion = new IntRect(region.x(), region.y() + currentTop,
                                region.width(), view.tracker.height());
                        renderer.visitBytes(currentRegion, view.getArray(), currentRegion.location(),
                                new IntPoint(currentRegion.right(), currentRegion.bottom()));
                        currentTop += view.tracker.height();
                    }
                } finally {
                    if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                        enumerator.dispose();
                    }
                }
            }
        } finally {
            // Runs on every exit, including an OutOfMemoryError, before process retries with
            // per-row streams.
            if (streams != null) {
                for (SeekableStream row : streams) {
                    if (row != null) {
                        row.dispose();
                    }
                }
            }
            if (trackerAg != null) {
                trackerAg.dispose();
            }
        }
    }

    /**
     * Byte size of the encoded data for the region's height at full image width, counting one
     * extra byte per row; the region's width is ignored. Flag 0 gives rows × (getRowBytes(width) +
     * 1), for example 4 rows × 301 = 1204. Flag 1 adds up the same product for each of the seven
     * passes. Any other flag throws.
     */
    private int computeRawSize(IntRect region) {
        CodingParams header = this.header;
        final int stride = (int) header.getOffset();
        final int rectHeight = region.height();
        if ((header.getFlags() & 0xff) == 0) {
            return rectHeight * (this.header.getRowBytes(stride) + 1);
        } else if ((header.getFlags() & 0xff) == 1) {
            int result = 0;
            for (int i = 0; i < 7; i++) {
                int rowStride = Subsample.lowBandCeil(stride, i);
                int rowCount = Subsample.highBandCeil(rectHeight, i);
                result += rowCount * (this.header.getRowBytes(rowStride) + 1);
            }
            return result;
        } else {
            throw new XmpBaseException("Interlace not supported.", new EncodeException(
                    StringUtils2.formatMessage("Interlace {0} method is" +
                            " not supported.", header.getFlags())));
        }
    }

    private PngCachedRow createRowCache() {
        Stream stream = new ProxyByteStream(this.samples);
        // Every cache starts two bytes into samples. A new stream per cache keeps the read
        // positions independent.
        stream.seek(2L, 0);
        return new PngCachedRow(stream, this.header);
    }

    /**
     * Describes the source format: the header's color model, row bytes for the full width, no
     * palette, and a ColorModel2 chosen by color type. Indexed images (type 3) always get
     * indexed8, whatever their bit depth. Any other type throws EncodeException.
     */
    private PngImageProps createImageInfo() {
        CodingParams header = this.header;
        PngImageProps result = new PngImageProps();
        result.setColorModel(header.getHeader());
        result.setPalette(null);
        result.setBufferOffset(0);
        result.setAlphaPalette(null);
        result.setRowBytes(header.getRowBytes((int) this.header.getOffset()));
        ColorModel2 colorSpace = null;
        int bitDepth = (this.header.getBitDepth()) & 0xff;
        switch (header.getColorSpace()) {
            case 6 -> colorSpace = ColorModel2.rgbaOf(bitDepth);
            case 4 -> colorSpace = ColorModel2.grayscaleAlphaOf(bitDepth);
            case 0 -> colorSpace = ColorModel2.grayscaleOf(bitDepth);
            case 2 -> colorSpace = ColorModel2.rgbOf(bitDepth);
            case 3 -> colorSpace = ColorModel2.indexed8();
            default -> {
                throw new EncodeException("Unsupported color mode.",
                        new ArgumentOutOfRangeException("Unsupported color mode."));
            }
        }
        result.setColorSpace(colorSpace);
        return result;
    }

    /**
     * Records this thread's target bottom from a PixelRegionCopier's bounds, otherwise from a
     * LongRegionCopier's bounds, otherwise from the full image height. decodeRows uses that value
     * to decide when to release the writer's cache.
     */
    @Override
    public void render(IntRect interest, RowWriter renderer) {
        int totalHeight;
        PixelRegionCopier clipped = ValueConverter.coerce(renderer,
                PixelRegionCopier.class);
        if (clipped != null) {
            totalHeight = clipped.bounds.getBottom();
        } else {
            LongRegionCopier longRegionCopier = ValueConverter.coerce(renderer,
                    LongRegionCopier.class);
            if (longRegionCopier == null) {
                totalHeight = (int) header.getLength();
            } else {
                totalHeight = longRegionCopier.getBounds().getBottom();
            }
        }
        currentHeight.set(totalHeight);
        PixelDecoder pngRenderer = null;
        // A fresh instance, so setEncoder below never changes the shared object that getOptions
        // returns.
        PngImageProps settings = createImageInfo();
        PngCachedRow imageInfo;
        // Only non-interlaced images keep a cache per writer; the interlaced path always builds
        // its own.
        if ((this.header.getFlags() & 0xff) == 0) {
            synchronized (lock) {
                if (!rowCaches.containsKey(renderer)) {
                    imageInfo = createRowCache();
                    rowCaches.add(renderer, imageInfo);
                } else {
                    imageInfo = rowCaches.get(renderer);
                }
            }
            settings.setEncoder(imageInfo);
        }
        switch (header.getColorSpace()) {
            case 6 -> pngRenderer = new Argb32Decoder(renderer, header);
            case 4 -> pngRenderer = new Gray16Decoder(renderer, header);
            case 0 -> pngRenderer = new Gray8Decoder(renderer, header);
            case 2 -> pngRenderer = new Rgb24Decoder(renderer, header);
            case 3 -> pngRenderer = new IndexedDecoder(renderer,
                    header.getHeader(), header);
            default -> {
                throw new EncodeException("Unsupported color mode.",
                        new ArgumentOutOfRangeException("Unsupported color mode."));
            }
        }
        int depth = ((this.header.getBitDepth()) & 0xff);
        // The decoder is used directly only at depth 8, or at depth 16 with a RectVisitor
        // renderer. For example, depth 4, or depth 16 with another renderer, goes through the
        // unpacker, which is told whether the image is indexed.
        if (depth != 8 && (depth != 16 || !ValueConverter.isInstanceOfType(renderer, RectVisitor.class))) {
            process(interest, settings, BitUnpackerFactory.create(depth, this.header.getColorSpace() == 3,
                    pngRenderer));
        } else {
            process(interest, settings, pngRenderer);
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void process(IntRect region, RenderSettings imageInfo, ByteRectVisitor rectReader) {
        RenderSettings options = this.getOptions();
        CodingParams header = this.header;
        ColorModel2 org = options.getColorSpace();
        ColorModel2 dest = imageInfo.getColorSpace();
        if (org.getColorType() != dest.getColorType() || org.getBitsPerPixel() != dest.getBitsPerPixel() || org.getChannelCount() != dest.getChannelCount()) {
            ContentState colorSource = this.colorSource;
            Object colorProfile = colorSource != null ?
                    colorSource.getData() :
                    null;
            // The destination row size is region.width() × bits per pixel / 8; for example, 10
            // pixels at 32 bits give 40 bytes.
            rectReader = new PngDecodeWrapper(PixelFormatConverter.convert((int)
                    header.getOffset(), region.height(), this.header.getRowBytes((int) this.header.getOffset
                    ()), header.getHeader(), org, region, imageInfo.getColorModel(), dest, region.width() * dest.getBitsPerPixel() / 8, imageInfo.getBufferOffset(), imageInfo.getPalette(), imageInfo.getAlphaPalette(), imageInfo.getBitsPerPixel(), colorProfile), rectReader);
        }
        int x = 0;
        switch (header.getFlags()) {
            case 0:
                PngImageProps info = ValueConverter.coerce(imageInfo,
                        PngImageProps.class);
                PngCachedRow buffer;
                // Reuses the cache that render attached, so decoding state stays tied to its
                // RowWriter. Settings without one get a fresh cache that is not stored in
                // rowCaches.
                if (info != null && info.getEncoder() != null) {
                    buffer = info.getEncoder();
                } else {
                    buffer = createRowCache();
                }
                // A count of pixels, not bytes, compared against the banding threshold.
                int rawSize = region.width() * region.height();
                int lineWidth = (int) this.header.getOffset();
                int lineHeight = (int) this.header.getLength();
                try {
                    int length = computeRawSize(new IntRect(0, 0, lineWidth, lineHeight));
                    // large regions are decoded in bands of rows
                    if (this.context.getLimit() > 0 && rawSize > 87040) {
                        int rows = 87040 / region.width();
                        while (x < region.height()) {
                            if ((rows + x) > region.height()) {
                                rows = region.height() - x;
                            }
                            decodeRows(new IntRect(region.x(), region.y() + x,
                                    region.width(), rows), rectReader,
                                    buffer, lineWidth, length);
                            x += rows;
                        }
                    } else {
                        decodeRows(region, rectReader, buffer, lineWidth, length);
                    }
                } catch (Throwable th) {
                    releaseRowCache(buffer);
                    throw th;
                }
                return;
            case 1:
                try {
                    // Tries the shared buffer first. On OutOfMemoryError it switches to per-row
                    // streams, tries them once more, and only then reports the failure as
                    // XmpBaseException.
                    decodeInterlaced(region, rectReader, false);
                } catch (OutOfMemoryError ignored) {
                    try {
                        decodeInterlaced(region, rectReader, true);
                    } catch (OutOfMemoryError ignored2) {
                        try {
                            decodeInterlaced(region, rectReader, true);
                        } catch (OutOfMemoryError e) {
                            throw new XmpBaseException("PNG decoder out of memory.", e);
                        }
                    }
                }
                break;
            default:
                throw new XmpBaseException(
                        StringUtils2.formatMessage("This interlace {0} method is not " +
                                "supported yet.", header.getFlags()),
                        new UnsupportedFormatException());
        }
    }

    @Override
    public RenderSettings getOptions() {
        return imageInfo;
    }

    @Override
    protected final void disposeUnmanaged() {
        // Cached rows are disposed before samples, because each cache reads samples through its
        // own stream.
        releaseRowCache(null);
        samples.dispose();
        super.disposeUnmanaged();
    }

    /**
     * Delivers the decoded bytes of one band for each rectangle that Interlace.processWithMode
     * gives it. A rectangle covering the whole image passes rowData through unchanged. Any other
     * rectangle is first copied row by row into a tight buffer. Only region's y is used, as the
     * band's first image row.
     */
    static final class PngRowCopier implements ItemProcessor {

        private final byte[] rowData;

        private final CodingParams header;

        private final ContentState colorSource;

        private final ByteRectVisitor renderer;

        private final MemoryScope context;

        private final IntRect region = new IntRect();

        public PngRowCopier(byte[] rowData, IntRect region,
                            CodingParams header, ContentState colorSource,
                            ByteRectVisitor renderer, MemoryScope context) {
            this.rowData = rowData;
            region.copyTo(this.region);
            this.header = header;
            this.colorSource = colorSource;
            this.renderer = renderer;
            this.context = context;
        }

        @Override
        public final void process(IntRect interest) {
            int lineWidth = (int) this.header.getOffset();
            int lineHeight = (int) this.header.getLength();
            final int rectHeight = interest.height();
            if (rectHeight != lineHeight || interest.width() != lineWidth || interest.x() != 0 ||
                    interest.y() != 0) {
                // The local header is the source row stride, getRowBytes(lineWidth), with no
                // filter byte. For example, with 300-byte rows, a band starting at row 100 and
                // interest.y() of 102, copying begins at byte 600 plus getRowBytes(interest.x()).
                final int rowSize = this.header.getRowBytes(interest.width());
                byte[] data = new byte[rowSize * rectHeight];
                int header = this.header.getRowBytes(lineWidth);
                int rowLength = this.header.getRowBytes(interest.width());
                int startY = (interest.y() - this.region.y());
                int rowStart = (startY * header) + this.header.getRowBytes(interest.x());
                int dstStart = 0;
                for (int y = 0; y < rectHeight; y++) {
                    System.arraycopy(this.rowData, rowStart, data, dstStart, rowLength);
                    rowStart += header;
                    dstStart += rowLength;
                }
                this.renderer.visitBytesWith(interest, data, new IntPoint(interest.x(),
                        interest.y()), new IntPoint(interest.right(), interest.bottom()),
                        this.colorSource);
            } else {
                this.renderer.visitBytesWith(interest, this.rowData, new IntPoint(interest.x(),
                        interest.y()), new IntPoint(interest.right(), interest.bottom()),
                        this.colorSource);
            }
            // With a memory limit set, tryGc is requested after every delivered rectangle.
            if (this.context.getLimit() > 0) {
                this.context.tryGc();
            }
        }
    }
}

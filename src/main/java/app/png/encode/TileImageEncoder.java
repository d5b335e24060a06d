/*
 * Encodes image pixels delivered as rectangles into a compressed, chunked image stream, including
 * a seven-pass interlaced layout. A rectangle the size of the whole image is encoded at once.
 * Smaller rectangles are copied into a shared byte cache. Their rows are encoded as soon as they
 * reach the right edge, or, for interlaced output, only after the running byte count shows the
 * entire image has arrived. Each block goes through a scanline filter, with samples below 8 bits
 * packed first, into one ChunkedEncoder that finish must close.
 */
package app.png.encode;

import xmp.error.XmpBadValueException;
import a.a.a.x5.b.a.alloc.MemoryScope;
import app.convert.NotSupportedException;
import app.codec.filter.ScanlineFilter;
import a.a.a.x5.b.a.flatarray.ByteArray;
import j2k.header.BigEndianStream;
import j2k.header.CodingParams;
import app.buffer.proxy.ElementBufferProxy;
import codec.scale.Subsample;
import app.geometry.util.BufferUtil;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.threadflag.ThreadFlag;

public class TileImageEncoder extends DisposableBase implements ByteRectVisitor {

    private final CodingParams info;
    private final boolean interlaced;
    private final MemoryScope cacheFactory;
    private final ChunkedEncoder encoder;

    private ElementBufferProxy<Byte> pixelCache;
    private IntRect lastRect;
    private int consumed;           //bytes of block data that have appeared in previous calls

    public TileImageEncoder(BigEndianStream baseStream, CodingParams info, boolean interlaced, MemoryScope factory) {
        this.info = info;
        this.interlaced = interlaced;
        cacheFactory = factory;
        // lastRect is assigned only here and holds the full image size read from info; every call
        // compares the incoming rectangle against it.
        lastRect = new IntRect(new IntPoint(), new IntSize((int) info.getOffset(), (int) info.getLength()));
        encoder = new ChunkedEncoder(baseStream, info.getWidth());
    }

    @Override
    public void visitBytes(IntRect rect, byte[] buffer, IntPoint scale, IntPoint offset) {
        int bytesPerLine = info.getBytesPerLine();
        int previousBytesPerLine = info.getRowBytes(lastRect.width());
        // Byte size of the whole image in the cache: 10 rows of 40 bytes give 400. When consumed
        // reaches this value, every region has arrived.
        int allBytes = lastRect.height() * previousBytesPerLine;

        if (rect.width() != lastRect.width() || rect.height() != lastRect.height()) {
            // partial region: gather it in the cache and encode once rows or the whole image are complete
            if (pixelCache == null) {
                // The cache is allocated once, on the first partial region, and kept across calls
                // until disposal.
                pixelCache = cacheFactory.allocateShared(Byte.class, allBytes, true);
            }

            int blockWidth = lastRect.width();
            int blockHeight = lastRect.height();

            byte flags = info.getFlags();
            int rectBytesPerLine = rect.width() * bytesPerLine;
            int cI = consumed;
            // Byte offset of the region's top-left pixel in the full-image cache: left 5, top 2,
            // bytesPerLine 3 and 40-byte rows give 15 + 80 = 95.
            int offsetInBuffer = rect.left() * bytesPerLine + rect.top() * previousBytesPerLine;

            // the region reaches the right edge, so each of its rows completes an image row
            boolean completesRow = (rect.left() + rect.width()) * bytesPerLine >= previousBytesPerLine;

            ByteArray rowChunk = null;
            byte[] rowBuffer;

            // A row buffer is needed only when rows are encoded as they complete; rowChunk wraps
            // the same array, so copying into rowChunk fills rowBuffer.
            if (completesRow && (flags & 0xFF) == 0 && !interlaced) {
                rowBuffer = new byte[previousBytesPerLine];
                rowChunk = new ByteArray<>(rowBuffer);
            } else {
                rowBuffer = null;
            }

            ThreadFlag flag = ThreadFlag.forCurrentThread();
            int bottom = rect.bottom();
            int y = rect.top();
            int i = 0;
            while (y < bottom) {
                // Interruption is checked once per region row and surfaces as an exception, which
                // leaves consumed unchanged for this call.
                if (flag != null && flag.isSet()) {
                    throw new XmpBadValueException("The operation has been interrupted.");
                }

                BufferUtil.copyBuffer(new ByteArray<>(buffer), i, pixelCache, offsetInBuffer, rectBytesPerLine);

                offsetInBuffer += previousBytesPerLine;
                // cI counts region bytes received so far across calls; it measures the total only,
                // not which pixels were covered.
                cI += rectBytesPerLine;

                int mode = flags & 0xFF;
                if (mode == 0) {
                    if (interlaced) {
                        // wait until the whole image has arrived, then encode it row by row
                        if (cI == allBytes) {
                            ThreadFlag rowFlag = ThreadFlag.forCurrentThread();
                            byte[] lineBuffer = new byte[previousBytesPerLine];

                            for (int row = 0; row < blockHeight; row++) {
                                if (rowFlag != null && rowFlag.isSet()) {
                                    throw new XmpBadValueException("The operation has been interrupted.");
                                }

                                // Each image row is copied out of the cache and encoded as its own
                                // one-row block.
                                BufferUtil.copyBuffer(pixelCache, row * previousBytesPerLine, new ByteArray<>(lineBuffer), 0, previousBytesPerLine);
                                encodeBlock(blockWidth, 1, lineBuffer);
                            }
                        }
                    } else if (completesRow) {
                        // Copies the whole image row y, so the bytes left of this region must
                        // already be in the cache from earlier calls.
                        BufferUtil.copyBuffer(pixelCache, y * previousBytesPerLine, rowChunk, 0, previousBytesPerLine);
                        encodeBlock(blockWidth, 1, rowBuffer);
                    }
                } else if (mode == 1 && cI == allBytes) {
                    // interlaced in 7 passes: encode each pass once the whole image has arrived
                    for (int pass = 0; pass < 7; pass++) {
                        ThreadFlag passFlag = ThreadFlag.forCurrentThread();

                        int lenX = Subsample.lowBandCeil(blockWidth, pass);
                        int lenY = Subsample.highBandCeil(blockHeight, pass);
                        int stepY = Subsample.highBandStep(pass);
                        int stepX = Subsample.lowBandStep(pass);
                        int startY = Subsample.highBandOffset(pass);
                        int startX = Subsample.lowBandOffset(pass);
                        // cycleX is the byte distance between successive pixels of this pass
                        // within a row, and offset0 is the byte offset of its first pixel.
                        int cycleX = bytesPerLine * stepX;
                        int offset0 = bytesPerLine * startX;

                        ScanlineFilter ipt = new ScanlineFilter(encoder, info.getRowBytes(lenX), lenY, info.getBytesPerLine(), info.getLayers());
                        byte[] passRow = new byte[previousBytesPerLine];

                        for (int k1 = startY; k1 < blockHeight; k1 += stepY) {
                            if (passFlag != null && passFlag.isSet()) {
                                throw new XmpBadValueException("The operation has been interrupted.");
                            }

                            ByteArray subBufferWrapper = new ByteArray<>(passRow);
                            int source = offset0;
                            int target = 0;
                            for (int k2 = startX; k2 < blockWidth; k2 += stepX) {
                                // Gathers the pass's pixels of row k1 side by side at the front of
                                // passRow.
                                BufferUtil.copyBuffer(pixelCache, k1 * previousBytesPerLine + source, subBufferWrapper, target, bytesPerLine);
                                source += cycleX;
                                target += bytesPerLine;
                            }

                            // The filtered pass row goes straight to the zlib encoder rather than
                            // through encodeBlock.
                            passRow = ipt.filterRow(passRow, 0);
                            IntRect filteredColumn = new IntRect(0, k1, blockWidth, 1);
                            encoder.visitBytes(new IntRect(0, k1, blockWidth, 1), passRow, filteredColumn.location(), new IntPoint(filteredColumn.right(), filteredColumn.bottom()));
                        }
                    }
                }

                y++;
                i += rectBytesPerLine;
            }

            // Saving the count lets the next partial region continue toward allBytes.
            consumed = cI;
        } else {
            // Here the rectangle covers the whole image, so buffer holds every row at
            // previousBytesPerLine bytes each.
            if ((info.getFlags() & 0xFF) == 1) {
                // interlaced in 7 passes: extract the pixels of each pass and encode them
                for (int pass = 0; pass < 7; pass++) {
                    int fullWidth = lastRect.width();
                    int fullHeight = lastRect.height();
                    int lenX = Subsample.lowBandCeil(fullWidth, pass);
                    int lenY = Subsample.highBandCeil(fullHeight, pass);
                    int stepY = Subsample.highBandStep(pass);
                    int stepX = Subsample.lowBandStep(pass);
                    int row = Subsample.highBandOffset(pass);
                    int column = Subsample.lowBandOffset(pass);
                    int cycleX = bytesPerLine * stepX;
                    int offset0 = bytesPerLine * column;

                    // Holds only the pass's pixels, packed densely: bytesPerLine 3, lenX 2 and
                    // lenY 2 give 12 bytes.
                    byte[] passBuffer = new byte[bytesPerLine * lenX * lenY];
                    int target = 0;
                    while (row < fullHeight) {
                        int source = row * previousBytesPerLine + offset0;
                        int firstColumn = column;
                        for (; column < fullWidth; column += stepX) {
                            System.arraycopy(buffer, source, passBuffer, target, bytesPerLine);
                            target += bytesPerLine;
                            source += cycleX;
                        }
                        row += stepY;
                        // column advanced through the row, so it is reset to the pass's first
                        // column before the next row.
                        column = firstColumn;
                    }
                    // Each pass is encoded as its own block with its own filter, one after another
                    // into the same stream.
                    encodeBlock(lenX, lenY, passBuffer);
                }
                return;
            }

            encodeBlock(rect.width(), rect.height(), buffer);
        }
    }

    @Override
    public void visitBytesWith(IntRect area, byte[] buffer, IntPoint scale, IntPoint offset, ContentState state) {
        throw new NotSupportedException();
    }

    private void encodeBlock(int lenX, int lenY, byte[] buffer) {
        // A new filter per block sizes its rows from the block width and passes the filtered rows
        // to the chunked zlib encoder.
        ScanlineFilter filter = new ScanlineFilter(encoder, info.getRowBytes(lenX), lenY, info.getBytesPerLine(), info.getLayers());

        if ((info.getBitDepth() & 0xFF) < 8) {
            // samples below 8 bits are packed before filtering
            new BitPackEncoder(info, filter).visitBytes(new IntRect(new IntPoint(), new IntSize(lenX, lenY)), buffer, new IntPoint(), new IntPoint(lenX, lenY));
        } else {
            IntRect scratchRect = new IntRect(new IntPoint(), new IntSize(lenX, lenY));
            filter.visitBytes(scratchRect, buffer, new IntPoint(), new IntPoint(lenX, lenY));
        }
    }

    public void finish() {
        // Must run after the last region, or the tail of the compressed data and the last chunk
        // stay buffered.
        encoder.close();
    }

    @Override
    protected final void disposeUnmanaged() {
        // The cache exists only if a partial region was ever received.
        if (pixelCache != null) {
            pixelCache.dispose();
        }

        super.disposeUnmanaged();
    }

}

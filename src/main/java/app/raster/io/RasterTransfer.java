/*
 * Moves rectangles of 32-bit packed colors between a caller and one of three backing stores: an
 * int buffer, a byte buffer that holds each color as four big-endian bytes, or a seekable cache
 * file that is read and written in buffer-sized chunks. Reads go through transfer, which cuts the
 * rectangle into horizontal bands small enough for an int-indexed buffer and passes each band to
 * transferTile. Writes go through store, which follows the same branches in reverse. The int
 * source is tried first, then the byte source, and the cache file only when both are null. Pixel
 * (x, y) is addressed at index y * stride + x, or four times that as a byte offset. Failures come
 * back as TransferError values, or are thrown at once when throwOnError is set.
 */
package app.raster.io;

import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.alloc.MemoryScope;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import app.buffer.proxy.BufferView;
import app.buffer.proxy.ElementBufferProxy;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.flatarray.AbstractFlatArray;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.geometry.util.BigEndianCodec;
import app.geometry.util.BufferUtil;
import app.geometry.util.PaletteCache;
import app.imaging.ByteRectVisitor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImage;
import app.imaging.Renderer;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import xmp.error.XmpRuntimeException;

public final class RasterTransfer {
    /**
     * When true, every TransferError throws from its constructor, so a non-null error is never
     * returned.
     */
    private final boolean throwOnError;
    /**
     * Used only for the bounds check in store.
     */
    private final int columns;
    /**
     * Row width in pixels; every source offset is row * stride + column.
     */
    private final int stride;
    private final ElementBufferProxy<Byte> byteSource;
    private final ElementBufferProxy<Integer> intSource;
    /**
     * Read or written only when both byteSource and intSource are null.
     */
    private final SeekableStream cacheFile;
    /**
     * Optional; when set, transferTile remaps each read color through it before output.
     */
    private final PathSegments palette;
    private final MemoryScope bufferFactory;

    public RasterTransfer(boolean throwOnError, int stride, int columns, ElementBufferProxy<Byte> byteSource, ElementBufferProxy<Integer> intSource, SeekableStream cacheFile, PathSegments palette, MemoryScope bufferFactory) {
        this.throwOnError = throwOnError;
        this.columns = columns;
        this.stride = stride;
        this.byteSource = byteSource;
        this.intSource = intSource;
        this.cacheFile = cacheFile;
        this.palette = palette;
        this.bufferFactory = bufferFactory;
    }

    // Reads a rectangle of packed colors row by row from the cache file.
    private void readTileRows(FlatArray<Integer> targetBuffer, FlatArray<Byte> byteBuffer, int totalRowBytes, int startRow, int startColumn, int itemCount, TransferError[] errorWrapper) {
        // Rounds the buffer size down to a multiple of 4 so each chunk holds whole colors; for
        // example, 10 bytes gives 8, and a buffer under 4 bytes gives 0.
        int aligned = byteBuffer.size() / 4 << 2;
        if (aligned == 0) {
            errorWrapper[0] = new TransferError("The buffer allocated is too small to continue partial loading.", 0, throwOnError);
            return;
        }
        int bufIdx = 0;
        for (int item = 0; item < itemCount; ++item) {
            // Byte position of the tile's first pixel in this row; for example, stride 100,
            // startRow 3, item 1 and startColumn 5 give (4 * 100 + 5) * 4 = 1620.
            long offset = ((long) (startRow + item) * (long) stride + (long) startColumn) << 2;
            int remaining = totalRowBytes;
            int chunk = aligned;
            while (remaining > 0) {
                // chunk is only narrowed and never widened again, which works because every row
                // asks for the same totalRowBytes.
                chunk = MathOps.minInt(remaining, chunk);
                // Seeks before every chunk, because the rows of a partial-width tile are not
                // contiguous in the file.
                cacheFile.seek(offset, 0);
                if (BufferUtil.readInto(cacheFile.getStream(), byteBuffer, 0, chunk) != chunk) {
                    errorWrapper[0] = new TransferError("Cannot read the cached color data. Cannot continue execution.", 1, throwOnError);
                    break;
                }
                offset += (long) chunk;
                remaining -= chunk;
                // bufIdx carries over between rows, so the tile's rows are packed back to back in
                // targetBuffer with no stride gaps.
                for (int srcIdx = 0; srcIdx < chunk; srcIdx += 4) {
                    int packed = BigEndianCodec.readIntFromBuffer(byteBuffer, srcIdx);
                    targetBuffer.set(bufIdx, packed);
                    ++bufIdx;
                }
            }
        }
    }

    // Reads a contiguous run of full-width rows from the cache file.
    private void readTileLinear(FlatArray<Integer> targetBuffer, FlatArray<Byte> byteBuffer, int totalBytes, int startOffset, int stride, TransferError[] errorWrapper) {
        int chunk = byteBuffer.size() / 4 << 2;
        if (chunk == 0) {
            errorWrapper[0] = new TransferError("The buffer allocated is too small to continue partial loading.", 0, throwOnError);
            return;
        }
        // startOffset is a row index and stride is the row width here, so this is the byte
        // position of that row's first pixel.
        long offset = (long) startOffset * (long) stride << 2;
        int destIdx = 0;
        while (totalBytes > 0) {
            // The last chunk shrinks to whatever bytes are left, which stays a multiple of 4
            // because totalBytes is a pixel count times 4.
            chunk = MathOps.minInt(totalBytes, chunk);
            cacheFile.seek(offset, 0);
            if (BufferUtil.readInto(cacheFile.getStream(), byteBuffer, 0, chunk) != chunk) {
                errorWrapper[0] = new TransferError("Cannot read the cached color data. Cannot continue execution.", 1, throwOnError);
                return;
            }
            offset += (long) chunk;
            totalBytes -= chunk;
            for (int srcIdx = 0; srcIdx < chunk; srcIdx += 4) {
                int packed = BigEndianCodec.readIntFromBuffer(byteBuffer, srcIdx);
                targetBuffer.set(destIdx, packed);
                destIdx++;
            }
        }
    }

    /**
     * Writes remainingRows rows of packed colors into the cache file, one row at a time, reading
     * colorsArray as rows laid out back to back.
     */
    private void writeTileRows(int[] sourceArray, FlatArray<Byte> byteBuffer, int totalBytes, int startOffset, int stride, int remainingRows, TransferError[] errorWrapper) {
        int aligned = byteBuffer.size() / 4 << 2;
        if (aligned == 0) {
            errorWrapper[0] = new TransferError("The buffer allocated is too small to continue partial saving.", 0, throwOnError);
            return;
        }
        int srcIdx = 0;
        for (int item = 0; item < remainingRows; ++item) {
            // Here the stride parameter holds the start column and this.stride holds the row
            // width, so this is the byte position of the row's first pixel.
            long offset = ((long) (startOffset + item) * (long) this.stride + (long) stride) << 2;
            int remaining = totalBytes;
            while (remaining > 0) {
                int chunk = MathOps.minInt(remaining, aligned);
                // The byte buffer is filled before the seek and write; srcIdx keeps counting
                // across chunks and rows.
                for (int dst = 0; dst < chunk; dst += 4) {
                    BigEndianCodec.writeIntToBuffer(sourceArray[srcIdx], byteBuffer, dst);
                    srcIdx++;
                }
                cacheFile.seek(offset, 0);
                BufferUtil.writeTo(cacheFile.getStream(), byteBuffer, 0, chunk);
                offset += (long) chunk;
                remaining -= chunk;
            }
        }
    }

    /**
     * Writes full-width rows as one contiguous run starting at row startOffset, chunk by chunk
     * through byteBuffer.
     */
    private void writeTileLinear(int[] sourceArray, FlatArray<Byte> byteBuffer, int totalBytes, int startOffset, int stride, TransferError[] errorWrapper) {
        int aligned = byteBuffer.size() / 4 << 2;
        if (aligned == 0) {
            errorWrapper[0] = new TransferError("The buffer allocated is too small to continue partial saving.", 0, throwOnError);
            return;
        }
        long offset = (long) startOffset * (long) stride << 2;
        int srcIdx = 0;
        while (totalBytes > 0) {
            int chunk = MathOps.minInt(aligned, totalBytes);
            for (int dst = 0; dst < chunk; dst += 4) {
                BigEndianCodec.writeIntToBuffer(sourceArray[srcIdx], byteBuffer, dst);
                srcIdx++;
            }
            cacheFile.seek(offset, 0);
            BufferUtil.writeTo(cacheFile.getStream(), byteBuffer, 0, chunk);
            offset += (long) chunk;
            totalBytes -= chunk;
        }
    }

    /**
     * Fills one int buffer sized to the tile from whichever source is present, optionally remaps
     * the colors through the palette, and then passes the buffer's views to targetWriter. Returns
     * null on success.
     */
    private TransferError transferTile(IntRect tileRect, RowWriter targetWriter) {
        int width = tileRect.width();
        int height = tileRect.height();
        int startX = tileRect.x();
        int endX = tileRect.right();
        int rowOffset = tileRect.y();
        int endY = tileRect.bottom();
        int rows = tileRect.height();
        int columns = tileRect.width();

        // The buffer is disposed in the outer finally on every path, including when an error is
        // returned.
        ElementBufferProxy<Integer> destBuffer = bufferFactory.allocateWithAllocator(int.class, tileRect);
        try {
            FlatArray<Integer> targetBuffer = destBuffer.getDelegate();
            TransferError error = null;

            // A tile spanning the full row width is one contiguous run in every source. endX
            // equals stride in this branch, so rowOffset * endX is the first pixel index.
            if (startX == 0 && endX == stride) {
                ElementBufferProxy<Integer> intSrc = intSource;
                if (intSrc != null) {
                    BufferUtil.copyBuffer(intSrc, rowOffset * endX, targetBuffer, 0, rows * endX);
                } else {
                    int totalElements = rows * endX;
                    if (byteSource != null) {
                        // Each pixel occupies 4 bytes, so the byte index is the pixel index times
                        // 4.
                        int sourceIdx = rowOffset * endX << 2;
                        for (int i = 0; i < totalElements; ++i) {
                            int pixel = BigEndianCodec.readIntFromBuffer(byteSource, sourceIdx);
                            targetBuffer.set(i, pixel);
                            sourceIdx += 4;
                        }
                    } else {
                        // The scratch buffer is sized for the whole band, so readTileLinear
                        // normally finishes in a single chunk.
                        int userBufferSize = totalElements << 2;
                        try {
                            ElementBufferProxy<Byte> byteBufferProxy = bufferFactory.allocateSized(byte.class, userBufferSize);
                            try {
                                FlatArray<Byte> byteBuffer = byteBufferProxy.getDelegate();
                                TransferError[] holder = new TransferError[]{null};
                                readTileLinear(targetBuffer, byteBuffer, userBufferSize, rowOffset, endX, holder);
                                error = holder[0];
                            } finally {
                                if (byteBufferProxy != null) {
                                    byteBufferProxy.dispose();
                                }
                            }
                        } catch (OutOfMemoryError e) {
                            // Retry with a plain array when the managed buffer cannot be used
                            byte[] fallback = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, userBufferSize);
                            FlatArray<Byte> byteBuffer = AbstractFlatArray.wrap(fallback);
                            TransferError[] holder = new TransferError[]{error};
                            readTileLinear(targetBuffer, byteBuffer, userBufferSize, rowOffset, endX, holder);
                            error = holder[0];
                        }
                    }
                }
            } else {
                if (intSource != null) {
                    // Rows of a partial-width tile are stride pixels apart in the source, so each
                    // row is copied separately and packed at columns-sized steps in the target.
                    int sourceIndex = rowOffset * stride + startX;
                    int destIndex = 0;
                    for (int i = 0; i < rows; ++i) {
                        BufferUtil.copyBuffer(intSource, sourceIndex, targetBuffer, destIndex, columns);
                        sourceIndex += stride;
                        destIndex += columns;
                    }
                } else if (byteSource != null) {
                    int destIdx = 0;
                    for (int i1 = 0; i1 < rows; ++i1) {
                        // Byte offset of the row's first tile pixel: (row * stride + startX) * 4.
                        int sourceOffset = (rowOffset + i1) * stride + startX << 2;
                        for (int j = 0; j < columns; ++j) {
                            int pixel = BigEndianCodec.readIntFromBuffer(byteSource, sourceOffset);
                            targetBuffer.set(destIdx, pixel);
                            sourceOffset += 4;
                            destIdx++;
                        }
                    }
                } else {
                    // Scratch space for a single tile row in bytes; readTileRows reuses it for
                    // every row.
                    int totalSize = columns << 2;
                    try {
                        ElementBufferProxy<Byte> fallbackBufferProxy = bufferFactory.allocateSized(byte.class, totalSize);
                        try {
                            FlatArray<Byte> fallbackByteBuffer = fallbackBufferProxy.getDelegate();
                            TransferError[] holder = new TransferError[]{null};
                            readTileRows(targetBuffer, fallbackByteBuffer, totalSize, rowOffset, startX, rows, holder);
                            error = holder[0];
                        } finally {
                            if (fallbackBufferProxy != null) {
                                fallbackBufferProxy.dispose();
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // Retry with a plain array when the managed buffer cannot be used
                        byte[] fallback = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, totalSize);
                        FlatArray<Byte> fallbackByteBuffer = AbstractFlatArray.wrap(fallback);
                        TransferError[] holder = new TransferError[]{error};
                        readTileRows(targetBuffer, fallbackByteBuffer, totalSize, rowOffset, startX, rows, holder);
                        error = holder[0];
                    }
                }
            }

            // Palette remapping and output are skipped when reading failed, and the error is
            // returned as is.
            if (error == null) {
                PathSegments localPalette = palette;
                if (localPalette != null) {
                    PaletteCache colorPalette = new PaletteCache(localPalette);
                    int elementCount = targetBuffer.size();
                    for (int idx = 0; idx < elementCount; ++idx) {
                        Integer currentColor = targetBuffer.get(idx);
                        // Looks up the position of each color in the palette cache and replaces
                        // the color with the palette's end value at that position.
                        targetBuffer.set(idx, localPalette.getEnd(colorPalette.indexOf(currentColor)));
                    }
                }
                // Each view carries its area, its backing int array, an offset and its lower-right
                // corner, and these are passed to the writer as one call per view.
                Enumerator viewIterator = destBuffer.viewAll(true).enumerator();
                try {
                    while (viewIterator.hasNext()) {
                        BufferView bufferView = (BufferView) viewIterator.next();
                        targetWriter.writeRows(
                                bufferView.tracker.getArea(),
                                bufferView.getIntArray(),
                                bufferView.tracker.getOffset(),
                                new IntPoint(bufferView.tracker.right(), bufferView.tracker.bottom())
                        );
                    }
                } finally {
                    // The enumerator is disposed only when it is a Disposable2.
                    if (ValueConverter.isIteratorOf(viewIterator, Disposable2.class)) {
                        viewIterator.dispose();
                    }
                }
            }
            return error;
        } finally {
            if (destBuffer != null) {
                destBuffer.dispose();
            }
        }
    }

    /**
     * Reads transferRect into targetWriter band by band and stops at the first band that returns
     * an error. Returns that error, or null.
     */
    public final TransferError transfer(IntRect transferRect, RowWriter targetWriter) {
        int pixelCount = transferRect.width() * transferRect.height();
        // Computed as a long because the int pixelCount can overflow and turn negative.
        long remainingBytes = (long) transferRect.width() * transferRect.height() << 2;
        int splits = MathOps.minInt(4, transferRect.height());
        int dataHeight = transferRect.height();
        int dataWidth = transferRect.width();
        GrowableList<IntRect> allRects = new GrowableList<>();
        int currentIndex = 0;
        int heightPerChunk = dataHeight;
        boolean splitNeeded = false;
        // Split into more horizontal bands until one band fits into an int-indexed buffer
        while (pixelCount < 0 || remainingBytes > Integer.MAX_VALUE) {
            // Splits double, capped at the row count. For example, 50000 x 20000 needs 4e9 bytes,
            // so splits goes from 4 to 8, and 2500-row bands of 5e8 bytes fit.
            splits = MathOps.minInt(splits << 1, dataHeight);
            heightPerChunk = dataHeight / splits;
            pixelCount = dataWidth * heightPerChunk;
            remainingBytes = (long) dataWidth * heightPerChunk << 2;
            splitNeeded = true;
        }

        if (splitNeeded) {
            for (; currentIndex < splits; currentIndex++) {
                allRects.add(new IntRect(
                        transferRect.left(),
                        transferRect.top() + currentIndex * heightPerChunk,
                        dataWidth, heightPerChunk
                ));
            }
            // Integer division can leave rows over; for example, a height of 10 with 8 splits
            // gives 8 one-row bands plus a final band of 2 rows.
            int currentRowOffset = heightPerChunk * splits;
            int currentHeight = dataHeight - currentRowOffset;
            if (currentHeight > 0) {
                allRects.add(new IntRect(
                        transferRect.left(),
                        transferRect.top() + currentRowOffset,
                        dataWidth, currentHeight
                ));
            }
        } else {
            allRects.add(transferRect.copy());
        }

        Enumerator rectIterator = allRects.enumerator();
        TransferError error = null;
        try {
            while (rectIterator.hasNext()) {
                // Bands are processed top to bottom, so earlier bands have already been written
                // when a later one fails.
                error = transferTile((IntRect) rectIterator.next(), targetWriter);
                if (error != null) {
                    break;
                }
            }
        } catch (Throwable e) {
            // On an exception the enumerator is disposed only if it is a Disposable2; on normal
            // exit it is always disposed.
            if (rectIterator instanceof Disposable2) {
                rectIterator.dispose();
            }
            throw e;
        }
        rectIterator.dispose();
        return error;
    }

    /**
     * Writes colorsArray into the region given by transferRect after checking the bounds. Here
     * rect holds the region's width and byteBuffer holds its row count; colorsArray is read as
     * packed rows.
     */
    @SuppressWarnings("unchecked")
    public final TransferError store(IntRect transferRect, int[] colorsArray) {
        // Validates the region against the array and the image size, and the checked bounds drive
        // every offset below.
        IntRect checkedBounds = RasterImage.checkPixelBuffer(transferRect, colorsArray, stride, columns);
        int startX = checkedBounds.x();
        int endX = checkedBounds.right();
        int rowOffset = checkedBounds.y();
        int rect = checkedBounds.width();
        int byteBuffer = checkedBounds.height();
        FlatArray<Integer> intBuffer = AbstractFlatArray.wrap(colorsArray);
        TransferError writable = null;
        // Full-width regions are written as one contiguous run, just as in transferTile.
        if (startX == 0 && endX == stride) {
            ElementBufferProxy<Integer> intBuf = intSource;
            if (intBuf != null) {
                BufferUtil.copyBuffer(intBuffer, 0, intBuf, rowOffset * endX, byteBuffer * endX);
            } else {
                ElementBufferProxy<Byte> byteBuf = byteSource;
                int totalElements = byteBuffer * endX;
                if (byteBuf != null) {
                    int sourceIdx = rowOffset * endX << 2;
                    for (int j = 0; j < totalElements; ++j) {
                        // Each color is stored as 4 big-endian bytes at its pixel index times 4.
                        BigEndianCodec.writeIntToBuffer(
                                colorsArray[j],
                                byteSource,
                                sourceIdx
                        );
                        sourceIdx += 4;
                    }
                } else {
                    // Scratch buffer covering the whole region, used for staging before each file
                    // write.
                    int sizeBytes = totalElements << 2;
                    try {
                        ElementBufferProxy<Byte> byteBufferProxy1 = bufferFactory.allocateSized(byte.class, sizeBytes);
                        try {
                            TransferError[] holder = new TransferError[]{null};
                            writeTileLinear(colorsArray, byteBufferProxy1.getDelegate(), sizeBytes, rowOffset, endX, holder);
                            writable = holder[0];
                        } finally {
                            if (byteBufferProxy1 != null) {
                                byteBufferProxy1.dispose();
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // Retry with a plain array when the managed buffer cannot be used
                        byte[] fb = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, sizeBytes);
                        FlatArray<Byte> fbBuffer = AbstractFlatArray.wrap(fb);
                        TransferError[] holder = new TransferError[]{writable};
                        writeTileLinear(colorsArray, fbBuffer, sizeBytes, rowOffset, endX, holder);
                        writable = holder[0];
                    }
                }
            }
        } else {
            int destBufferSize;
            if (intSource != null) {
                int sourceIndex = rowOffset * stride + startX;
                int destIndex = 0;
                for (int i = 0; i < byteBuffer; ++i) {
                    // Copies one region row into the source at stride-spaced offsets while
                    // advancing through the packed colors by the width.
                    BufferUtil.copyBuffer(intBuffer, destIndex, intSource, sourceIndex, rect);
                    sourceIndex += stride;
                    destIndex += rect;
                }
            } else {
                if (byteSource != null) {
                    int idx = 0;
                    for (int i1 = 0; i1 < byteBuffer; ++i1) {
                        int sourceOffset = (rowOffset + i1) * stride + startX << 2;
                        for (int j = 0; j < rect; ++j) {
                            BigEndianCodec.writeIntToBuffer(
                                    colorsArray[idx],
                                    byteSource,
                                    sourceOffset
                            );
                            sourceOffset += 4;
                            idx++;
                        }
                    }
                } else {
                    // One row of the region in bytes; writeTileRows reuses it for every row and
                    // receives startX as its column offset.
                    destBufferSize = rect << 2;
                    try {
                        ElementBufferProxy<Byte> dsBuf = bufferFactory.allocateSized(byte.class, destBufferSize);
                        try {
                            TransferError[] holder = new TransferError[]{null};
                            writeTileRows(colorsArray, dsBuf.getDelegate(), destBufferSize, rowOffset, startX, byteBuffer, holder);
                            writable = holder[0];
                        } finally {
                            if (dsBuf != null) {
                                dsBuf.dispose();
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // Retry with a plain array when the managed buffer cannot be used
                        byte[] fb = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, destBufferSize);
                        FlatArray<Byte> fbBuf = AbstractFlatArray.wrap(fb);
                        TransferError[] holder = new TransferError[]{writable};
                        writeTileRows(colorsArray, fbBuf, destBufferSize, rowOffset, startX, byteBuffer, holder);
                        writable = holder[0];
                    }
                }
            }
        }

        return writable;
    }

    /**
     * Exposes transfer as a Renderer so that rendering pipelines can pull pixels from this object.
     */
    public final Renderer asSink() {
        return new TransferSink(this);
    }


    /**
     * Renderer adapter that supports only render; every other member throws NotSupportedException.
     */
    static final class TransferSink implements Renderer {
        private final RasterTransfer owner;

        public TransferSink(RasterTransfer owner) {
            this.owner = owner;
        }

        @Override
        public final RenderSettings getOptions() {
            throw new NotSupportedException();
        }

        @Override
        public final boolean isReady() {
            throw new NotSupportedException();
        }

        @Override
        public final void process(IntRect area, RenderSettings options, ByteRectVisitor drawFunc) {
            throw new NotSupportedException();
        }

        @Override
        public final void render(IntRect area, RowWriter rowWriterCallback) {
            // Raises any returned error, so a failed transfer always ends in an exception here.
            TransferError error = owner.transfer(area, rowWriterCallback);
            if (error != null) {
                error.raise();
            }
        }
    }

    /**
     * Failure from a transfer step. Kind 1 means the cache file could not be read, and kind 0
     * means the scratch buffer was too small.
     */
    public static class TransferError {
        private final String message;
        private final int kind;

        public TransferError(String message, int kind, boolean throwOnError) {
            this.message = message;
            this.kind = kind;
            // Throws from the constructor, so with throwOnError set, callers never receive an
            // instance.
            if (throwOnError) {
                raise();
            }
        }

        public void raise() {
            // Kind 1 becomes an XmpRuntimeException; any other kind becomes an OutOfMemoryError.
            if (kind == 1) {
                throw new XmpRuntimeException(message);
            }
            throw new OutOfMemoryError(message);
        }
    }
}

/*
 * Reads uncompressed bytes for one channel over a span of the image, from point prev to point
 * next, into the caller's buffer.
 */
package a.a.a.x5.b.a.layout;

import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.MathOps;
import app.psd.PsdHeader;
import app.io.files.Stream;
import app.psd.stream.ScratchStreamSource;

public final class RawTileReader extends AbstractPsdDecoder {

    private final long rowBytes;

    public RawTileReader(SeekableStream container, long offset, PsdHeader header, PixelRowCopier pixelRowCopier, ScratchStreamSource source, ScratchStreamSource secondarySource, ContentState state) {
        super(container, offset, header, pixelRowCopier, source, secondarySource, state);
        // Size in bytes of one channel plane, used to jump to the plane of channelIndex.
        rowBytes = getBytesPerSample() * getHeader().getHeight();
    }

    @Override
    protected final void decodeRow(IntPoint prev, IntPoint next, int channelIndex, byte[] outputBuffer, int bufferLength, int[] bufferOffsets, int[] bufferCapacities) {
        synchronized (getContainer().getSyncRoot()) {
            // Byte offset of prev within the plane: the column's bit position divided by 8, plus
            // whole rows. Example: depth 8, prev (10, 3) and bytes per sample 100 give 10 + 300 =
            // 310.
            long rowStart = prev.getX() * getHeader().getBitDepth() / 8 + getBytesPerSample() * prev.getY();
            // When next.x equals the width, the span runs to the start of row next.y. Otherwise it
            // ends, inclusively, at the byte holding the last bit of column next.x - 1 in row
            // next.y - 1.
            int rowLength = (int) (next.getX() == getHeader().getWidth() ? getBytesPerSample() * next.getY() - rowStart : ((next.getX() - 1) * getHeader().getBitDepth() + getHeader().getBitDepth() - 1) / 8 + getBytesPerSample() * (next.getY() - 1) - rowStart + 1L);
            rowLength = MathOps.minInt(rowLength, bufferLength);
            Stream container = getContainer().getStream();
            container.seek(getOffset() + rowStart + (long) channelIndex * rowBytes, 0);
            // Reports the number of bytes actually read, which can be fewer than rowLength.
            bufferCapacities[0] = getContainer().read(outputBuffer, 0, rowLength);
            bufferOffsets[0] = 0;
        }
    }
}

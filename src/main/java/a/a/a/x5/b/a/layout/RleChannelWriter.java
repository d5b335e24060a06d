/*
 * Compresses every channel plane with its own RleEncoder, which writes into a row-count sink and a
 * data sink. Once the last byte of all planes has arrived, it writes the row-count tables of all
 * channels followed by the data of all channels, starting at the offset, which is the PSD RLE
 * layout. setup, called from allocateBuffer, creates the encoders and sinks. releaseResources
 * disposes them, and getDataEnd reports where the written output ends.
 */
package a.a.a.x5.b.a.layout;

import app.error.ApplicationException;
import app.imaging.ByteSink;
import app.imaging.DisposableBase;
import app.imaging.SeekableStream;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import app.debug.Log2;
import app.geometry.util.BufferAllocator;
import app.psd.PsdHeader;

public final class RleChannelWriter extends ChannelWriter {

    private RleEncoder[] channels;
    private int remaining;
    /**
     * Stream position after the final copy. It stays 0 until every plane has been encoded.
     */
    private long resultSize;

    public RleChannelWriter(SeekableStream container, long offset, PsdHeader header, RowDecoder writer) {
        super(container, offset, header, writer);
        // Total uncompressed bytes expected across all channel planes. writeRow counts it down to
        // zero.
        remaining = getBytesPerSample() * header.getHeight() * header.getChannels();
    }

    /**
     * Returns two sinks through one-element arrays. It tries a heap array first and falls back to
     * a stream from BufferAllocator when the heap array runs out of memory. If either step fails,
     * any sink already created is disposed before the error is rethrown.
     */
    public static void allocateBuffers(int refSize, int dataSize, Sink[] out0, Sink[] out1) {
        out1[0] = null;
        out0[0] = null;
        try {

            // heap arrays are preferred, a stream-backed buffer is the fallback
            try {
                out0[0] = new ArraySink(new byte[refSize]);
            } catch (OutOfMemoryError e) {
            }

            if (out0[0] == null) {
                try {
                    out0[0] = new StreamSink(BufferAllocator.allocate(refSize));
                } catch (OutOfMemoryError e) {
                    throw new ApplicationException("Fatal error. Cannot allocate data buffer to continue execution", e);
                }
            }

            try {
                out1[0] = new ArraySink(new byte[dataSize]);
            } catch (OutOfMemoryError e) {
            }

            if (out1[0] == null) {
                try {
                    out1[0] = new StreamSink(BufferAllocator.allocate(dataSize));
                } catch (OutOfMemoryError e) {
                    throw new ApplicationException("Fatal error. Cannot allocate data buffer to continue execution", e);
                }
            }
        } catch (Throwable e) {
            if (out0[0] != null) {
                out0[0].dispose();
            }
            if (out1[0] != null) {
                out1[0].dispose();
            }
            throw e;
        }
    }

    @Override
    public final long getDataEnd() {
        return resultSize;
    }

    @Override
    protected final void writeRow(int channel, long position, byte[] buffer, int length) {

        SeekableStream container = getContainer();
        synchronized (container.getSyncRoot()) {

            RleEncoder rleEncoder = channels[channel];
            // Encodes this buffer into the channel's own sinks, so channels can arrive in any
            // order.
            rleEncoder.write(buffer, 0, length);

            // once every channel is encoded, all row counts are written, then all data
            if ((remaining -= length) == 0) {
                // Output starts at the offset, with all channels' row-count tables before any
                // compressed data.
                container.seek(getOffset(), 0);
                int nc = getHeader().getChannels();
                for (int k = 0; k < nc; k++) {
                    Sink rowCounts = (Sink) channels[k].getRowCountsSink();
                    rowCounts.copyTo(container);
                }
                for (int k = 0; k < nc; k++) {
                    Sink rleData = (Sink) channels[k].getDataSink();
                    rleData.copyTo(container);
                }
                resultSize = container.getPosition();
            }
        }
    }

    @Override
    protected final void releaseResources() {
        for (int k = 0; k < getHeader().getChannels(); k++) {
            // Each sink is disposed in its own try block, so one failure is logged and does not
            // stop the rest from being released.
            try {
                ((Disposable2) channels[k].getDataSink()).dispose();
            } catch (RuntimeException e) {
                Log2.logLine(StringUtils2.concatStrings("Exception on ImageRleDataWriter.ReleaseManagedResources: ", e.toString()));
            }
            try {
                ((Disposable2) channels[k].getRowCountsSink()).dispose();
            } catch (RuntimeException e) {
                Log2.logLine(StringUtils2.concatStrings("Exception on ImageRleDataWriter.ReleaseManagedResources: ", e.toString()));
            }
        }
        super.releaseResources();
    }

    @Override
    protected final void setup() {
        PsdHeader header = getHeader();
        int height = header.getHeight();
        int scanlineSize = RleEncoder.computeBufferSize(getBytesPerSample(), height);
        // Two bytes of row count per row, doubled to four for version 2. Example: height 100 gives
        // 200, or 400 for version 2.
        int refBufferSize = height << 1;
        if (getHeader().getVersion() == 2) {
            refBufferSize <<= 1;
        }
        short channelCount = header.getChannels();
        channels = new RleEncoder[channelCount];
        for (int i = 0; i < channelCount; i++) {
            Sink countsSink;
            Sink dataSink;
            {
                Sink[] out0 = new Sink[]{null};
                Sink[] out1 = new Sink[]{null};
                allocateBuffers(refBufferSize, scanlineSize, out0, out1);
                countsSink = out0[0];
                dataSink = out1[0];
            }
            RleEncoder rleEncoder = new RleEncoder(scanlineSize, getBytesPerSample(), getHeader().getHeight(), getHeader().getHeight(), dataSink, countsSink, getHeader().getVersion() == 2);
            channels[i] = rleEncoder;
        }
    }

    public static abstract class Sink extends DisposableBase implements ByteSink {
        public abstract void copyTo(SeekableStream c);
    }

    /**
     * Heap-backed sink. count records the bytes filled, so copyTo writes only that part. Writing
     * past the array's capacity fails in arraycopy.
     */
    static final class ArraySink extends Sink {

        private final byte[] data;
        private int count;

        ArraySink(byte[] dataRef) {
            data = dataRef;
        }

        @Override
        public final void copyTo(SeekableStream container) {
            container.write(data, 0, count);
        }

        @Override
        public final void writeBytes(byte[] buffer, int length) {
            System.arraycopy(buffer, 0, data, count, length);
            count += length;
        }
    }

    static final class StreamSink extends Sink {

        private final SeekableStream sinkRef;
        private long written;

        StreamSink(SeekableStream dataRef) {
            sinkRef = dataRef;
        }

        @Override
        public final void copyTo(SeekableStream container) {
            // Rewinds to the start, then copies exactly the bytes that were written.
            sinkRef.rewind();
            sinkRef.copyTo(container, written);
        }

        @Override
        public final void writeBytes(byte[] buffer, int length) {
            sinkRef.write(buffer, 0, length);
            written += length;
        }

        @Override
        protected final void disposeUnmanaged() {
            sinkRef.dispose();
            super.disposeUnmanaged();
        }
    }
}

/*
 * Buffers packed pixel samples for a planar layout, in which each channel occupies its own plane
 * of lineStride bytes, and passes each filled byte run to the subclass's writeRow along with the
 * stream position it belongs at. allocateBuffer has to run before writeRows, because it creates
 * the buffer and then calls the setup hook. writeRows packs samples at bit granularity, flushes
 * whenever the buffer fills, and advances the shared position after every channel has been
 * handled. When a color mode takes a single pass, flushBuffer copies that one buffer into every
 * channel plane.
 */
package a.a.a.x5.b.a.layout;

import xmp.error.XmpBadValueException;
import xmp.error.XmpBaseException;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.Disposer;
import a.a.a.x5.b.a.array.MathOps;
import app.psd.PsdHeader;
import app.threadflag.ThreadFlag;

public abstract class ChannelWriter extends AbstractPsdReader implements PsdRowReader {

    private final RowDecoder rowWriter;
    /**
     * Distance in bytes between the starts of consecutive channel planes: bytes per sample times
     * image height.
     */
    private final long lineStride;
    /**
     * Start position of the next write within channel plane 0. Each channel's position is this
     * value plus lineStride times the channel index.
     */
    private long position;
    private boolean disposed;
    private byte[] buffer;
    private int bufferLimit;
    /**
     * Count of whole bytes already filled in buffer. It can stay non-zero between writeRows calls
     * when a partial region is held back.
     */
    private int bufferPos;
    /**
     * True only for 1-bit images whose width is not a multiple of 8. Each row then ends on a byte
     * boundary and leaves unused bits at its end.
     */
    private final boolean bytePadded;
    private final int channelCount;

    ChannelWriter(SeekableStream container, long offset, PsdHeader header, RowDecoder writer) {
        super(container, offset, header);
        rowWriter = writer;
        lineStride = getBytesPerSample() * header.getHeight();
        position = getOffset();
        bytePadded = (header.getBitDepth() == 1 && header.getWidth() % 8 != 0);
        // Color modes 3 and 4 receive every channel in one writeRows call. Any other mode is
        // written in a single pass that is then copied to all planes.
        if (getHeader().getColorMode() == 3 || getHeader().getColorMode() == 4) {
            channelCount = getHeader().getChannels();
        } else {
            channelCount = 1;
        }
    }

    private void flushBuffer(int channelIndex, long position) {
        // with a single pass the same buffer is written to every channel plane
        if (channelCount == 1) {
            for (int k = 0; k < getHeader().getChannels(); k++) {
                writeRow(k, position + lineStride * k, buffer, bufferPos);
            }
        } else {
            writeRow(channelIndex, position, buffer, bufferPos);
        }
    }

    @Override
    public void writeRows(IntRect rect, int[] sampleBuffer, IntPoint prev, IntPoint next) {
        int w = rect.width();
        int px = rect.x();
        int bbp = getHeader().getBitDepth();
        int width = getHeader().getWidth();

        int totalBytesTransferred = 0;
        int scanlineSize = sampleBuffer.length;

        ThreadFlag threadFlag = ThreadFlag.forCurrentThread();

        for (int k = 0; k < channelCount; k++) {

            if (threadFlag.isSet()) {
                throw new XmpBadValueException("The operation has been interrupted.");
            }

            long position = this.position + lineStride * k;

            for (int i = 0; i < scanlineSize; ) {

                if (threadFlag.isSet()) {
                    throw new XmpBadValueException("The operation has been interrupted.");
                }

                // Image column of sample i. Samples run row-wise through rect, so the index wraps
                // every w samples and is offset by the rect's x.
                int x = i % w + px;

                // Bit offset of this sample inside its byte. Example: bit depth 1 and x 13 give 13
                // % 8 = 5.
                int p = x * bbp % 8;

                // Number of whole samples that fit in the free bytes after the first p bits are
                // skipped. Example: 4 free bytes, p 5 and depth 1 give (32 - 5) / 1 = 27.
                int itemsCapacity = (8 * (bufferLimit - bufferPos) - p) / bbp;

                if (bytePadded) {
                    // Stops at the end of the image row so that the padding byte can be skipped
                    // separately.
                    itemsCapacity = MathOps.minInt(itemsCapacity, width - x);
                }

                int itemsCount = MathOps.minInt(itemsCapacity, scanlineSize - i);

                rowWriter.decode(k, sampleBuffer, i, itemsCount, buffer, bufferPos, p);
                i += itemsCount;
                // Only completed bytes are counted, and a partly filled last byte is kept for the
                // next sample. Example: depth 16, p 0 and 3 samples give 48 / 8 = 6 bytes.
                bufferPos += (p + itemsCount * bbp) / 8;
                if (bytePadded && x + itemsCount == width) {
                    // Skips the partial byte that finishes a padded row, so the next row starts on
                    // a fresh byte.
                    bufferPos++;
                }

                if (bufferPos == bufferLimit) {
                    flushBuffer(k, position);
                    totalBytesTransferred += bufferPos;
                    // This updates the local per-channel position, not the field.
                    position += bufferPos;
                    bufferPos = 0;
                }
            }

            if (bufferPos > 0) {
                // With a single pass, leftover bytes are held back until next reaches the
                // bottom-right end (width, height), so that later calls append to them.
                // Multi-channel passes always flush.
                if (channelCount > 1 || (next.getX() == width && next.getY() == getHeader().getHeight())) {
                    flushBuffer(k, position);
                    totalBytesTransferred += bufferPos;
                    bufferPos = 0;
                }
            }
        }

        // Advances the shared field by the average bytes written per channel, which equals the
        // per-plane advance when each channel wrote the same amount.
        position += totalBytesTransferred / channelCount;
    }

    @Override
    public final void allocateBuffer() {
        int byteCount = getBytesPerSample() * getHeader().getHeight();
        // The allocator can return fewer bytes than requested, so bufferLimit is taken from the
        // actual array length.
        buffer = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, byteCount);
        bufferLimit = buffer.length;

        if (getHeader().getBitDepth() > 8) {
            int factor = getHeader().getBitDepth() / 8;
            // Rounds the limit down to a whole number of sample bytes so that no multi-byte sample
            // is split across flushes. Example: 16-bit samples and length 1001 give 1000.
            bufferLimit = buffer.length / factor * factor;
            if (bufferLimit == 0) {
                throw new XmpBaseException("Too small bytes allocated. Cannot continue execution.");
            }
        }
        setup();
    }

    @Override
    public void dispose() {
        // releaseResources runs at most once. disposed is set even if it throws.
        if (!disposed) {
            try {
                releaseResources();
            } finally {
                disposed = true;
            }
        }
        Disposer.suppressFinalize(this);
    }

    protected void setup() {
    }

    protected void releaseResources() {
    }

    protected abstract void writeRow(int channelIndex, long position, byte[] buffer, int length);
}

/*
 * Connects a CryptoTransform to a SeekableStream in one of two directions. When writing, each
 * write passes its bytes through update and writes out whatever comes back, and flushFinalBlock,
 * or close if it was not called, appends the output of doFinal exactly once. When reading, the
 * first read pulls every byte from the current position to the end, runs update and doFinal over
 * them and keeps the result, and each read then copies the next slice from it. close always
 * disposes the transform and closes the underlying stream.
 */
package app.pdf.core.engine.system.util.security.crypto;

import app.io4.SeekableStream;

/**
 * Runs a CryptoTransform over a stream. Mode 1 writes: bytes written are transformed into the
 * stream, and flushFinalBlock writes the last block. Mode 0 reads: the first read transforms the
 * whole rest of the stream, later reads hand out what is left.
 */
public class CryptoStream {
    private final SeekableStream stream;
    private final CryptoTransform transform;
    private final int mode;
    /**
     * Guards doFinal: a second flushFinalBlock throws, and close skips the final block once this
     * is set.
     */
    private boolean finalBlockDone;
    private byte[] result;
    private int resultPosition;

    public CryptoStream(final SeekableStream stream, final CryptoTransform transform, final int mode) {
        this.stream = stream;
        this.transform = transform;
        this.mode = mode;
    }

    public void write(final byte[] buffer, final int offset, final int count) {
        final byte[] out = transform.update(buffer, offset, count);
        stream.write(out, 0, out.length);
    }

    public void flushFinalBlock() {
        if (finalBlockDone) {
            throw new IllegalStateException("FlushFinalBlock() method was called twice on a CryptoStream.");
        }
        finalBlockDone = true;
        final byte[] out = transform.doFinal();
        stream.write(out, 0, out.length);
    }

    public int read(final byte[] buffer, final int offset, final int count) {
        if (result == null) {
            // Reads from the stream's current position, not from its start, so the caller must
            // position the stream before the first read.
            final byte[] input = new byte[(int) (stream.getLength() - stream.getPosition())];
            stream.readFully(input, 0, input.length);
            final byte[] head = transform.update(input, 0, input.length);
            final byte[] tail = transform.doFinal();
            result = new byte[head.length + tail.length];
            System.arraycopy(head, 0, result, 0, head.length);
            System.arraycopy(tail, 0, result, head.length, tail.length);
        }
        // Once the result is used up this returns 0, never -1; e.g. 20 result bytes read 16 at a
        // time give 16, then 4, then 0.
        final int n = Math.min(count, result.length - resultPosition);
        System.arraycopy(result, resultPosition, buffer, offset, n);
        resultPosition += n;
        return n;
    }

    /** Closing a writing stream writes the last block if flushFinalBlock was not called. */
    public void close() {
        if (mode == 1 && !finalBlockDone) {
            flushFinalBlock();
        }
        transform.dispose();
        stream.close();
    }
}

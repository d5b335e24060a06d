/*
 * Wraps a Stream with java.util.zip raw deflate. A compressing instance takes write calls and must
 * end with finish, which flushes the tail and releases the Deflater. A decompressing instance is
 * read with readInto. Only the side chosen by mode is created, so each instance works in one
 * direction.
 */
package a.a.a.x5.b.a.render2;

import app.convert.EncodingException;
import app.io.files.Stream;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Raw deflate (no zlib header) over a stream: mode 0 compresses what is written into the stream,
 * mode 1 decompresses what is read from it.
 */
final class CompressorDeflate {

    private final Stream stream;
    private final Deflater deflater;
    private final Inflater inflater;
    /**
     * One scratch buffer for compressed bytes in both directions, moved 8192 bytes at a time.
     */
    private final byte[] chunk = new byte[8192];

    /**
     * @param leaveOpen whether the stream stays open after finish; the stream is never closed here
     */
    CompressorDeflate(Stream stream, int mode, boolean leaveOpen) {
        this.stream = stream;
        // The true argument selects raw deflate, without the zlib header and checksum, on both
        // sides.
        this.deflater = mode == 0 ? new Deflater(Deflater.DEFAULT_COMPRESSION, true) : null;
        this.inflater = mode == 0 ? null : new Inflater(true);
    }

    /** Compresses the bytes into the stream. */
    void write(byte[] data, int offset, int count) {
        deflater.setInput(data, offset, count);
        // needsInput turns true once all of data has been taken in, so the loop drains output one
        // chunk at a time until then; output still held inside the deflater is written by finish.
        while (!deflater.needsInput()) {
            int n = deflater.deflate(chunk);
            stream.writeBlock(chunk, 0, n);
        }
    }

    /** Writes the rest of the compressed data. */
    void finish() {
        // The finished check makes a second finish call do nothing.
        if (deflater == null || deflater.finished()) {
            return;
        }
        deflater.finish();
        while (!deflater.finished()) {
            int n = deflater.deflate(chunk);
            stream.writeBlock(chunk, 0, n);
        }
        deflater.end();
    }

    /** Decompresses up to count bytes; returns how many were produced. */
    long readInto(byte[] buffer, int offset, int count) {
        int done = 0;
        try {
            // Stops when count bytes have been produced, the compressed data has ended, or the
            // stream gives no more input. Example: asking for 100 bytes with only 40 left returns
            // 40, and the next call returns 0.
            while (done < count && !inflater.finished()) {
                if (inflater.needsInput()) {
                    int n = stream.read(chunk, 0, chunk.length);
                    if (n <= 0) {
                        break;
                    }
                    inflater.setInput(chunk, 0, n);
                }
                done += inflater.inflate(buffer, offset + done, count - done);
            }
        } catch (DataFormatException e) {
            // Corrupt input surfaces as an EncodingException carrying the zip library's message.
            throw new EncodingException(e.getMessage());
        }
        return done;
    }
}

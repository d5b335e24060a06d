/*
 * Compresses every buffer it is visited with into one zlib stream, and a ChunkedStream cuts that
 * output into chunks on the given big-endian stream. Calls to visitBytes append data in call
 * order, and close must follow the last one to write the final compressed bytes and the last
 * chunk.
 */
package app.png.encode;

import app.convert.UnsupportedFormatException;
import j2k.header.BigEndianStream;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;

public class ChunkedEncoder implements ByteRectVisitor {

    private final ZlibWriter encoder;
    private final ChunkedStream chunkedStream;

    public ChunkedEncoder(BigEndianStream baseStream, int bytesPerLine) {
        chunkedStream = new ChunkedStream(baseStream);
        encoder = new ZlibWriter(chunkedStream);
    }

    @Override
    public void visitBytes(IntRect area, byte[] buffer, IntPoint scale, IntPoint offset) {
        // The area, scale and offset are ignored; only the buffer's bytes are compressed.
        encoder.writeBlock(buffer, 0, buffer.length);
    }

    @Override
    public void visitBytesWith(IntRect area, byte[] buffer, IntPoint scale, IntPoint offset, ContentState state) {
        throw new UnsupportedFormatException();
    }

    public void close() {
        // Disposing the writer first drains the deflater's trailing output into the chunk buffer,
        // so the flush that follows writes it as the last chunk.
        encoder.dispose();
        chunkedStream.flush();
        chunkedStream.dispose();
    }

    /**
     * zlib compression (RFC 1950: header, deflate body, Adler-32) of everything written, into
     * the chunk stream; dispose writes the rest and the checksum but leaves the stream open.
     */
    private static final class ZlibWriter {
        private final ChunkedStream target;
        private final java.util.zip.Deflater deflater = new java.util.zip.Deflater(java.util.zip.Deflater.DEFAULT_COMPRESSION, false);
        private final byte[] output = new byte[8192];

        ZlibWriter(ChunkedStream target) {
            this.target = target;
        }

        void writeBlock(byte[] data, int offset, int count) {
            deflater.setInput(data, offset, count);
            // The deflater keeps input until needsInput reports all of it consumed, and some
            // output may stay inside it until finish is called.
            while (!deflater.needsInput()) {
                int n = deflater.deflate(output);
                if (n > 0) {
                    target.writeBlock(output, 0, n);
                }
            }
        }

        void dispose() {
            deflater.finish();
            while (!deflater.finished()) {
                int n = deflater.deflate(output);
                if (n > 0) {
                    target.writeBlock(output, 0, n);
                }
            }
            deflater.end();
        }
    }
}

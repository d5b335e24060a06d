package app.png.encode;

import app.media.graphics.engine.formats.shared.compression.CompressorLzw;
import app.convert.UnsupportedFormatException;
import j2k.header.BigEndianStream;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;

/**
 * Compresses the visited bytes and writes the result as chunks through ChunkedStream.
 */
public class ChunkedEncoder implements ByteRectVisitor {

    private final CompressorLzw encoder;
    private final ChunkedStream chunkedStream;

    public ChunkedEncoder(BigEndianStream baseStream, int bytesPerLine) {
        chunkedStream = new ChunkedStream(baseStream);
        encoder = new CompressorLzw(chunkedStream, 0, bytesPerLine, true);
    }

    @Override
    public void visitBytes(IntRect area, byte[] buffer, IntPoint scale, IntPoint offset) {
        // The whole buffer is compressed; area, scale and offset are ignored.
        encoder.writeBlock(buffer, 0, buffer.length);
    }

    @Override
    public void visitBytesWith(IntRect area, byte[] buffer, IntPoint scale, IntPoint offset, ContentState state) {
        throw new UnsupportedFormatException();
    }

    /**
     * The compressor is disposed before the flush, so anything it writes on disposal lands in the
     * final chunk.
     */
    public void close() {
        encoder.dispose();
        chunkedStream.flush();
        chunkedStream.dispose();
    }

}

/*
 * Wraps a stream as a seekable stream and adds a two-byte big-endian write, used for segment
 * lengths.
 */
package app.codec.image;

import app.imaging.SeekableStream;
import app.io.files.Stream;

public class MarkerStream extends SeekableStream {
    public MarkerStream(Stream baseStream) {
        super(baseStream);
    }

    public MarkerStream(Stream baseStream, boolean ownBaseStream) {
        super(baseStream, ownBaseStream);
    }

    /**
     * Writes the high byte first, so 0x1234 gives 0x12 then 0x34; bits above 16 are dropped by the
     * byte casts.
     */
    public void writeUInt16(int value) {
        checkNotDisposed();
        getStream().writeByte((byte) (value >> 8));
        getStream().writeByte((byte) (value & 0xFF));
    }
}

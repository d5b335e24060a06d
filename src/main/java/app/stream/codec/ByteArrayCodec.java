package app.stream.codec;

import app.imaging.SeekableStream;
import app.io.files.Stream;

/**
 * A codec that works with byte arrays.
 */
public interface ByteArrayCodec {
    /**
     * Writing takes any Stream, but reading needs a SeekableStream.
     */
    void write(byte[] data, Stream stream);

    byte[] read(SeekableStream stream);
}

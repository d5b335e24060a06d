package app.chunks;

import a.a.a.x5.b.a.tiffwriter.TiffWriter;
import app.binary.endian.EndianBinaryWriter;

/**
 * Represents chunk data.
 */
public abstract class Chunk {
    /**
     * Every subclass reports a length that counts all bytes its write produces, including the
     * 4-byte length and 4-byte type header. Values are read from this writer only when write runs.
     */
    protected final TiffWriter source;

    /**
     * Initializes a new instance of the {@link Chunk} class.
     *
     * @param source Image data.
     */
    protected Chunk(TiffWriter source) {
        this.source = source;
    }

    /**
     * Gets chunk length.
     *
     * @return Chunk length.
     */
    public abstract long getLength();

    /**
     * Writes chunk to stream.
     *
     * @param writer The stream writer.
     */
    public abstract void write(EndianBinaryWriter writer);
}

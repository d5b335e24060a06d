package app.chunks;

import a.a.a.x5.b.a.tiffwriter.TiffWriter;
import app.binary.endian.EndianBinaryWriter;

/**
 * Chunk that wraps the resolution chunk.
 */
public final class ResolutionWrapperChunk extends Chunk {
    private final ResolutionChunk resolution;

    /**
     * Initializes a new instance of the {@link ResolutionWrapperChunk} class.
     *
     * @param source Image data.
     */
    public ResolutionWrapperChunk(TiffWriter source) {
        super(source);

        // The inner chunk reads the same writer, so both stay in step.
        this.resolution = new ResolutionChunk(source);
    }

    /**
     * Gets length of the chunk.
     *
     * @return Length of the chunk.
     */
    @Override
    public final long getLength() {
        // Inner length plus this chunk's own 8-byte header: 18 + 8 = 26.
        return (this.resolution.getLength() & 0xFFFFFFFFL) + 8 & 0xFFFFFFFFL;
    }

    /**
     * Writes the chunk and the wrapped resolution chunk to stream.
     *
     * @param stream The stream writer.
     */
    @Override
    public final void write(EndianBinaryWriter stream) {
        stream.writeUInt32(this.getLength());
        stream.writeInt32(0x72657320);

        // The inner chunk writes its own header too, so its full 18 bytes follow this 8-byte
        // header.
        this.resolution.write(stream);
    }
}

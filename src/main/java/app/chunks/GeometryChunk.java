package app.chunks;

import a.a.a.x5.b.a.tiffwriter.TiffWriter;
import app.binary.endian.EndianBinaryWriter;

/**
 * Represents geometry chunk.
 */
public final class GeometryChunk extends Chunk {

    /**
     * Initializes a new instance of the {@link GeometryChunk} class.
     *
     */
    public GeometryChunk(TiffWriter source) {
        super(source);
    }

    /**
     * Gets length of geometry chunk.
     *
     * @return Length of chunk.
     */
    @Override
    public final long getLength() {
        // 8 header bytes, two 32-bit values, one 16-bit value and four single bytes: 8 + 8 + 2 + 4
        // = 22.
        return 22;
    }

    /**
     * Writes geometry chunk to stream.
     *
     * @param stream The stream writer.
     */
    @Override
    public final void write(EndianBinaryWriter stream) {
        // Write length
        stream.writeUInt32(this.getLength());
        // Write chunk type
        stream.writeInt32(0x69686472);

        // Write geometry
        stream.writeUInt32(this.source.getStripCount());

        stream.writeUInt32(this.source.getCompression());

        // Only the low 16 bits of the tile length fit; 70000 is written as 4464.
        stream.writeUInt16((int) (this.source.getTileLength() & 0xFFFF));

        // Row stride and bits per sample are cut to one byte each.
        stream.writeByte((byte) this.source.getRowStride());

        stream.writeByte((byte) this.source.getBitsPerSample());

        stream.writeByte((byte) this.source.getZeroC());

        stream.writeByte((byte) this.source.getZeroD());
    }
}

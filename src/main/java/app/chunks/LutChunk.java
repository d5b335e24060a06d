package app.chunks;

import a.a.a.x5.b.a.tiffwriter.TiffWriter;
import app.binary.endian.EndianBinaryWriter;
import app.codec.block.Offset;

/**
 * Represents a chunk that holds one byte per tile.
 */
public final class LutChunk extends Chunk {
    /**
     * Initializes a new instance of the {@link LutChunk} class.
     *
     * @param source Image data.
     */
    public LutChunk(TiffWriter source) {
        super(source);
    }

    /**
     * Gets length of chunk.
     *
     * @return Length of chunk.
     */
    @Override public final long getLength() {
        // Tile count plus the 8-byte header, wrapped to 32 bits; 100 tiles give 108.
        return (this.source.getTileLength() & 0xFFFFFFFFL) + 8 & 0xFFFFFFFFL;
    }

    /**
     * Writes chunk to stream.
     *
     * @param stream The stream writer.
     */
    @Override public final void write(EndianBinaryWriter stream) {
        // Write length
        stream.writeUInt32(this.getLength());
        // Write chunk type
        stream.writeInt32(0x62706363);

        // Write tile values
        long tileLength = this.source.getTileLength() & 0xFFFFFFFFL;
        // Only the first tileLength entries are written, so the array must hold at least that
        // many.
        Offset[] tiles = this.source.getTiles();
        for (int i = 0; i < tileLength; i++) {
            // Only the low byte of each tile value is written; 300 becomes 44.
            stream.writeByte((byte)tiles[i].getValue());
        }
    }
}

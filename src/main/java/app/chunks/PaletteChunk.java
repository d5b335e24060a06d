package app.chunks;

import a.a.a.x5.b.a.tiffwriter.Checkpoint;
import a.a.a.x5.b.a.tiffwriter.TiffWriter;
import app.binary.endian.EndianBinaryWriter;

/**
 * Represents palette chunk.
 */
public final class PaletteChunk extends Chunk {

    /**
     * Initializes a new instance of the {@link PaletteChunk} class.
     * @param source Image data.
     */
    public PaletteChunk(TiffWriter source)
    {
        super(source);
    }

    /**
     * Gets length of palette chunk.
     * @return Length of chunk.
     */
    @Override
    public final long getLength()
    {
        long length = 0;

        // Tile size 1 gives 8 header bytes, 3 single bytes and a 4-byte flags word, so 15. Tile
        // size 2 gives checkpoint bytes plus 11. Any other size gives 0, matching write, which
        // then writes nothing.
        switch ((int)this.source.getTileSize()) {
            case 1:
                length = 15;
                break;
            case 2:
                length = (this.source.getCheckpointState().length & 0xFFFFFFFFL) + 11 & 0xFFFFFFFFL;
                break;
        }

        return length;
    }

    /**
     * Writes palette chunk to stream.
     * @param stream The stream writer.
     */
    @Override
    public final void write(EndianBinaryWriter stream) {
        long tileSize = this.source.getTileSize();

        // Other tile sizes produce no chunk at all, not even the header.
        if (tileSize != 1 && tileSize != 2) {
            return;
        }

        // Write length
        stream.writeUInt32(this.getLength());
        // Write chunk type
        stream.writeInt32(0x636F6C72);

        // Write tile size
        stream.writeByte((byte)tileSize);
        // Write parameters
        stream.writeByte((byte) this.source.getZeroA());
        stream.writeByte((byte) this.source.getZeroB());

        if (tileSize == 1) {
            // Size 1 writes only the 4-byte flags, never the checkpoint bytes.
            stream.writeUInt32(this.source.getCheckpointFlags());
        } else {
            // Write checkpoint data
            Checkpoint data = this.source.getCheckpointState();
            long length = data.length;
            // Exactly data.length bytes are copied, which is the count added to 11 in getLength.
            for (int i = 0; i < length; i++) {
                stream.writeByte(data.data[i]);
            }
        }
    }
}

package app.chunks;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.tiffwriter.TiffWriter;
import app.binary.endian.EndianBinaryWriter;
import app.imaging.Point2D2;

/**
 * Represents resolution chunk
 */
public final class ResolutionChunk extends Chunk {

    /**
     * Initializes a new instance of the {@link ResolutionChunk} class.
     * @param source Image data.
     */
    public ResolutionChunk(TiffWriter source) {
        super(source);
    }

    /**
     * Gets length of resolution chunk
     * @return Length of chunk.
     */
    @Override
    public final long getLength() {
        // 8 header bytes plus four 16-bit values and two single bytes: 8 + 8 + 2 = 18.
        return 18;
    }

    /**
     * Writes resolution chunk to stream.
     * @param stream The stream writer.
     */
    @Override public final void write(EndianBinaryWriter stream)
    {
        // Write length
        stream.writeUInt32(this.getLength());
        // Write chunk type
        stream.writeInt32(0x72657363);

        // Write resolution
        Point2D2 dpi = this.source.getSource().getFilter(); // the context keeps the resolution under this name
        // dpi times inches per meter gives dots per meter; 72 dpi gives about 2834.65. The
        // vertical value is written before the horizontal one.
        stream.writeUInt16(ValueConverter.doubleToUnsignedShort(dpi.getY() * 39.3701));

        // Each converted value is followed by a fixed 1.
        stream.writeUInt16(1);

        stream.writeUInt16(ValueConverter.doubleToUnsignedShort(dpi.getX() * 39.3701));

        stream.writeUInt16(1);

        // The two trailing zero bytes complete the 18 bytes counted by getLength.
        stream.writeByte((byte)0);

        stream.writeByte((byte)0);
    }
}

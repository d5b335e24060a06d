/*
 * Parses and checks a 'head' table blob, then lets callers patch fields in place through the
 * BlobWriter write methods at fixed byte offsets. The constructor checks the version and magic
 * number and reads every field in order. It then requires the blob to be exactly as long as those
 * reads.
 */
package font.table;

import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class HeadTable2 extends BlobWriter
{

    private int version;
    private long magic;
    private int flags;
    public int unitsPerEm;
    private short yMin;

    public HeadTable2(byte[] blob)
    {
        super("head", blob);

        ByteReader reader = new ByteReader(blob);
        version = reader.readInt();
        // 1 << 16 is 0x00010000, the 16.16 fixed-point form of 1.0 named in the message.
        if(version != 1 << 16)
        {
            throw new InvalidOperationException(StringUtil.format("Version of 'head' table is incorrect: {0}, expected {1} for v1.0", version, 1 << 16));
        }
        int fontRevision = reader.readInt();
        writeLong(8, 0); //Insert Placeholder for SubTable CheckSum
        // Steps over the four checksum bytes at offsets 8 to 11, so the magic is read from offset
        // 12.
        reader.setPosition(reader.getPosition() + 4); //Skip
        magic = reader.readUnsignedInt();
        // The mask compares the magic as an unsigned 32-bit value.
        if((magic & 0xffffffffL) != 0x5f0f3cf5) //1594834165
        {
            throw new InvalidOperationException(StringUtil.format("Magic number of 'head' table is incorrect: {0}, expected {1}", magic, 0x5f0f3cf5)); //1594834165
        }
        flags = reader.readUnsignedShort();
        unitsPerEm = reader.readUnsignedShort();
        long createdTime = reader.readLong();
        long modifiedTime = reader.readLong();
        short xMin = reader.readShort();
        yMin = reader.readShort();
        short xMax = reader.readShort();
        short yMax = reader.readShort();
        int macStyle = reader.readUnsignedShort();
        int lowestRecPPem = reader.readUnsignedShort();
        short fontDirectionHint = reader.readShort();
        short shortTableFormat = reader.readShort();
        short glyphDataFormat = reader.readShort();

        // The reads total 4+4+4+4 + 2+2 + 8+8 + 2*4 + 2+2 + 2+2+2 = 54 bytes, so any blob that is
        // not exactly 54 bytes long is rejected.
        if(blob.length != reader.getPosition())
        {
            throw new InvalidOperationException("Incorrect length of 'head' table");
        }
    }

	public final int getFlags()
	{
		return flags;
	}

	public final short getIndexToLocFormat()
	{
		return yMin;
	}

	public final void setFlags(int flags)
	{
		// Offset 0x10 (16) is where the constructor read flags, just after the version, revision,
		// checksum and magic. The field is kept in step with the blob.
		writeIntPair(0x10, flags);
		this.flags = flags;
	}

	public final void setLocFormat(short locFormat)
	{
		// Offset 50 is the position of the value the constructor reads into shortTableFormat.
		writeShort(50, locFormat);
	}

	public final void setXMax(short xMax)
	{
		writeShort(40, xMax);
	}

	/**
	 * The bounding-box offsets 36, 38, 40 and 42 follow the two 8-byte times that end at byte 36.
	 */
	public final void setXMin(short xMin)
	{
		writeShort(36, xMin);
	}

	public final void setYMax(short yMax)
	{
		writeShort(42, yMax);
	}

	public final void setYMin(short yMin)
	{
		writeShort(38, yMin);
		this.yMin = yMin;
	}
}

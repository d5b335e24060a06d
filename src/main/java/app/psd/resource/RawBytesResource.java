/*
 * Wraps an arbitrary byte array and writes it verbatim after a header it builds itself: the
 * signature and id as ints, then the length as an 8-byte long.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.spline.Padding;

public final class RawBytesResource extends BlockHeader
{

    public RawBytesResource(byte data[])
    {
        this.data = data;
    }

    public final int getId()
    {
        return 1668115571;
    }

    public final int getLength()
    {
        // The reported length is the unpadded array size.
        return data.length;
    }

    public final int getSignature()
    {
        return 943868237;
    }

    public final void readBody(SeekableStream out, int i)
    {
        byte abyte0[] = BigEndianCodec.intToBytes(getSignature());
        byte abyte1[] = BigEndianCodec.intToBytes(getId());
        // For example, a 5-byte array writes 5 here, and padTo4 then pads from the start of the
        // data up to 8.
        byte abyte2[] = BigEndianCodec.longToBytes(getLength());
        out.writeBytes(abyte0);
        out.writeBytes(abyte1);
        out.writeBytes(abyte2);
        long l = out.getPosition();
        out.writeBytes(data);
        Padding.padTo4(out, l);
    }

    private byte data[];
}

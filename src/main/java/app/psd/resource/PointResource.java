/*
 * Stores an x and y pair of doubles and serialises them as 16 bytes after the header, each as a
 * big-endian double. The byte constructor reads the same layout, with x at offset 0 and y at
 * offset 8.
 */
package app.psd.resource;

import app.format.blocks.BlockHeader;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.error.InvalidArgumentException;

public class PointResource extends BlockHeader
{

    public PointResource()
    {
        this(0.0D, 0.0D);
    }

    public PointResource(double d, double d1)
    {
        x = d;
        y = d1;
    }

    public PointResource(byte data[])
    {
        // Anything but exactly 16 bytes throws, matching the size of two 8-byte doubles.
        if(data.length != 16)
        {
            throw new InvalidArgumentException("Invalid Fxrp Resource value");
        } else
        {
            x = BigEndianCodec.readDouble(data, 0);
            y = BigEndianCodec.readDouble(data, 8);
            return;
        }
    }

    public final int getId()
    {
        return 1719169648;
    }

    public final int getLength()
    {
        return 16;
    }

    public final int getSignature()
    {
        return 943868237;
    }

    public final void readBody(SeekableStream out, int i)
    {
        writeHeader(out);
        byte abyte0[] = BigEndianCodec.doubleToBytes(x);
        byte abyte1[] = BigEndianCodec.doubleToBytes(y);
        // No padding step follows, since 16 bytes is already a multiple of four.
        out.writeBytes(abyte0);
        out.writeBytes(abyte1);
    }

    public final void setX(double d)
    {
        x = d;
    }

    public final void setY(double d)
    {
        y = d;
    }

    private double x;
    private double y;
}

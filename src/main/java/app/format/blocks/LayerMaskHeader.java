/*
 * Holds a mask's edges, two padding values and a flag byte, and writes them as a 16-byte
 * big-endian record after a length field.
 */
package app.format.blocks;

import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class LayerMaskHeader
{
    private short top;
    private short left;
    private short bottom;
    private short right;
    private short padTop;
    private short padLeft;
    private byte flags;

    public final void write(SeekableStream streamContainer)
    {
        // The 16 matches what follows: six shorts take 12 bytes, and the flag byte with three zero
        // bytes adds 4.
        streamContainer.writeBytes(BigEndianCodec.intToBytes(16));
        // Fields go out in the order top, bottom, right, padTop, left, padLeft rather than
        // declaration order, so a reader must use the same sequence.
        streamContainer.writeBytes(BigEndianCodec.shortToBytes(top));
        streamContainer.writeBytes(BigEndianCodec.shortToBytes(bottom));
        streamContainer.writeBytes(BigEndianCodec.shortToBytes(right));
        streamContainer.writeBytes(BigEndianCodec.shortToBytes(padTop));
        streamContainer.writeBytes(BigEndianCodec.shortToBytes(left));
        streamContainer.writeBytes(BigEndianCodec.shortToBytes(padLeft));
        streamContainer.writeBytes(new byte[]{flags, 0, 0, 0});
    }

    public final void setTop(short value)
    {
        top = value;
    }

    public final void setLeft(short value)
    {
        left = value;
    }

    public final void setBottom(short value)
    {
        bottom = value;
    }

    public final void setRight(short value)
    {
        right = value;
    }

    public final void setPadTop(short value)
    {
        padTop = value;
    }

    public final void setPadLeft(short value)
    {
        padLeft = value;
    }

    public final void setFlags(byte value)
    {
        flags = value;
    }
}

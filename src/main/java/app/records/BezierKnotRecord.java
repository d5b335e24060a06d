/*
 * Decodes and encodes a 26-byte Bezier knot record: a big-endian 2-byte selector at offset 0 sets
 * the closed and filled flags, and three knot points of two 4-byte ints each follow it. The
 * constructor keeps the raw bytes in data, maps the selector, then decodes the points. toBytes
 * builds a fresh array from the flags and points only.
 */
package app.records;

import app.error.InvalidArgumentException;
import app.geometry.util.BigEndianCodec;
import app.imaging.IntPoint;

/**
 * BezierKnotRecord class.
 */
public class BezierKnotRecord extends Record
{
    private boolean closed;
    private boolean filled;
    private int offset = 2;
    private IntPoint [] knots;

    public BezierKnotRecord(byte[] recordData)
    {
        data = recordData;

        // Determine closed and filled state from the record selector
        int flag = (int)BigEndianCodec.readShort(data, 0);
        // Only selectors 1, 2, 4 and 5 are accepted; any other value, such as 3, throws before any
        // knot is read.
        switch(flag)
        {
            case 0x01:
                closed = true;
                filled = true;
                break;
            case 0x02:
                closed = true;
                filled = false;
                break;
            case 0x04:
                closed = false;
                filled = true;
                break;
            case 0x05:
                closed = false;
                filled = false;
                break;
            default:
                throw new InvalidArgumentException("Can not create Bezier Knot Record from specified byte array. " +
                    "Byte array doesn't contain Bezier Knot Record markers");
        }

        // Going through setKnots enforces the three-point rule. Point i has x at offset 2 + 8i and
        // y four bytes later, so knot 2 sits at bytes 18 and 22.
        setKnots(new IntPoint[3]);
        for (int i = 0; i < knots.length; i++)
        {
            knots[i] = new IntPoint(BigEndianCodec.readInt(data, offset + i * 8), BigEndianCodec.readInt(data, offset + i * 8 + 4));
        }
    }

    @Override
    public final byte[] toBytes()
    {
        // 26 = 2 selector bytes + 3 knots × 8 bytes; only the low selector byte is written, so the
        // high byte stays 0.
        byte[] bytes = new byte[26];

        // Record selector: 1 closed/filled, 2 closed, 4 open/filled, 5 open
        bytes[1] = closed ? (filled ? (byte)0x01 : (byte)0x02) : (filled ? (byte)0x04 : (byte)0x05);

        // Each knot point takes 8 bytes after the selector
        for (int i = 0; i < knots.length; i++)
        {
            byte[]target = BigEndianCodec.intToBytes(knots[i].getX());
            System.arraycopy(target, 0, bytes, offset + i * 8, target.length);
            target = BigEndianCodec.intToBytes(knots[i].getY());
            System.arraycopy(target, 0, bytes, offset + i * 8 + 4, target.length);
        }

        return bytes;
    }

    /**
     * Gets the knots.
     */
    public final IntPoint [] getKnots()
    {
        return this.knots;
    }

    /**
     * Sets the knots.
     * @param value array of exactly 3 points
     */
    public final void setKnots(IntPoint [] value)
    {
        // The array is stored, not copied, so later edits by the caller change what toBytes
        // writes.
        if (value.length != 3)
        {
            throw new InvalidArgumentException("Length of point array must be 3. Bezier Knot Record uses 3 points.");
        }
        this.knots = value;
    }
}

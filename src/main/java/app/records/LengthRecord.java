/*
 * Wraps a 26-byte record whose selector is 0 (empty) or 3. toBytes rewrites the selector and
 * copies bytes 2 to 25 from the stored data unchanged.
 */
package app.records;

import app.error.InvalidArgumentException;
import app.geometry.util.BigEndianCodec;

/**
 * LengthRecord class.
 */
public class LengthRecord extends Record
{
    private boolean empty;

    public LengthRecord(byte[] recordData)
    {
        data = recordData;

        short flag = BigEndianCodec.readShort(data, 0);
        // Any other selector throws, so every instance has a known empty state.
        switch(flag)
        {
            case 0x00:
                empty = true;
                break;
            case 0x03:
                empty = false;
                break;
            default:
                throw new InvalidArgumentException("Incorrect data for LengthRecord creation");
        }
    }

    @Override
    public final byte[] toBytes()
    {
        byte[] bytes = new byte[26];

        // Record selector: 0 or 3
        bytes[1] = empty ? (byte)0x00 : (byte)0x03;
        // The stored data must be at least 26 bytes long, or System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(data, 2, bytes, 2, 24);

        return bytes;
    }
}

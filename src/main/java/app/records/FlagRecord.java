/*
 * Holds one boolean taken from the big-endian short at offset 2. toBytes writes a fresh 26-byte
 * record with selector 8 and the flag as 1 or 0 at byte 3.
 */
package app.records;

import a.a.a.x5.b.a.array.ConvertUtil;
import app.geometry.util.BigEndianCodec;

/**
 * FlagRecord class.
 */
public final class FlagRecord extends Record
{
    private boolean flag;

    public FlagRecord(byte[] recordData)
    {
        flag = ConvertUtil.toBoolean(BigEndianCodec.readShort(recordData, 2));

        data = recordData;
    }

    @Override
    public final byte[] toBytes()
    {
        byte[] bytes = new byte[26];

        // Record selector
        bytes[1] = (byte)0x08;

        bytes[3] = flag ? (byte)0x01 : (byte)0x00;

        return bytes;
    }
}

/*
 * Record with no payload; toBytes returns 26 zero bytes except selector 6 at byte 1.
 */
package app.records;

/**
 * MarkerRecord class.
 */
public final class MarkerRecord extends Record
{
    @Override
    public final byte[] toBytes()
    {
        byte[] bytes = new byte[26];

        bytes[1] = (byte)0x06;

        return bytes;
    }
}

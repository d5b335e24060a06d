/*
 * Accumulates a CRC-32 over the bytes passed to update and counts them. compute is a one-shot over
 * the first count bytes and shares no state with any instance.
 */
package app.codec.lzw;

import java.util.zip.CRC32;

/**
 * CRC-32 (the polynomial of PNG chunks and gzip members) over the bytes fed so far, together with
 * the count of those bytes.
 */
public final class Checksum
{
    private final CRC32 crc = new CRC32();
    private long totalIn;

    public static int compute(byte[] bytes, int count)
    {
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, count);
        return (int) crc.getValue();
    }

    public void update(byte[] buffer, int offset, int count)
    {
        crc.update(buffer, offset, count);
        totalIn += count;
    }

    public int getValue()
    {
        // The int cast keeps the low 32 bits, so a CRC with its top bit set reads as negative.
        return (int) crc.getValue();
    }

    public long getTotalIn()
    {
        return totalIn;
    }
}

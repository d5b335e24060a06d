/*
 * Writes each set bit of the array into a zeroed byte array, eight bits to a byte, highest bit
 * first.
 */
package pdf.structure;

import app.collections.BitArray;

/**
 * Packs a bit array into bytes as a PDF CIDSet stream holds them: the high-order bit of the first
 * byte is bit 0 (PDF 32000-1, 9.8.3.3), and the last byte is padded with zero bits.
 */
public final class BitArrayCodec
{
    private BitArrayCodec()
    {
    }

    public static byte[] encode(BitArray bits)
    {
        int length = bits.getLength();
        // Rounds up to whole bytes: 10 bits need (10 + 7) / 8 = 2 bytes.
        byte[] result = new byte[(length + 7) / 8];
        for (int i = 0; i < length; i++)
        {
            if (bits.getBit(i))
            {
                // Bit 9, for example, lands in byte 9 >> 3 = 1 under the mask 0x80 >> 1 = 0x40.
                result[i >> 3] |= (byte) (0x80 >> (i & 7));
            }
        }
        return result;
    }
}

/*
 * Static helpers that pull bits 8 to 15 out of a flag word and test bit 16.
 */
package util.bits;

public final class BitOps
{
    public static int getSecondByte(int flags)
    {
        // For example, 0x12345 gives 0x23.
        return (flags >> 8) & 0xFF;
    }

    public static boolean hasExtendedFlag(int flags)
    {
        return (flags & 0x10000) > 0;
    }

}

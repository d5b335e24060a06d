/*
 * Static helpers only; Packer writes short arrays into byte arrays, low byte first.
 */
package app.bytes;

/**
 * Helpers that copy between value arrays and byte arrays.
 */
public final class ByteUtil
{
    private ByteUtil()
    {
    }

    /**
     * Copies 16-bit values into bytes, as a block copy of the values' memory does.
     */
    public static final class Packer
    {
        private Packer()
        {
        }

        /**
         * Writes each value as two bytes, low byte first, into target from index 0; target must
         * hold at least values.length * 2 bytes. For example 0x0041 gives 0x41, 0x00.
         */
        public static void pack(short[] values, byte[] target)
        {
            for (int i = 0; i < values.length; i++)
            {
                // The cast keeps the low eight bits.
                target[i << 1] = (byte) values[i];
                // The arithmetic shift sign-extends, but the cast keeps only bits 8-15: (short)
                // 0xFF41 gives 0x41, 0xFF.
                target[(i << 1) + 1] = (byte) (values[i] >> 8);
            }
        }
    }
}

/*
 * Fixed-size array of context bytes for RangeDecoder.decodeBit, which reads each byte as a state
 * index in the upper seven bits and a bit in the lowest one.
 */
package app.util.codec;

public final class ByteWindow
{
    private int size;

    public byte[] data;

    public ByteWindow(int size)
    {
        this.size = size;

        this.data = new byte[size];

        this.clear();
    }

    private void clear()
    {
        for (int index = 0; index < this.size; index++)
        {
            this.data[index] = 0;
        }
    }

    public final void put(int index, int state, int bit)
    {
        // Stores state shifted left by one with a low bit of 0; for example, state 5 is stored as
        // 10, which decodeBit reads back as state 5 with bit 0.
        this.data[index] = (byte) (state << 1);
    }
}

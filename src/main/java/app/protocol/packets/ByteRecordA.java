/*
 * Copy-built record carrying a byte array and a separate length. setBytes keeps the caller's array
 * reference, and length is set on its own, with no tie to the array's size.
 */
package app.protocol.packets;

public final class ByteRecordA extends TaggedPacket
{
    private int length;

    private byte[] bytes;

    public ByteRecordA(BaseRecord record)
    {
        super(record);
    }

    public final byte[] getBytes()
    {
        return bytes;
    }

    public final int getLength()
    {
        return length;
    }

    public final void setLength(int length)
    {
        this.length = length;
    }

    public final void setBytes(byte[] bytes)
    {
        this.bytes = bytes;
    }

}

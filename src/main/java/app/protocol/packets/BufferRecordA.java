/*
 * Copy-built record that keeps its own IntRect, filled by the argument's copyTo in copyBuffer; the
 * field is never replaced.
 */
package app.protocol.packets;

import app.imaging.IntRect;

public final class BufferRecordA extends TypedRecordBase
{
    private IntRect buffer = new IntRect();

    public BufferRecordA(BaseRecord record)
    {
        super(record);
    }

    public final void copyBuffer(IntRect buffer)
    {
        buffer.copyTo(this.buffer);
    }
}

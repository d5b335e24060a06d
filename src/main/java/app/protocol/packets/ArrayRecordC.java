/*
 * Record holding an IntPoint array and an IntRect; the no-argument constructor passes code 89 to
 * IndexedRecord, and the copying one leaves items null and the IntRect new.
 */
package app.protocol.packets;

import app.imaging.IntPoint;
import app.imaging.IntRect;

public final class ArrayRecordC extends IndexedRecord
{
    private IntPoint[] items;

    private IntRect buffer = new IntRect();

    public ArrayRecordC()
    {
        super(89);
    }

    public ArrayRecordC(BaseRecord record)
    {
        super(record);
    }

    public final IntRect getBuffer()
    {
        return buffer;
    }

    public final void copyBuffer(IntRect buffer)
    {
        // Fills the record's own IntRect through the argument's copyTo; the field is never
        // reassigned, so getBuffer always returns the same object.
        buffer.copyTo(this.buffer);
    }

    public final IntPoint[] getItems()
    {
        return items;
    }

    public final void setItems(IntPoint[] items)
    {
        this.items = items;
    }

}

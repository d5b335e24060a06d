/*
 * Record holding a count and a Descriptor reference kept as given. The no-argument form sets type
 * 82 through SizedRecordBase; the copying form takes type and size from the source and leaves
 * count 0 and handle null.
 */
package app.protocol.packets;

import xmp.model.Descriptor;

public final class TableRecordA extends SizedRecordBase
{
    private int count;

    private Descriptor handle;

    public TableRecordA()
    {
        super(82);
    }

    public TableRecordA(BaseRecord record)
    {
        super(record);
    }

    public final void setHandle(Descriptor handle)
    {
        this.handle = handle;
    }

    public final int getCount()
    {
        return count;
    }

    public final Descriptor getHandle()
    {
        return handle;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

}

/*
 * Record holding a count, an ArrayDescriptor and a ResponseFrame link, each stored by reference as
 * given. The no-argument form sets type 95 through SizedRecordBase. The copying form takes type
 * and size from the source and leaves count 0 and both references null until their setters run.
 */
package app.protocol.packets;

import app.protocol.records.ResponseFrame;
import xmp.model.ArrayDescriptor;

public final class TableRecordB extends SizedRecordBase
{
    private int count;

    private ArrayDescriptor handle;

    private ResponseFrame link;

    public TableRecordB()
    {
        super(95);
    }

    public TableRecordB(BaseRecord record)
    {
        super(record);
    }

    public final void setHandle(ArrayDescriptor handle)
    {
        this.handle = handle;
    }

    public final ResponseFrame getLink()
    {
        return link;
    }

    public final int getCount()
    {
        return count;
    }

    public final ArrayDescriptor getHandle()
    {
        return handle;
    }

    public final void setLink(ResponseFrame link)
    {
        this.link = link;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

}

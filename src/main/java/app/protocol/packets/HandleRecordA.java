package app.protocol.packets;

import app.imaging.IntSize;

public final class HandleRecordA extends BaseWidgetNode
{
    private IntSize extent = new IntSize();

    public HandleRecordA()
    {
        super(11);
    }

    public HandleRecordA(BaseRecord record)
    {
        super(record);
    }

    /**
     * Returns the held IntSize. setExtent copies into it and never swaps the reference.
     */
    public final IntSize getExtent()
    {
        return extent;
    }

    public final void setExtent(IntSize size)
    {
        size.copyTo(this.extent);
    }

}

package app.protocol.packets;

import app.imaging.IntSize;

public final class HandleRecordA extends BaseWidgetNode
{
    private IntSize helper = new IntSize();

    public HandleRecordA()
    {
        super(11);
    }

    public HandleRecordA(BaseRecord record)
    {
        super(record);
    }

    /**
     * Returns the held IntSize. copyHelper writes into it and never swaps the reference.
     */
    public final IntSize getHelper()
    {
        return helper;
    }

    public final void copyHelper(IntSize size)
    {
        size.copyTo(this.helper);
    }

}

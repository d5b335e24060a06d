package app.protocol.packets;

public final class CountRecordB extends BaseWidgetNode
{
    private int count;

    /**
     * This is the only constructor. count starts at 0 and is not copied from record.
     */
    public CountRecordB(BaseRecord record)
    {
        super(record);
    }

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

}

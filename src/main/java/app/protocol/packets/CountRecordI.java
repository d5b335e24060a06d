package app.protocol.packets;

public final class CountRecordI extends BaseWidgetNode
{
    private int count;

    public CountRecordI()
    {
        super(25);
    }

    /**
     * count is not copied from record and starts at 0.
     */
    public CountRecordI(BaseRecord record)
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

package app.protocol.packets;

public final class CountRecordD extends BaseWidgetNode
{
    private int count;

    public CountRecordD()
    {
        super(22);
    }

    /**
     * count is not copied from record and starts at 0.
     */
    public CountRecordD(BaseRecord record)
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

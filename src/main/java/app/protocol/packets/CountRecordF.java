package app.protocol.packets;

public final class CountRecordF extends BaseWidgetNode
{
    private int count;

    public CountRecordF()
    {
        super(24);
    }

    /**
     * count is not copied from record and starts at 0.
     */
    public CountRecordF(BaseRecord record)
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

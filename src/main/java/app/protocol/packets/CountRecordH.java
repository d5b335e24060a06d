package app.protocol.packets;

public final class CountRecordH extends BaseWidgetNode
{
    private int count;

    public CountRecordH()
    {
        super(57);
    }

    /**
     * count is not copied from record and starts at 0.
     */
    public CountRecordH(BaseRecord record)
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

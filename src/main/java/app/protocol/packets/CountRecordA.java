package app.protocol.packets;

public final class CountRecordA extends BaseWidgetNode
{
    private int count;

    public CountRecordA()
    {
        super(20);
    }

    /**
     * The copying constructor leaves count at 0, so it must be set separately.
     */
    public CountRecordA(BaseRecord record)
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

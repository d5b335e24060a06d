package app.protocol.packets;

public final class CountRecordA extends BaseWidgetNode
{
    private int rop2;

    public CountRecordA()
    {
        super(20);
    }

    /**
     * The copying constructor leaves rop2 at 0, so it must be set separately.
     */
    public CountRecordA(BaseRecord record)
    {
        super(record);
    }

    public final int getRop2()
    {
        return rop2;
    }

    public final void setRop2(int rop2)
    {
        this.rop2 = rop2;
    }

}

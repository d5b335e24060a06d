/*
 * Record holding one integer count. It is created either with code 67 passed to
 * AbstractSizedPacket or by copying another record, in which case count starts at 0.
 */
package app.protocol.packets;

public final class CountRecordC extends AbstractSizedPacket
{
    private int count;

    public CountRecordC()
    {
        super(67);
    }

    public CountRecordC(BaseRecord record)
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

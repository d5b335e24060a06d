/*
 * Record holding one integer count directly under BaseRecord. The no-argument form sets type 37;
 * the copying form takes type and size from the source and leaves count at 0.
 */
package app.protocol.packets;

public final class CountRecordE extends BaseRecord
{
    private int count;

    public CountRecordE()
    {
        super(37);
    }

    public CountRecordE(BaseRecord record)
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

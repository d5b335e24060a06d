/*
 * Copy-built record holding two ints and its own IntPoint. copyTable fills that IntPoint through
 * the argument's copyTo, so the object that getTable returns stays the same across updates. The
 * two ints, first and second, are plain values that start at 0.
 */
package app.protocol.packets;

import app.imaging.IntPoint;

public final class TableRecordC extends IndexedRecord
{
    private int first;

    private int second;

    private IntPoint table = new IntPoint();

    public TableRecordC(BaseRecord record)
    {
        super(record);
    }

    public final void copyTable(IntPoint table)
    {
        table.copyTo(this.table);
    }

    public final IntPoint getTable()
    {
        return table;
    }

    public final int getFirst()
    {
        return first;
    }

    public final int getSecond()
    {
        return second;
    }

    public final void setFirst(int first)
    {
        this.first = first;
    }

    public final void setSecond(int second)
    {
        this.second = second;
    }

}

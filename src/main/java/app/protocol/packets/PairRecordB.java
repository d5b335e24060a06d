/*
 * Copy-built record holding two ints, first and second, whose base part comes from BaseWidgetNode.
 * Both start at 0 and are set independently.
 */
package app.protocol.packets;

public final class PairRecordB extends BaseWidgetNode
{
    private int first;

    private int second;

    public PairRecordB(BaseRecord record)
    {
        super(record);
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

/*
 * Record holding four independent ints, first to fourth. The no-argument constructor passes code
 * 31 to BaseWidgetNode. The copying constructor hands the source only to BaseWidgetNode and leaves
 * all four values at 0, so a copy needs each setter called again.
 */
package app.protocol.packets;

public final class RecordA extends BaseWidgetNode
{
    private int first;

    private int second;

    private int third;

    private int fourth;

    public RecordA()
    {
        super(31);
    }

    public RecordA(BaseRecord record)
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

    public final int getThird()
    {
        return third;
    }

    public final int getFourth()
    {
        return fourth;
    }

    public final void setFirst(int first)
    {
        this.first = first;
    }

    public final void setSecond(int second)
    {
        this.second = second;
    }

    public final void setThird(int third)
    {
        this.third = third;
    }

    public final void setFourth(int fourth)
    {
        this.fourth = fourth;
    }

}

/*
 * Record holding two ints and a BoxWriter reference kept as given. The no-argument form passes
 * code 75 to AbstractSizedPacket; the copying form leaves both ints at 0 and the link null until
 * set.
 */
package app.protocol.packets;

import xmp.model.BoxWriter;

public final class TableRecordE extends AbstractSizedPacket
{
    private int first;

    private int second;

    private BoxWriter link;

    public TableRecordE()
    {
        super(75);
    }

    public TableRecordE(BaseRecord record)
    {
        super(record);
    }

    public final void setLink(BoxWriter link)
    {
        this.link = link;
    }

    public final int getFirst()
    {
        return first;
    }

    public final int getSecond()
    {
        return second;
    }

    public final BoxWriter getLink()
    {
        return link;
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

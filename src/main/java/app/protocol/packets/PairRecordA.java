/*
 * Copy-built record holding a width and a height as plain ints. Both start at 0 and are set
 * independently, with no check of one against the other.
 */
package app.protocol.packets;

public final class PairRecordA extends TaggedPacket
{
    private int width;

    private int height;

    public PairRecordA(BaseRecord record)
    {
        super(record);
    }

    public final int getHeight()
    {
        return height;
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setHeight(int height)
    {
        this.height = height;
    }

    public final void setWidth(int width)
    {
        this.width = width;
    }

}

package app.protocol.packets;

public final class CountRecordB extends BaseWidgetNode
{
    private int stretchBltMode;

    /**
     * This is the only constructor. stretchBltMode starts at 0 and is not copied from record.
     */
    public CountRecordB(BaseRecord record)
    {
        super(record);
    }

    public final int getStretchBltMode()
    {
        return stretchBltMode;
    }

    public final void setStretchBltMode(int stretchBltMode)
    {
        this.stretchBltMode = stretchBltMode;
    }

}

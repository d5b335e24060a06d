/*
 * Record holding a background colour as a plain int; the no-argument constructor passes code 25 to
 * BaseWidgetNode.
 */
package app.protocol.packets;

public final class CountRecordI extends BaseWidgetNode
{
    private int backgroundColor;

    public CountRecordI()
    {
        super(25);
    }

    /**
     * backgroundColor is not copied from record and starts at 0.
     */
    public CountRecordI(BaseRecord record)
    {
        super(record);
    }

    public final int getBackgroundColor()
    {
        return backgroundColor;
    }

    public final void setBackgroundColor(int backgroundColor)
    {
        // Stored as given, with no range check or conversion.
        this.backgroundColor = backgroundColor;
    }

}

/*
 * Record holding a text colour as a plain int; the no-argument constructor passes code 24 to
 * BaseWidgetNode.
 */
package app.protocol.packets;

public final class CountRecordF extends BaseWidgetNode
{
    private int textColor;

    public CountRecordF()
    {
        super(24);
    }

    /**
     * textColor is not copied from record and starts at 0.
     */
    public CountRecordF(BaseRecord record)
    {
        super(record);
    }

    public final int getTextColor()
    {
        return textColor;
    }

    public final void setTextColor(int textColor)
    {
        // Stored as given, with no range check or conversion.
        this.textColor = textColor;
    }

}

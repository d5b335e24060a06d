/*
 * Record holding a text alignment as a plain int; the no-argument constructor passes code 22 to
 * BaseWidgetNode.
 */
package app.protocol.packets;

public final class CountRecordD extends BaseWidgetNode
{
    private int textAlign;

    public CountRecordD()
    {
        super(22);
    }

    /**
     * textAlign is not copied from record and starts at 0.
     */
    public CountRecordD(BaseRecord record)
    {
        super(record);
    }

    public final int getTextAlign()
    {
        return textAlign;
    }

    public final void setTextAlign(int textAlign)
    {
        // Any int is stored as given, with no range check.
        this.textAlign = textAlign;
    }

}

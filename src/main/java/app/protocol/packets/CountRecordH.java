/*
 * Record holding an arc direction as a plain int; the no-argument constructor passes code 57 to
 * BaseWidgetNode.
 */
package app.protocol.packets;

public final class CountRecordH extends BaseWidgetNode
{
    private int arcDirection;

    public CountRecordH()
    {
        super(57);
    }

    /**
     * arcDirection is not copied from record and starts at 0.
     */
    public CountRecordH(BaseRecord record)
    {
        super(record);
    }

    public final int getArcDirection()
    {
        return arcDirection;
    }

    public final void setArcDirection(int arcDirection)
    {
        // Any int is accepted and stored as given.
        this.arcDirection = arcDirection;
    }

}

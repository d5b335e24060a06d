/*
 * Record with no fields, fixed at type 59 through SizedRecordBaseC.
 */
package app.protocol.packets;

public final class SizedRecordBaseE extends SizedRecordBaseC
{
    public SizedRecordBaseE()
    {
        super(59);
    }
}

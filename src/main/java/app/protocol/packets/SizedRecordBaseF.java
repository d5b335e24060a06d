/*
 * Record with no fields, fixed at type 61 through SizedRecordBaseC.
 */
package app.protocol.packets;

public final class SizedRecordBaseF extends SizedRecordBaseC
{
    public SizedRecordBaseF()
    {
        super(61);
    }
}

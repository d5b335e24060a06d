/*
 * Record with no fields whose only constructor sets type 68 through SizedRecordBaseC.
 */
package app.protocol.packets;

public final class EmptyRecordA extends SizedRecordBaseC
{
    public EmptyRecordA()
    {
        super(68);
    }
}

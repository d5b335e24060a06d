/*
 * Record that adds nothing to TypedRecordBase and is built only by copying an existing record.
 */
package app.protocol.packets;

public final class BasicRecordB extends TypedRecordBase
{
    public BasicRecordB(BaseRecord record)
    {
        super(record);
    }
}

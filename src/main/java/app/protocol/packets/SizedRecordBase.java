/*
 * Abstract base that adds no state and only forwards a type code or a source record to BaseRecord.
 */
package app.protocol.packets;

public abstract class SizedRecordBase extends BaseRecord
{
    protected SizedRecordBase(int type)
    {
        super(type);
    }

    protected SizedRecordBase(BaseRecord record)
    {
        super(record);
    }
}

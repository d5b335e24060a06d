/*
 * Abstract base that adds no state and only forwards a type code or a source record to BaseRecord.
 */
package app.protocol.packets;

public abstract class SizedRecordBaseC extends BaseRecord
{
    protected SizedRecordBaseC(int type)
    {
        super(type);
    }

    protected SizedRecordBaseC(BaseRecord record)
    {
        super(record);
    }
}

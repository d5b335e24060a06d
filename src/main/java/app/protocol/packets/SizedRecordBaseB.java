/*
 * Abstract base that adds no state and only forwards a type code or a source record to BaseRecord.
 */
package app.protocol.packets;

public abstract class SizedRecordBaseB extends BaseRecord
{
    protected SizedRecordBaseB(int type)
    {
        super(type);
    }

    protected SizedRecordBaseB(BaseRecord record)
    {
        super(record);
    }

}

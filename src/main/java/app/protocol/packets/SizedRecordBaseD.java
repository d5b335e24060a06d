/*
 * Abstract base that adds no state and offers only a constructor that copies from a source record.
 */
package app.protocol.packets;

public abstract class SizedRecordBaseD extends BaseRecord
{
    protected SizedRecordBaseD(BaseRecord record)
    {
        super(record);
    }
}

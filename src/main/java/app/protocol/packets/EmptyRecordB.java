/*
 * Record with no fields, built only by passing an existing record to BaseWidgetNode.
 */
package app.protocol.packets;

public final class EmptyRecordB extends BaseWidgetNode
{
    public EmptyRecordB(BaseRecord record)
    {
        super(record);
    }
}

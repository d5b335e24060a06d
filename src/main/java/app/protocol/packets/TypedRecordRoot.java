/*
 * Abstract base holding a count that starts at 0 and is not copied from a source record. getKind
 * throws NotSupportedException here, so only subclasses that override it, such as TypedRecordA and
 * TypedRecordBase, can report a kind.
 */
package app.protocol.packets;

import app.convert.NotSupportedException;

public abstract class TypedRecordRoot extends BaseRecord
{
    private int count = 0;

    protected TypedRecordRoot(int type)
    {
        super(70);
    }

    protected TypedRecordRoot(BaseRecord record)
    {
        super(record);
    }

    public final int getCount()
    {
        return count;
    }

    public int getKind()
    {
        throw new NotSupportedException();
    }

    public final void setCount(int count)
    {
        this.count = count;
    }
}

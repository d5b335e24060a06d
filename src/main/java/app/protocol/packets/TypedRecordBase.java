/*
 * Abstract copy-built base that stores a kind, starting at 0, and returns it from a final getKind.
 */
package app.protocol.packets;

public abstract class TypedRecordBase extends TypedRecordRoot
{
    private int kind;

    protected TypedRecordBase(BaseRecord record)
    {
        super(record);
    }

    @Override
    public final int getKind()
    {
        return kind;
    }

    public final void setKind(int kind)
    {
        this.kind = kind;
    }
}

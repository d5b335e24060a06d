/*
 * Record that gets type 70 from its no-argument constructor and stores its own kind, starting at
 * 0, so getKind returns that value instead of throwing as TypedRecordRoot does.
 */
package app.protocol.packets;

public final class TypedRecordA extends TypedRecordRoot
{
    private int kind = 0;

    public TypedRecordA()
    {
        super(70);
    }

    public TypedRecordA(BaseRecord record)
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

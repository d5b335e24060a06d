/*
 * Copy-built record adding an integer level, starting at 0, to the count and kind of
 * TypedRecordBase.
 */
package app.protocol.packets;

public final class LevelRecordA extends TypedRecordBase
{
    private int level = 0;

    public LevelRecordA(BaseRecord record)
    {
        super(record);
    }

    public final int getLevel()
    {
        return this.level;
    }

    public final void setLevel(int level)
    {
        this.level = level;
    }
}

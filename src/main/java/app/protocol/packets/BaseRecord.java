/*
 * Root record holding an integer type code and a size, and getSize exposes that size through the
 * Sized interface. Subclasses either pass a fixed type code up or copy type and size from another
 * record. Fields that subclasses add are not copied by that path and start at their defaults.
 */
package app.protocol.packets;

import document.render.CopyableState;
import image.region.Sized;

public class BaseRecord extends CopyableState implements Sized
{
    private int type;

    private int size;

    public BaseRecord()
    {
    }

    public BaseRecord(int type)
    {
        this.type = type;
    }

    public BaseRecord(BaseRecord record)
    {
        this.size = record.size;
        this.type = record.type;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public final void setType(int type)
    {
        this.type = type;
    }

    @Override
    public int getSize()
    {
        return size;
    }

    public final int getType()
    {
        return type;
    }
}

package app.protocol.packets;

import app.imaging.IntRect;
import xmp.model.EntryRecord;

/**
 * Record holding a count, two float scale factors, an EntryRecord shape and an IntRect. The
 * no-argument constructor passes code 83 to IndexedRecord. The copying constructor leaves every
 * field declared here at its default, so the scales are 0.0 and shape is null until they are set.
 */
public final class FloatRecordA extends IndexedRecord
{
    private int count;

    private float scaleX;

    private float scaleY;

    private EntryRecord shape;

    private IntRect buffer = new IntRect();

    public FloatRecordA()
    {
        super(83);
    }

    public FloatRecordA(BaseRecord record)
    {
        super(record);
    }

    public final IntRect getBuffer()
    {
        return buffer;
    }

    public final void setShape(EntryRecord shape)
    {
        this.shape = shape;
    }

    public final void copyBuffer(IntRect buffer)
    {
        // Writes into the record's own IntRect through the argument's copyTo, so getBuffer keeps
        // returning that same object across updates.
        buffer.copyTo(this.buffer);
    }

    public final int getCount()
    {
        return count;
    }

    public final float getScaleX()
    {
        return scaleX;
    }

    public final float getScaleY()
    {
        return scaleY;
    }

    public final EntryRecord getShape()
    {
        return shape;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    public final void setScaleX(float scaleX)
    {
        this.scaleX = scaleX;
    }

    public final void setScaleY(float scaleY)
    {
        this.scaleY = scaleY;
    }

}

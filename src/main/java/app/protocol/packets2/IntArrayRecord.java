package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a counted array of integer values.
 */
public final class IntArrayRecord extends ImageResource
{
    private int[] values;
    /**
     * Stored independently of values. The count, not values.length, drives both the length and the
     * loop. For example, a count of 3 gives 2 + 12 = 14.
     */
    private short count;
    
    public IntArrayRecord()
    {
        setResourceId((short)1069);
    }

    @Override
    public final int getDataLength() {        
        // Size of short + integer values
        return 2 + (this.count << 2);
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(
            app.imaging.SeekableStream stream)
    {
        short countTemp = this.count;
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(countTemp));
        
        int[] valuesTemp = this.values;
        // values must hold at least count entries. Any extra entries are ignored.
        for (int i = 0; i < countTemp; i++) 
        {
            stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(valuesTemp[i]));
        }
    }

    public final short getCount() 
    {
        return this.count;
    }
    
    public final int[] getValues() 
    {
        return this.values;
    }
    
    public final void setValues(int[] value) 
    {
        this.values = value;
    }
    
    public final void setCount(short value) 
    {
        this.count = value;
    }
}

/*
 * Serializes resource 1054 as a 4-byte count followed by count entries. Each entry is a key int, a
 * value int and a name written by ResourceIo.writeLengthPrefixedUnicode. The count is stored apart
 * from the three parallel arrays, so each array must hold at least count elements; elements past
 * count are ignored.
 */
package app.protocol.packets2;

import app.imaging.SeekableStream;
import app.psd.document.ImageResource;

/**
 * Represents an image resource holding counted entries of two integers and a string.
 */
public final class StringArrayRecord extends ImageResource
{
    private int count;
    private int[] keys;
    private int[] values;
    private String[] names;
    public StringArrayRecord() {
        setResourceId((short)1054);
    }

    @Override
    public final int getDataLength() {
        int count = this.count;
        // Starts with the 4 bytes for the leading count.
        int dataSize = 4;
        String[] names = this.names;
        for (int i = 0; i < count; i++) {
            // Each entry adds its name's size plus 8 (2 << 2) for the key and value ints. For
            // example, count 2 gives 4 + 16 + both name sizes.
            dataSize += a.a.a.x5.b.a.layout.ResourceIo.unicodeStringSize(names[i]) + (2 << 2);
        }
        return dataSize;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(
            SeekableStream stream)
    {
        // Writes only the first count entries, matching getDataLength. A count of 0 writes just
        // the count.
        int count = this.count;
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(count));
        
        int[] keys = this.keys;
        int[] values = this.values;
        String[] names = this.names;
        for (int i = 0; i < count; i++) {
            stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(keys[i]));
            stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(values[i]));
            a.a.a.x5.b.a.layout.ResourceIo.writeLengthPrefixedUnicode(stream, names[i]);
        }
    }
    
    public final int getCount() 
    {
        return this.count;
    }

    public final void setNames(String[] value)
    {
        this.names = value;
    }
    
    public final int[] getKeys() 
    {
        return this.keys;
    }
    
    public final int[] getValues() 
    {
        return this.values;
    }
    
    public final String[] getNames() 
    {
        return this.names;
    }
    
    public final void setKeys(int[] value) 
    {
        this.keys = value;
    }

    public final void setValues(int[] value) 
    {
        this.values = value;
    }
    
    /**
     * Set this together with keys, values and names so that every array covers the count.
     */
    public final void setCount(int value) 
    {
        this.count = value;
    }
    
}

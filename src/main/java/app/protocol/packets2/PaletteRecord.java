/*
 * Serializes resource 1032 as four ints (version, width, height and entry count), then each
 * entry's shifted offset and its flags byte. The constructor sets version 1 and a size of 576 by
 * 576. setEntries replaces the whole list.
 */
package app.protocol.packets2;

import app.psd.document.ImageResource;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.collections.GrowableList;

import java.util.Iterator;

/**
 * Represents an image resource holding a version, two dimensions and a list of entries.
 */
public final class PaletteRecord extends ImageResource
{
    private final GrowableList<PaletteEntry> entries = new GrowableList<PaletteEntry>();
    private int width;
    private int height;
    private int version;
    
    public PaletteRecord()
    {
        this.version = 1; 
        this.width = 576;
        this.height = 576;
        
        setResourceId((short)1032);
    }

    @Override
    public final int getDataLength() 
    {
        // The four header ints take 16 bytes, and each entry takes 5 more (a 4-byte offset plus
        // the flags byte). For example, 3 entries give 16 + 15 = 31.
        int result = 4 + 4 + 4 + 4;
        result += this.entries.size() * (4 + 1);
        return result;
    }

    /**
     Writes resource to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(
            app.imaging.SeekableStream stream)
    {
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(version));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(this.width));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(this.height));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(this.entries.size()));
        
        Iterator iterator = this.entries.javaIterator();
        while (iterator.hasNext())
        {
            PaletteEntry pe = (PaletteEntry)iterator.next();
            // Shifting left by 5 multiplies by 32, so offset 3 is written as 96. Bits shifted past
            // bit 31 are lost.
            stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(pe.getOffset() << 5));
            stream.writeByte(pe.getFlags());
        }
    }

    public final void setEntries(
            PaletteEntry[] layers)
    {  
        // Clearing first makes this call a replacement, not an append.
        this.entries.clear();
        this.entries.appendAll(SystemArray.asList(layers));
    }

    public final void setVersion(
            int value)
    {
        this.version = value;
    }
    
    public final void setWidth(
            int value)
    {
        this.width = value;
    }
    
    public final void setHeight(
            int value)
    {
        this.height = value;
    }
}

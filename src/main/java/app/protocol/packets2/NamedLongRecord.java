/*
 * Serializes resource 1057 as a start value, one flag byte, the name and the title, each written
 * by ResourceIo.writeLengthPrefixedUnicode, and then an end value. getDataLength adds up the same
 * pieces in the same order, so the length it declares matches what writeData emits.
 */
package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding two long values, a flag and two strings.
 */
public final class NamedLongRecord extends ImageResource
{
    private String name;
    private boolean flag;
    private String title;
    private long start;
    private long end;
        public NamedLongRecord() 
    {
        setResourceId((short)1057);
    }

    @Override
    public final int getDataLength() {
        // The leading 4 counts the bytes written for start, the 1 is the flag byte and the
        // trailing 4 counts the bytes written for end. The two string terms use the size
        // ResourceIo reports for each string.
        int rs = 4;
        
        return rs + 1 
                 + a.a.a.x5.b.a.layout.ResourceIo.unicodeStringSize(name) 
                 + a.a.a.x5.b.a.layout.ResourceIo.unicodeStringSize(title)
                 + 4;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(
            app.imaging.SeekableStream stream)
    {
        // This order (start, flag, name, title, end) must stay in step with the terms summed in
        // getDataLength.
        stream.writeBytes(app.geometry.util.BigEndianCodec.longToIntBytes(start));
        stream.writeByte(flag ? (byte)1 : (byte)0);
                
        a.a.a.x5.b.a.layout.ResourceIo.writeLengthPrefixedUnicode(stream, name);
        a.a.a.x5.b.a.layout.ResourceIo.writeLengthPrefixedUnicode(stream, title);
        stream.writeBytes(app.geometry.util.BigEndianCodec.longToIntBytes(end));
    }

    public final void setFlag(boolean flag) 
    {
        this.flag = flag;
    }
 
    public final String getName()
    { 
        return name;
    }
    
    public final String getTitle()
    { 
        return title;
    }

    public final void setName2(String value)
    {
        this.name = value;
    }
    
    public final void setTitle(String value)
    {
        this.title = value;
    }

    public final void setStart(long value)
    {
        this.start = value;
    }
    
    public final void setEnd(long value)
    {
        this.end = value;
    }
}

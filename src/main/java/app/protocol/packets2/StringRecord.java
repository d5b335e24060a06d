package app.protocol.packets2;

import app.imaging.SeekableStream;
import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a single string.
 */
public final class StringRecord extends ImageResource 
{
    private String text;
    
    public StringRecord() 
    {
        setResourceId((short)1045);
    }

    @Override
    public final int getDataLength() {
        // Must agree with what writeLengthPrefixedUnicode emits for the same text, since the
        // length and the written bytes come from separate calls.
        return a.a.a.x5.b.a.layout.ResourceIo.unicodeStringSize(text);
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(
            SeekableStream stream)
    {        
        a.a.a.x5.b.a.layout.ResourceIo.writeLengthPrefixedUnicode(stream, text);
    }
    
    public final void setText(String value)
    {
        this.text = value;
    }
}

package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a single short value.
 */
public final class ShortRecord extends ImageResource
{
    private short value;
    
    public ShortRecord() {
        // The fixed id is set at construction. The payload is always a single short.
        setResourceId((short)1024);
    }

    @Override
    public final int getDataLength() {
        // Two bytes, matching the single big-endian short written by writeData.
        return 2;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {             
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(value));
    }
    
    public final void setValue(
            short value)
    {
        this.value = value;
    }
}

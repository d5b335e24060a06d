package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a single short value with a getter.
 */
public final class WordRecord extends ImageResource
{
    private short value;
    
    public WordRecord() {
        setResourceId((short)1047);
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
    protected final void writeData(
            app.imaging.SeekableStream stream)
    {
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(value));
    }

    /**
     * The only getter among the single-value records shown here. It returns the stored value
     * unchanged.
     */
    public final short getValue() 
    {
        return value;
    }

    public final void setValue(
            short value)
    {
        this.value = value;
    }
}

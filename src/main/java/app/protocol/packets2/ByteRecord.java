package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a single byte value.
 */
public final class ByteRecord extends ImageResource
{
    private byte value;
    
    public ByteRecord()
    {
        // The single byte that matches getDataLength's value of 1.
        setResourceId((short)1041);
    }

    @Override
    public final int getDataLength() {
        // One byte, matching the single writeByte in writeData.
        return 1;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {
        stream.writeByte(value);
    }
    
    public final void setValue(
            byte value)
    {
        this.value = value;
    }
}

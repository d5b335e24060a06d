package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a single integer value.
 */
public final class IntRecord extends ImageResource
{
    /**
     * The value is written as one big-endian int, which is why getDataLength reports exactly four
     * bytes.
     */
    private int value;
    public IntRecord()
    {
        setResourceId((short)1037);
    }

    @Override
    public final int getDataLength() {
        // Must match the four bytes that writeData emits.
        return 4;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(value));
    }
    
    public final void setValue(
            int value)
    {
        this.value = value;
    }
}

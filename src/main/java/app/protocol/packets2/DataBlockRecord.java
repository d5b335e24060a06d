package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a 16-byte data block.
 */
public final class DataBlockRecord extends ImageResource
{
    private byte[] data;
    
    public DataBlockRecord() 
    {
        setResourceId((short)1061);
    }

    /**
     Gets resource data block length.
     @return Resource data block length.
     */
    @Override
    public final int getDataLength() {
        // Fixed at 16 whatever data holds. setData must supply exactly 16 bytes, or the written
        // block disagrees with this length.
        return 16;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(
            app.imaging.SeekableStream stream)
    {
        stream.writeBytes(data);
    }

    /**
     Sets resource data.
     */
    public final void setData(
            byte[] value)
    {
        // Stored by reference. Later changes to the array show up when the record is written.
        data = value;
    }
}

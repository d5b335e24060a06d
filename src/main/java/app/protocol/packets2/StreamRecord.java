package app.protocol.packets2;

import app.io.files.ByteArraySource;
import app.psd.document.ImageResource;

/**
 * Represents classes implementing resources that consist of a stream.
 */
public final class StreamRecord extends ImageResource
{
    /**
     * The data is held by reference and not copied.
     */
    private ByteArraySource data;
    /**
     * Set only by setData. Bytes appended to the source afterwards are not counted or written.
     */
    private int length;
    public StreamRecord()
    {
        setResourceId((short)1039);
    }

    /**
     Gets a length of resource data block.
     @return A length of resource.
     */
    @Override
    public final int getDataLength() {
        return length;
    }

    /**
     Writes resource to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {
        ByteArraySource tempData = this.data;
        if(tempData != null)
        {
            // Rereads from position zero on every write, so the source's current position does not
            // matter. With no data, nothing is written, which matches a length of zero.
            byte[] resourceData = new byte[length];
            tempData.setPosition(0L);
            this.data.read(resourceData, 0, length);
            stream.writeBytes(resourceData);
        }
    }

    /**
     Sets the stream holding resource data.
     */
    public final void setData(
            ByteArraySource value)
    {
        this.data = value;
        length = 0;
        if(value != null)
        {
            length = (int)value.getLength();
        }
    }
    
    public final ByteArraySource getData() 
    {
        return data;
    }
}

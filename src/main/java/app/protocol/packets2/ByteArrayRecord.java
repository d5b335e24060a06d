package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding raw byte data.
 */
public final class ByteArrayRecord extends ImageResource
{
    /**
     * Held by reference, so later edits to the array change what is written.
     */
    private byte[] data;
    public ByteArrayRecord()
    {
        setResourceId((short)1072);
    }

    @Override
    public final int getDataLength() {
        if (this.data != null)
        {
            return this.data.length;
        }
        // With no data, this length query installs a one-byte zero array. writeData writes the
        // field directly, so it stays consistent with the reported length.
        this.data = new byte[1];
        return 1;
    }
    
    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {        
        stream.writeBytes(this.data);
    }

    /**
     Sets resource data.
     */
    public final void setData(
            byte[] value)
    {
        data = value;
    }
}

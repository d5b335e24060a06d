package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a single boolean flag.
 */
public final class FlagRecord extends ImageResource
{
    private boolean flag;
    public FlagRecord()
    {
        setResourceId((short)1040);
    }

    @Override
    public final int getDataLength() {
        // One byte, matching the single 1 or 0 written by writeData.
        return 1;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */    
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {   
        // The flag is encoded as exactly 1 or 0.
        stream.writeByte(flag ? (byte)1 : (byte)0);
    }
    
    public final void setFlag(
            boolean value)
    {
        this.flag = value;
    }
    
}

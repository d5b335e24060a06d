package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding an array of short values.
 */
public final class ShortArrayRecord extends ImageResource
{
    private short[] values;
    
    public ShortArrayRecord()
    {
        setResourceId((short)1026);
    }

    @Override
    public final int getDataLength() {        
        // With no array set, this length query installs a one-element array. writeData iterates
        // with no null check, so it then writes one zero short, matching the 2 bytes reported.
        short[] localValues = this.values;
        if (null != localValues)
        {
            // Two bytes per value. For example, five values give 10.
            return (localValues.length << 1);
        }
        
        // 1 short value
        this.values = new short[1];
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
        short[] temp = this.values;
        for (short value : temp) 
        {
            stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(value));
        }
    }

    public final short[] getValues() 
    {
        return this.values;
    }
    
    public final void setValues(short[] value) 
    {
        this.values = value;
    }
}

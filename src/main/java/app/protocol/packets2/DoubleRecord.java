package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding an integer index and a double value.
 */
public final class DoubleRecord extends ImageResource
{
    private double scale;
    private int index;
    
    public DoubleRecord() 
    {
        setResourceId((short)1064);
    }

    /**
     *  Gets resource data block length.
     * @return resource data block length.
     */
    @Override
    public final int getDataLength() {
        // A 4-byte int index plus an 8-byte double: 4 + 8 = 12.
        return 12;
    }

    /**
     * Writes data block of this document information resource to the stream.
     * @param stream A stream to write data block to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream) {
        // The index precedes the scale. Swapping them changes the byte layout, though not the
        // length.
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToBytes(index));
        stream.writeBytes(app.geometry.util.BigEndianCodec.doubleToBytes(scale));
    }

    /**
     Sets value to {@link #scale} property.
     */
    public final void setScale(double value)
    {
        scale = value;
    }

    /**
     Sets value to {@link #index} property.
     */
    public final void setIndex(int value)
    {
        index = value;
    }
}

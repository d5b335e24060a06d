package app.protocol.packets2;

import app.convert.NullArgumentException;
import app.imaging.SeekableStream;
import app.psd.document.ImageResource;

/**
 * Represents an image resource wrapping a fixed byte array.
 */
public final class ByteArrayWrapperRecord extends ImageResource
{
    private final byte[] data;
    
    /**
     Initializes a new instance of ByteArrayWrapperRecord class.
     @param data A resource data.
     */
    public ByteArrayWrapperRecord(
            byte[] data)
    {
        // Rejecting null here lets getDataLength and writeData use the array without checks.
        if (data == null)
        {
            throw new NullArgumentException("data");
        }
        // Kept by reference, not copied. Edits to the caller's array change what is written. The
        // length is read at call time.
        this.data = data;
    }

    /**
     Gets resource data block length.
     @return Resource data block length.
     */
    @Override
    public final int getDataLength() {
        return this.data.length;
    }

    /**
     Writes resource data to a stream.
     @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(SeekableStream stream)
    {
        stream.writeBytes(this.data);
    }
}

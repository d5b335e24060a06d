/*
 * Wraps an 8-byte raw payload and reads brightness and contrast as big-endian shorts at offsets 0
 * and 2; the other bytes are kept as they are and are not interpreted.
 */
package app.psd.resource;

import app.geometry.util.BigEndianCodec;
import app.convert.EncodingException;

public class BrightnessContrastResource extends RawDataResource
{

    public BrightnessContrastResource()
    {
        setData(new byte[8]);
    }

    /**
     * Any payload that is not exactly 8 bytes is rejected, so the fixed-offset getters never read
     * past the end.
     */
    public BrightnessContrastResource(byte data[])
    {
        if(data.length != 8)
        {
            throw new EncodingException("Invalid brit Resource value");
        } else
        {
            setData(data);
            return;
        }
    }

    public final int getId()
    {
        return 1651665268;
    }

    public final int getLength()
    {
        // Length is the payload size, or 0 when no data has been set.
        return getData() != null ? 0 + getData().length : 0;
    }

    public final short getContrast()
    {
        return BigEndianCodec.readShort(getData(), 2);
    }

    public final short getBrightness()
    {
        return BigEndianCodec.readShort(getData(), 0);
    }
}

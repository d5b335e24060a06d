/*
 * Holds a 16-byte big-endian payload: a short at offset 0, then exposure, offset and gamma as
 * floats at offsets 2, 6 and 10. Setters write straight into the array and getters read it back,
 * so the byte array is the only state.
 */
package app.psd.resource;

import app.bytes.ByteConverters;
import app.error.InvalidArgumentException;
import app.geometry.util.BigEndianCodec;
import app.spline.Padding;

public class ExposureResource extends RawDataResource
{

    public ExposureResource()
    {
        // Defaults write a leading short of 1, then exposure 0, offset 0 and gamma 1; bytes 14 and
        // 15 stay at their initial zero.
        setData(new byte[16]);
        ByteConverters.bigEndian.writeShort((short) 1, getData(), 0);
        setExposure(0.0F);
        setOffset(0.0F);
        setGamma(1.0F);
    }

    public ExposureResource(byte data[])
    {
        // Only 16 bytes are accepted, which keeps the float at offset 10 (bytes 10 to 13) inside
        // the array.
        if(data.length != 16)
            throw new InvalidArgumentException("Invalid Expa Resource data");
        setData(data);
    }

    public final int getId()
    {
        return 1702391873;
    }

    public final int getLength()
    {
        // The 16-byte payload is already a multiple of four, so align4 leaves it at 16.
        return Padding.align4((getData() != null ? 0 + getData().length : 0));
    }

    public final void setExposure(float meta)
    {
        ByteConverters.bigEndian.writeFloat(meta, getData(), 2);
    }

    public final void setOffset(float meta)
    {
        ByteConverters.bigEndian.writeFloat(meta, getData(), 6);
    }

    public final void setGamma(float meta)
    {
        ByteConverters.bigEndian.writeFloat(meta, getData(), 10);
    }

    public final float getExposure()
    {
        return BigEndianCodec.readFloat(getData(), 2);
    }

    public final float getOffset()
    {
        return BigEndianCodec.readFloat(getData(), 6);
    }

    public final float getGamma()
    {
        return BigEndianCodec.readFloat(getData(), 10);
    }
}

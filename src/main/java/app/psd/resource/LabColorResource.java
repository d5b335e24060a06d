/*
 * Color resource decoded from a 20-byte payload: three floats at offsets 2, 6 and 10, an opacity
 * int at 14, and an enabled flag read as a short at 18. getColor converts the three floats to XYZ
 * and then to RGB, and readBody writes the fields back after a leading short.
 */
package app.psd.resource;

import app.error.InvalidArgumentException;
import app.geometry.util.BigEndianCodec;
import app.imaging.Color2;
import app.imaging.SeekableStream;
import app.spline.Padding;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.render2.ColorConverter;

public final class LabColorResource extends AbstractColorResource
{

    public LabColorResource(byte data[])
    {
        // Any length other than 20 throws, which keeps the fixed offsets inside the array.
        if(data.length != 20)
        {
            throw new InvalidArgumentException(StringUtils2.concat("Invalid ", ArrayUtil.typeName(this), " data length"));
        } else
        {
            setData(data);
            lightness = BigEndianCodec.readFloat(data, 2);
            chromaA = BigEndianCodec.readFloat(data, 6);
            chromaB = BigEndianCodec.readFloat(data, 10);
            setOpacity(BigEndianCodec.readInt(data, 14));
            setEnabled(ConvertUtil.toBoolean(BigEndianCodec.readShort(getData(), 18)));
            return;
        }
    }

    public final int getId()
    {
        return 1885890156;
    }

    public final int getLength()
    {
        return 20;
    }

    public final void readBody(SeekableStream out, int i)
    {
        writeHeader(out);
        long l = out.getPosition();
        // The leading short is written as 3, but the constructor starts reading at offset 2 and
        // never reads it.
        out.writeBytes(BigEndianCodec.shortToBytes((short) 3));
        out.writeBytes(BigEndianCodec.floatToBytes(lightness));
        out.writeBytes(BigEndianCodec.floatToBytes(chromaA));
        out.writeBytes(BigEndianCodec.floatToBytes(chromaB));
        out.writeBytes(BigEndianCodec.intToBytes(getOpacity()));
        // Enabled is written as a single byte, and padTo4 then pads relative to the position
        // recorded after the header.
        out.writeBytes(new byte[] {
            ConvertUtil.toByte(isEnabled())
        });
        Padding.padTo4(out, l);
    }

    public final Color2 getColor()
    {
        double ad[] = new double[1];
        double ad1[] = new double[1];
        double ad2[] = new double[1];
        // Single-element arrays act as out-parameters; index 0 of each holds the converted
        // component.
        ColorConverter.labToXyzWithIlluminant(lightness, chromaA, chromaB, ad, ad1, ad2, 0);
        byte abyte0[] = new byte[1];
        byte abyte1[] = new byte[1];
        byte abyte2[] = new byte[1];
        ColorConverter.xyzToRgbWithIlluminant(ad[0], ad1[0], ad2[0], abyte0, abyte1, abyte2, 0);
        // Masking with 255 maps each signed byte into 0 to 255; for example, -128 becomes 128.
        int i = abyte0[0] & 255;
        int j = abyte1[0] & 255;
        int k = abyte2[0] & 255;
        return Color2.fromRgb(i, j, k);
    }

    private float lightness;
    private float chromaA;
    private float chromaB;
}

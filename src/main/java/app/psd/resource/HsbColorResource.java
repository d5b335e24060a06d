/*
 * Color resource built from a 20-byte payload. When the short at offset 2 equals 7, the
 * constructor decodes four shorts, an opacity int and an enabled int, and marks the object loaded;
 * otherwise it keeps only the raw bytes. Loaded instances write their fields back one by one,
 * while unloaded ones fall back to the base raw write. getColor works only on loaded instances and
 * throws otherwise.
 */
package app.psd.resource;

import app.error.InvalidArgumentException;
import app.geometry.util.BigEndianCodec;
import app.imaging.Color2;
import app.imaging.SeekableStream;
import app.spline.Padding;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.render2.ColorConverter;

public final class HsbColorResource extends AbstractColorResource
{

    public HsbColorResource(byte data[])
    {
        loaded = false;
        // Any length other than 20 throws before the data is stored.
        if(data.length != 20)
            throw new InvalidArgumentException(StringUtils2.concat("Invalid ", ArrayUtil.typeName(this), " data length"));
        setData(data);
        version = BigEndianCodec.readShort(getData(), 2);
        // For any version other than 7, loaded stays false, so readBody writes the raw bytes and
        // getColor throws.
        if(version != 7)
        {
            setData(data);
        } else
        {
            // Version 7 layout: four shorts at offsets 4, 6, 8 and 10, opacity as an int at 12,
            // and enabled as an int at 16.
            hue = BigEndianCodec.readShort(getData(), 4);
            saturation = BigEndianCodec.readShort(getData(), 6);
            value = BigEndianCodec.readShort(getData(), 8);
            lightness = BigEndianCodec.readShort(getData(), 10);
            setOpacity(BigEndianCodec.readInt(getData(), 12));
            setEnabled(ConvertUtil.toBoolean(BigEndianCodec.readInt(getData(), 16)));
            loaded = true;
        }
    }

    /**
     * Throws NotSupportedException unless the constructor decoded a version-7 payload.
     */
    private void ensureLoaded()
    {
        if(!loaded)
            throw new NotSupportedException("Read or write of property not supported for this color space or resource version");
        else
            return;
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
        // Unloaded data is written through the base implementation instead of field by field.
        if(!loaded)
        {
            super.readBody(out, i);
            return;
        }
        writeHeader(out);
        long l = out.getPosition();
        // A leading short of 2 goes before the version; the constructor never reads offset 0, so
        // this value is not read back.
        out.writeBytes(BigEndianCodec.shortToBytes((short) 2));
        out.writeBytes(BigEndianCodec.shortToBytes(version));
        out.writeBytes(BigEndianCodec.shortToBytes(hue));
        out.writeBytes(BigEndianCodec.shortToBytes(saturation));
        out.writeBytes(BigEndianCodec.shortToBytes(value));
        out.writeBytes(BigEndianCodec.shortToBytes(lightness));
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
        ensureLoaded();
        // Each stored short is divided by 100 before conversion; for example, a hue of 250 becomes
        // 2.5.
        double d = (double)hue / 100D;
        ensureLoaded();
        double d1 = (double)saturation / 100D;
        ensureLoaded();
        ColorConverter.labToXyzWithIlluminant(d, d1, (double)value / 100D, ad, ad1, ad2, 0);
        double d2 = ad[0];
        double d3 = ad1[0];
        double d4 = ad2[0];
        byte abyte0[] = new byte[1];
        byte abyte1[] = new byte[1];
        byte abyte2[] = new byte[1];
        ColorConverter.xyzToRgbWithIlluminant(d2, d3, d4, abyte0, abyte1, abyte2, 0);
        // Masking with 255 maps each signed byte into 0 to 255, so a byte of -1 becomes 255.
        int i = abyte0[0] & 255;
        int j = abyte1[0] & 255;
        int k = abyte2[0] & 255;
        return Color2.fromRgb(i, j, k);
    }

    /**
     * True only after a version-7 decode; until then the color fields hold nothing meaningful.
     */
    private boolean loaded;
    private short version;
    private short hue;
    private short saturation;
    private short value;
    private short lightness;
}

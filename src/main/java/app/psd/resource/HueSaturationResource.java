/*
 * Hue and saturation settings in a fixed 100-byte layout. Eight header shorts fill 16 bytes:
 * version, colorize flag, the colorize hue, saturation and lightness, then the master set. Six
 * 14-byte angular ranges follow. The byte constructor decodes these from the array, and the
 * no-argument one builds six preset ranges. readBody writes the fields back in the same order, and
 * each of the three value getters chooses the colorize or master set by the flag.
 */
package app.psd.resource;

import app.error.InvalidArgumentException;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.spline.Padding;
import a.a.a.x5.b.a.array.ConvertUtil;

public class HueSaturationResource extends RawDataResource
{
    public HueSaturationResource()
    {
        // Defaults are version 2, colorize off, all colorize and master values zero, and six
        // preset ranges.
        setData(new byte[100]);
        version = 2;
        colorize = false;
        ranges = (new AngularRange[] {
            new DefaultPositions(this), new ColorRangeLow(this), new ColorRangeHigh(this), new HueRangePreset3(this), new HueRangePreset4(this), new HueRangePreset5(this)
        });
    }

    public HueSaturationResource(byte data[])
    {
        // Only exactly 100 bytes are accepted: 16 header bytes plus 6 ranges of 14 bytes each is
        // 100.
        if(data.length != 100)
        {
            throw new InvalidArgumentException("Invalid Hue2 Resource data");
        } else
        {
            version = BigEndianCodec.readShort(data, 0);
            colorize = ConvertUtil.toBoolean(BigEndianCodec.readShort(data, 2));
            colorizeHue = BigEndianCodec.readShort(data, 4);
            colorizeSaturation = BigEndianCodec.readShort(data, 6);
            colorizeLightness = BigEndianCodec.readShort(data, 8);
            masterHue = BigEndianCodec.readShort(data, 10);
            masterSaturation = BigEndianCodec.readShort(data, 12);
            masterLightness = BigEndianCodec.readShort(data, 14);
            ranges = new AngularRange[6];
            for(int i = 0; i < 6; i++)
            {
                byte abyte0[] = new byte[14];
                // Range i starts at byte 16 + 14*i; for example, range 5 covers bytes 86 to 99,
                // the last of the array.
                System.arraycopy(data, i * 14 + 16, abyte0, 0, 14);
                ranges[i] = new AngularRange(abyte0);
            }

            return;
        }
    }

    public final int getId()
    {
        return 1752524082;
    }

    public final int getLength()
    {
        // 100 is already a multiple of four, so the length stays 100.
        return Padding.align4(100);
    }

    public final void readBody(SeekableStream out, int i)
    {
        writeHeader(out);
        long l = out.getPosition();
        out.writeBytes(BigEndianCodec.shortToBytes(version));
        // The flag is written as its low byte followed by a zero byte.
        short word0 = ConvertUtil.toInt16(colorize);
        byte abyte0[] = new byte[2];
        abyte0[0] = (byte)word0;
        abyte0[1] = 0;
        out.writeBytes(abyte0);
        out.writeBytes(BigEndianCodec.shortToBytes(colorizeHue));
        out.writeBytes(BigEndianCodec.shortToBytes(colorizeSaturation));
        out.writeBytes(BigEndianCodec.shortToBytes(colorizeLightness));
        out.writeBytes(BigEndianCodec.shortToBytes(masterHue));
        out.writeBytes(BigEndianCodec.shortToBytes(masterSaturation));
        out.writeBytes(BigEndianCodec.shortToBytes(masterLightness));
        AngularRange aangularrange[] = ranges;
        int j = aangularrange.length;
        // Ranges are written in array order, matching the order of the offsets the byte
        // constructor reads them from.
        for(int k = 0; k < j; k++)
        {
            AngularRange angularrange = aangularrange[k];
            angularrange.writeTo(out);
        }

        // Padding is counted from the position recorded after the header.
        Padding.padTo4(out, l);
    }

    public final short getHue()
    {
        // With colorize on, colorizeHue is returned and masterHue is ignored; the saturation and
        // lightness getters below work the same way.
        if(colorize)
            return colorizeHue;
        else
            return masterHue;
    }

    public final short getSaturation()
    {
        if(colorize)
            return colorizeSaturation;
        else
            return masterSaturation;
    }

    public final short getLightness()
    {
        if(colorize)
            return colorizeLightness;
        else
            return masterLightness;
    }

    public final boolean isColorize()
    {
        return colorize;
    }

    /**
     * Returns the stored array itself, so edits to its elements change what readBody writes.
     */
    public final AngularRange[] getRanges()
    {
        return ranges;
    }

    private short version;
    private boolean colorize;
    private short colorizeHue;
    private short colorizeSaturation;
    private short colorizeLightness;
    private short masterHue;
    private short masterSaturation;
    private short masterLightness;
    private AngularRange ranges[];
}

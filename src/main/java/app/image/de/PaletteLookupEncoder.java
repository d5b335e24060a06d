/*
 * Maps each pixel through ColorConverter.toRgb565, leaving all reading and writing of the stream
 * to the inherited ShortWriterBase.
 */
package app.image.de;

import app.graphics.units.ColorConverter;
import bitmap.codec.LockRegion;
import a.a.a.x5.b.a.paint.Bitmap2;

public class PaletteLookupEncoder extends ShortWriterBase
{
    public PaletteLookupEncoder(Bitmap2 bitmap, LockRegion region)
    {
        super(bitmap, region);
    }

    @Override
    protected final int mapPixel(int pixel)
    {
        return ColorConverter.toRgb565(pixel);
    }
}

/*
 * Maps each pixel through ColorConverter.toRgb555, leaving all streaming to the inherited
 * ShortWriterBase.
 */
package app.image.de;

import app.graphics.units.ColorConverter;
import bitmap.codec.LockRegion;
import a.a.a.x5.b.a.paint.Bitmap2;

public class LookupEncoder extends ShortWriterBase
{
    public LookupEncoder(Bitmap2 bitmap, LockRegion region)
    {
        super(bitmap, region);
    }

    @Override
    protected final int mapPixel(int pixel)
    {
        return ColorConverter.toRgb555(pixel);
    }
}

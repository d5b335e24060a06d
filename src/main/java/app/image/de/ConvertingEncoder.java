package app.image.de;

import app.graphics.units.ColorConverter;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.pdf.graphics.ColorInfo;
import bitmap.codec.LockRegion;

/**
 * Encoder converting samples
 * 
 */
public class ConvertingEncoder extends Short16Base
{
    /**
     * Construct
     * 
     * @param lock mask defining image type
     */
    public ConvertingEncoder(Bitmap2 gfx, LockRegion lock, ColorInfo info)
    {
        super(gfx, lock, info);
    }
    
    /**
     * Convert sample through the color converter
     */
    @Override
    protected final int transformSample(int argb)
    {
        // Every sample passes through argb1555ToArgb. This method is final, so subclasses cannot
        // skip the conversion.
        return ColorConverter.argb1555ToArgb(argb);
    }
}

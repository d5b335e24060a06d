/*
 * Encoder whose sample transform always throws UnsupportedOperationException, so any path that
 * converts a sample through it fails instead of producing data.
 */
package app.image.de;

import a.a.a.x5.b.a.paint.Bitmap2;
import app.pdf.graphics.ColorInfo;
import bitmap.codec.LockRegion;

/**
 * Encoder rejecting grayscale to RGB conversion
 * 
 */
public class GrayToRgbEncoder extends Short16Base
{
    public GrayToRgbEncoder(Bitmap2 gfx, LockRegion lock, ColorInfo info)
    {
        super(gfx, lock, info);
    }
    
    @Override
    protected final int transformSample(int gray)
    {
        throw new UnsupportedOperationException("Operation converting Grayscale to RGB is not supported");
    }
}

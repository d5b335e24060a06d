/*
 * Maps packed RGB pixels to a gray palette entry for the short-based writer.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import app.pdf.graphics.ColorPalette;
import a.a.a.x5.b.a.paint.Bitmap2;

public class GrayscaleEncoder extends ShortWriterBase
{
    public GrayscaleEncoder(Bitmap2 bitmap, LockRegion region)
    {
        super(bitmap, region);
    }

    @Override
    protected final int mapPixel(int pixel)
    {
        int red = pixel >> 16 & 255;
        int green = pixel >> 8 & 255;
        int blue = pixel & 255;
        // Rounded mean of the channels, always in 0..255: for 10, 20 and 31 it is 20.33, giving
        // index 20.
        int gray = Math.round((red + green + blue) / 3.0F);
        return ColorPalette.lookupTable[gray];
    }
}

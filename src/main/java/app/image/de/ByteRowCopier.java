/*
 * Copies an 8-bit-per-pixel region from the pixel bytes into the image's byte data buffer row by
 * row, and maps single samples through ColorPalette.lookupTable. Source rows advance by skip plus
 * the region width, image rows by the full image width.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import app.pdf.graphics.ColorInfo;
import app.pdf.graphics.ColorPalette;
import a.a.a.x5.b.a.paint.Bitmap2;
import java.awt.image.DataBufferByte;

public class ByteRowCopier extends BaseEncoder
{
    public ByteRowCopier(Bitmap2 bitmap, LockRegion region, ColorInfo info)
    {
        super(bitmap, region, info);
    }

    @Override
    protected final void encodeDirect()
    {
        byte[] source = this.getPixelBytes();
        byte[] target = ((DataBufferByte)this.getDataBuffer()).getData();
        int imageWidth = this.getImage().getWidth();
        int regionWidth = this.width;
        // Start of the region inside the image buffer at one byte per pixel; for x 2, y 3 and an
        // image 10 wide it is 32.
        int targetOffset = this.x + this.y * imageWidth;
        int sourceOffset = 0;

        for (int row = 0; row < this.height; sourceOffset += this.skip + regionWidth)
        {
            System.arraycopy(source, sourceOffset, target, targetOffset, regionWidth);
            targetOffset += imageWidth;
            ++row;
        }
    }

    @Override
    protected final int transformSample(int sample)
    {
        return ColorPalette.lookupTable[sample & 255];
    }
}

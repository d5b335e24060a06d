/*
 * Writes a region of 4-bit pixels, two per byte with the left pixel in the high nibble, into the
 * image's byte buffer. When the region starts on an even column, rows are copied as bytes;
 * otherwise each sample goes through a RasterFrame over a NibbleStream and a ByteRasterWriter.
 * Single samples are mapped through ColorPalette.nibbleTable.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import app.pdf.graphics.ColorInfo;
import app.pdf.graphics.ColorPalette;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.image.stream.ByteStream;
import app.image.stream.NibbleStream;
import app.image.stream.RasterFrame;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class FourBitEncoder extends BaseEncoder
{
    public FourBitEncoder(Bitmap2 bitmap, LockRegion region, ColorInfo info)
    {
        super(bitmap, region, info);
    }

    @Override
    protected final ByteStream createDataSource(byte[] buffer)
    {
        return new NibbleStream(this.width, this.skip, buffer);
    }

    @Override
    protected final void encodeDirect()
    {
        byte[] source = this.getPixelBytes();
        int imageRowBytes;
        if (this.x % 2 == 0)
        {
            byte[] target = ((DataBufferByte)this.getDataBuffer()).getData();
            // Bytes per image row, rounded up: an image 5 wide needs 3 bytes.
            imageRowBytes = (int)Math.ceil((double)((float)this.getImage().getWidth() / 2.0F));
            int regionRowBytes = (int)Math.ceil((double)((float)this.width / 2.0F));
            boolean oddWidth;
            if (this.width % 2 != 0)
            {
                oddWidth = true;
            }
            else
            {
                oddWidth = false;
            }

            boolean reachesEdge;
            // At the image's right edge the trailing low nibble is row padding, so the whole last
            // byte can be copied.
            if (this.x + this.width >= this.getImage().getWidth())
            {
                reachesEdge = true;
            }
            else
            {
                reachesEdge = false;
            }

            int targetOffset = this.x / 2 + this.y * imageRowBytes;
            int sourceOffset = 0;

            for (int row = 0; row < this.height; sourceOffset += this.skip + regionRowBytes)
            {
                // Only an odd-width region that ends before the right edge needs a merged last
                // byte; every other row is a plain byte copy.
                if (oddWidth && !reachesEdge)
                {
                    System.arraycopy(source, sourceOffset, target, targetOffset, regionRowBytes - 1);
                    // The last byte is shared with the pixel right of the region
                    int lastIndex = targetOffset + regionRowBytes - 1;
                    target[lastIndex] = (byte)((target[lastIndex] & 15) | (source[sourceOffset + regionRowBytes - 1] & 240));
                }
                else
                {
                    System.arraycopy(source, sourceOffset, target, targetOffset, regionRowBytes);
                }

                targetOffset += imageRowBytes;
                ++row;
            }
        }
        else
        {
            // An odd x puts the region's first pixel in a low nibble, so byte copies would be
            // misaligned and each sample is written on its own.
            WritableRaster raster = this.getRaster();
            new RasterFrame(this.x, this.y, this.width, this.height, this.createDataSource(source)).forEachSample(new ByteRasterWriter(this, raster));
        }
    }

    @Override
    protected final int transformSample(int sample)
    {
        // The sample indexes nibbleTable without masking, so it must lie inside that table.
        return ColorPalette.nibbleTable[sample];
    }
}

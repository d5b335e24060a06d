/*
 * Encodes a region as one bit per pixel, eight pixels per byte with the leftmost in the high bit.
 * mapPixel thresholds a packed RGB pixel to 0 or 1, and writePixel emits it as a byte. writeRows
 * copies whole bytes when the region starts on a byte boundary, and otherwise walks each sample
 * through a RasterFrame and a RasterSampleWriter.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.image.stream.ByteBufferStream;
import app.image.stream.ByteStream;
import app.image.stream.RasterFrame;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class OneBitEncoder extends RasterEncoder
{
    public OneBitEncoder(Bitmap2 bitmap, LockRegion region)
    {
        super(bitmap, region);
    }

    @Override
    protected final ByteStream createDataSource(byte[] buffer)
    {
        return new ByteBufferStream(this.width, this.skip, buffer);
    }

    @Override
    protected final void writePixel(int pixel, ByteStream stream)
    {
        stream.writeByte((byte)pixel);
    }

    // Bright pixels become 1, unless one channel dominates the others strongly enough
    @Override
    protected final int mapPixel(int pixel)
    {
        // A channel mean of 127 or less gives 0. Above that, six patterns each need the channels
        // below 176, 128 and 96 in some order; for 175, 127, 95 the mean is 132.3, but the first
        // pattern still gives 0, while 200, 200, 200 gives 1.
        int red = pixel >> 16 & 255;
        int green = pixel >> 8 & 255;
        int blue = pixel & 255;
        float average = (red + green + blue) / 3.0F;
        if (average > 127.0F)
        {
            if (red < 176 && green < 128 && blue < 96)
            {
                pixel = 0;
            }
            else if (red < 176 && green < 96 && blue < 128)
            {
                pixel = 0;
            }
            else if (blue < 176 && green < 128 && red < 96)
            {
                pixel = 0;
            }
            else if (blue < 176 && green < 96 && red < 128)
            {
                pixel = 0;
            }
            else if (green < 176 && red < 128 && blue < 96)
            {
                pixel = 0;
            }
            else if (green < 176 && red < 96 && blue < 128)
            {
                pixel = 0;
            }
            else
            {
                pixel = 1;
            }
        }
        else
        {
            pixel = 0;
        }

        return pixel;
    }

    @Override
    protected final void writeRows(byte[] buffer)
    {
        int left = this.x;
        // A region that starts mid-byte can't be copied as whole bytes, so each sample is handled
        // on its own.
        if (left % 8 != 0)
        {
            WritableRaster raster = this.getRaster();
            RasterFrame frame = this.createFrame(buffer);
            frame.forEachSample(new RasterSampleWriter(this, raster));
        }
        else
        {
            int top = this.y;
            int regionWidth = this.width;
            int rows = this.height;
            byte[] data = ((DataBufferByte)this.getDataBuffer()).getData();
            int imageRowBytes = (int)Math.ceil((double)((float)this.getImage().getWidth() / 8.0F));
            // Bytes per region row, rounded up; a width of 13 needs 2 bytes, with 5 bits used in
            // the last one.
            int regionRowBytes = (int)Math.ceil((double)((float)regionWidth / 8.0F));
            int remainderBits = regionWidth % 8;
            int sourceOffset = left / 8 + top * imageRowBytes;
            int targetOffset = 0;

            for (int row = 0; row < rows; targetOffset += this.skip + regionRowBytes)
            {
                if (remainderBits == 0)
                {
                    System.arraycopy(data, sourceOffset, buffer, targetOffset, regionRowBytes);
                }
                else
                {
                    // All but the last byte are copied unchanged; the last keeps only its top
                    // remainderBits bits, and for 5 the mask is 248.
                    System.arraycopy(data, sourceOffset, buffer, targetOffset, regionRowBytes - 1);
                    // Mask off the bits of the last byte that lie outside the region
                    buffer[targetOffset + regionRowBytes - 1] = (byte)(data[sourceOffset + regionRowBytes - 1] & (255 << 8 - remainderBits & 255));
                }

                sourceOffset += imageRowBytes;
                ++row;
            }
        }
    }
}

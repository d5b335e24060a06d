/*
 * Encodes a region as three bytes per pixel. writeRows copies the image's byte buffer directly, as
 * one block when the region is the whole image without padding and row by row otherwise;
 * writePixel stores a packed pixel low byte first.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.image.stream.ByteStream;
import app.image.stream.Converter;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class RgbEncoder extends ByteStreamEncoder
{
    public RgbEncoder(Bitmap2 bitmap, LockRegion region)
    {
        super(bitmap, region);
    }

    @Override
    protected final void writePixel(int pixel, ByteStream stream)
    {
        // The byte order is blue, green, red, taken from the low, middle and high bytes of the
        // int.
        stream.writeByte((byte)pixel);
        stream.writeByte((byte)(pixel >> 8));
        stream.writeByte((byte)(pixel >> 16));
    }

    @Override
    protected final int mapPixel(int pixel)
    {
        return pixel;
    }

    @Override
    protected final void writeRows(byte[] buffer)
    {
        byte[] data = ((DataBufferByte)this.getDataBuffer()).getData();
        BufferedImage bufferedImage = this.getImage();
        int left = this.x;
        int row;
        if (left == 0 && this.y == 0 && this.width == bufferedImage.getWidth() && this.height == bufferedImage.getHeight() && this.skip == 0)
        {
            System.arraycopy(data, 0, buffer, 0, data.length);
        }
        else
        {
            int imageRowBytes = bufferedImage.getWidth() * 3;
            int regionRowBytes = this.width * 3;
            // For x 2 and y 1 in an image 10 wide, rows are 30 bytes and the copy starts at byte
            // 36.
            int sourceOffset = this.x * 3 + this.y * imageRowBytes;
            int targetOffset = 0;

            for (row = 0; row < this.height; ++row)
            {
                System.arraycopy(data, sourceOffset, buffer, targetOffset, regionRowBytes);
                sourceOffset += imageRowBytes;
                targetOffset += this.skip + regionRowBytes;
            }
        }
    }

    @Override
    protected final Converter.PixelPacker createPixelWriter()
    {
        // writeRows is overridden, so ByteStreamEncoder's packer path is not used here.
        throw new InvalidStateException("This method must not be called!");
    }
}

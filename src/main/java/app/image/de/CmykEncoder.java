/*
 * Encodes a region as four bytes per pixel. writeRows copies raw bytes from the image's byte
 * buffer, either as one block or row by row, while writePixel converts a packed RGB pixel to CMYK
 * through a color space fetched once in the constructor.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.image.stream.ByteStream;
import app.image.stream.Converter;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykEncoder extends ByteStreamEncoder
{
    private ColorSpace colorSpace;

    public CmykEncoder(Bitmap2 bitmap, LockRegion region)
    {
        super(bitmap, region);
        this.colorSpace = ColorSpaces.getCmykSpace();
    }

    @Override
    protected final void writePixel(int pixel, ByteStream stream)
    {
        float red = (float)(pixel >> 16 & 255);
        float green = (float)(pixel >> 8 & 255);
        float blue = (float)(pixel & 255);
        // Channels are scaled to 0..1 for fromRGB, and the results are scaled back and truncated,
        // so a component of 0.5 becomes byte 127; the color space must return at least four
        // components.
        float[] components = this.colorSpace.fromRGB(new float[] {red / 255.0F, green / 255.0F, blue / 255.0F});
        stream.writeByte((byte)((int)(components[0] * 255.0F)));
        stream.writeByte((byte)((int)(components[1] * 255.0F)));
        stream.writeByte((byte)((int)(components[2] * 255.0F)));
        stream.writeByte((byte)((int)(components[3] * 255.0F)));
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
        // When the region is the whole image with no row padding, the buffer layout equals the
        // image layout and a single copy is enough.
        if (left == 0 && this.y == 0 && this.width == bufferedImage.getWidth() && this.height == bufferedImage.getHeight() && this.skip == 0)
        {
            System.arraycopy(data, 0, buffer, 0, data.length);
        }
        else
        {
            int imageRowBytes = bufferedImage.getWidth() << 2;
            int regionRowBytes = this.width << 2;
            // At four bytes per pixel, for x 1 and y 2 in an image 5 wide, rows are 20 bytes and
            // the copy starts at byte 44.
            int sourceOffset = (this.x << 2) + this.y * imageRowBytes;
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
        throw new InvalidStateException("This method must not be called!");
    }
}

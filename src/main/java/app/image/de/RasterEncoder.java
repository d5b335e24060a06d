/*
 * Base for encoders that copy a locked region of an image into a new byte buffer and wrap it in a
 * ColorInfo. getColorSpace2 checks the region and the lock's format, then fills the buffer through
 * the subclass's writeRows when the image type equals the lock format, or sample by sample through
 * the color model in copyFromRaster.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import bitmap.codec.RasterDecoder;
import app.convert.ArgumentException;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.image.stream.ByteStream;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class RasterEncoder extends RasterDecoder implements ColorSpaceSupplier
{
    protected RasterEncoder(Bitmap2 bitmap, LockRegion region)
    {
        super(bitmap, region);
    }

    @Override
    public ColorInfo getColorSpace2(boolean skipCopy)
    {
        // The region must be non-empty and lie inside the image: in an image 100 wide, x 90 with
        // width 10 passes and width 11 throws.
        if (this.x >= 0 && this.y >= 0 && this.width > 0 && this.height > 0 && this.x + this.width <= this.getImage().getWidth() && this.y + this.height <= this.getImage().getHeight())
        {
            boolean invalid;
            validation:
            {
                invalid = false;
                int pixelFormat = this.getLockY();
                if (getImageType() != 1052676)
                {
                    if (pixelFormat == 1052676)
                    {
                        if (RasterDecoder.isBit0Set(this.getLockX()))
                        {
                            invalid = true;
                            // Leaving the labeled block early skips the remaining format checks;
                            // invalid is already set.
                            break validation;
                        }
                    }
                }
                if (this.getLockX() == 4)
                {
                    invalid = true;
                }
                else
                {
                    if (pixelFormat == 131072 || pixelFormat == 2097152 || pixelFormat == 262144 || pixelFormat == 0 || pixelFormat == 1048576 || pixelFormat == 65536 || pixelFormat == 15 || pixelFormat == 524288)
                    {
                        invalid = true;
                    }
                }
            }

            if (invalid)
            {
                throwInvalidFormat();
            }

            // Sized as bandCount bytes per row for height rows; with skipCopy it is returned still
            // zero-filled.
            byte[] buffer = new byte[this.bandCount * this.height];
            if (!skipCopy)
            {
                if (getImageType() == this.getLockY())
                {
                    this.writeRows(buffer);
                }
                else
                {
                    this.copyFromRaster(buffer);
                }
            }

            return new ColorInfo(this.width, this.height, this.getLockY(), this.bandCount, 0, buffer);
        }
        else
        {
            throwInvalidFormat();
            // Never reached, since throwInvalidFormat always throws.
            return null;
        }
    }

    protected abstract void writePixel(int pixel, ByteStream stream);

    protected abstract int mapPixel(int pixel);

    protected abstract void writeRows(byte[] buffer);

    protected void copyFromRaster(byte[] buffer)
    {
        BufferedImage bufferedImage = this.getImage();
        ColorModel colorModel = bufferedImage.getColorModel();
        WritableRaster raster = bufferedImage.getRaster();
        Object sampleArray = RasterDecoder.createSampleArray(raster);
        // Each sample of the region's frame goes through a ColorModelSampleWriter, which is given
        // the image's color model, its raster and a sample array built for that raster.
        this.createFrame(buffer).forEachSample(new ColorModelSampleWriter(this, colorModel, raster, sampleArray));
    }

    private static void throwInvalidFormat()
    {
        throw new ArgumentException("Parameter 'format' is not valid");
    }
}

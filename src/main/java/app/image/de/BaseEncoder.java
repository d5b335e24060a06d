/*
 * Base for encoders that write a locked raster region into the byte buffer held by a ColorInfo.
 * flush first checks the region against the image size and the lock type. It then hands off to the
 * subclass's encodeDirect when the image type equals the lock type, or else to encodeIndirect,
 * which passes every sample through a PixelWriter built from the raster and its color model.
 */
package app.image.de;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

import app.convert.ArgumentException;
import app.convert.ImageTooLargeException;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.pdf.graphics.ColorInfo;
import bitmap.codec.LockRegion;
import bitmap.codec.RasterDecoder;
import app.image.stream.ByteStream;

/**
 * Base encoder
 * 
 */
public abstract class BaseEncoder extends RasterDecoder implements Releasable
{
    @Override
    public void flush()
    {
        ColorInfo imageInfo = this.imageInfo;
        // The size check applies only when bit 1 of the lock X value is set. The region is too
        // large if the image is taller than it, or wider than it unless the lock type is 197634.
        if (isBit1Set(getLockX())
            && ((imageInfo.getWidth() > this.width && getLockY() != 197634) || 
                (imageInfo.getHeight() > this.height)))
            throw new ImageTooLargeException();
        if ((getLockY() == 1052676) && (getImageType() != getLockY())
         && isBit1Set(getLockX()))
            throw new ArgumentException("Parameter 'format' is not valid");
        // Writing happens only when bit 1 is set or the types already match; otherwise flush
        // returns without touching the buffer.
        boolean flush = isBit1Set(getLockX()) || getImageType() == getLockY();
        if (!flush)
            return;
        if (getImageType() == getLockY())
            encodeDirect();
        else
            encodeIndirect();
    }

    protected abstract void encodeDirect();

    /**
     * Supplies the bounds checked in flush and the destination pixel bytes; it is set once by the
     * constructor.
     */
    private ColorInfo imageInfo; 
    
    /**
     * Constructs base encoder
     */
    protected BaseEncoder(Bitmap2 image, LockRegion lock, ColorInfo imageInfo)
    {
        super(image, lock);
        this.imageInfo = imageInfo;
    }

    protected abstract int transformSample(int argb);

    /**
     * Masking returns the byte unsigned, so 0xFF reads as 255 rather than -1.
     */
    protected int readSample(ByteStream data)
    {
        return data.readByte() & 0xFF;
    }

    /**
     * Return the pixel bytes held by the image info
     */
    protected final byte[] getPixelBytes()
    {
        // The cast expects the info's data to hold a byte array; any other array type throws
        // ClassCastException.
        return (byte[])imageInfo.getData().getValue().getData();
    }

    /**
     * Copy raster pixels into the pixel buffer, converting them on the way
     */
    protected void encodeIndirect()
    {
        BufferedImage image = getImage();
        WritableRaster raster = getRaster();
        ColorModel model = image.getColorModel();
        Object sample = createSampleArray(raster);
        // createFrame wraps the pixel bytes, and each sample is handed to a PixelWriter that reads
        // the raster through its color model into the one sample array created above.
        createFrame(getPixelBytes()).forEachSample(new PixelWriter(this, raster, model, sample));
    }
}

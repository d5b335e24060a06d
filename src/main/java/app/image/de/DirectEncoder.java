/*
 * Encodes images whose type already matches the lock type. It streams the locked rectangle's words
 * through a Converter into the pixel byte buffer, and the subclass's packer decides each pixel's
 * byte layout. Samples pass through transformSample unchanged.
 */
package app.image.de;

import a.a.a.x5.b.a.paint.Bitmap2;
import app.pdf.graphics.ColorInfo;
import bitmap.codec.LockRegion;
import app.image.stream.ByteStream;
import app.image.stream.Converter;
import app.image.stream.ShortStream;

/**
 * Encoder for images that are already in the requested format
 * 
 */
public abstract class DirectEncoder extends BaseEncoder
{
    protected abstract Converter.PixelPacker createPacker();

    protected DirectEncoder(Bitmap2 image, LockRegion lock, ColorInfo imageInfo)
    {
        super(image, lock, imageInfo);
    }

    /**
     * Flush bitmap to buffer directly
     */
    @Override
    protected void encodeDirect()
    {
        // Source and destination are given the same x, y, width and height, so the converter walks
        // both rectangles in step.
        ShortStream words = new ShortStream(x, y, width, height, getImage());
        ByteStream dest = createDataSource(getPixelBytes());
        Converter conv = new Converter(x, y, width, height, words, dest);
        conv.convert(createPacker());
    }

    /**
     * Identity method
     */
    @Override
    protected int transformSample(int argb)
    {
        return argb;
    }
}

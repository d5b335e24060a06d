/*
 * Encodes the locked region by reading its pixels from the image as a stream of shorts and writing
 * them into a byte stream built over the caller's buffer, with each subclass supplying the
 * per-pixel packer. Subclasses that override writeRows don't use this path.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.image.stream.ByteStream;
import app.image.stream.Converter;
import app.image.stream.ShortStream;

public abstract class ByteStreamEncoder extends RasterEncoder
{
    protected ByteStreamEncoder(Bitmap2 bitmap, LockRegion region)
    {
        super(bitmap, region);
    }

    @Override
    protected void writeRows(byte[] buffer)
    {
        ShortStream pixels = new ShortStream(this.x, this.y, this.width, this.height, this.getImage());
        ByteStream output = this.createDataSource(buffer);
        Converter converter = new Converter(this.x, this.y, this.width, this.height, pixels, output);
        converter.convert(this.createPixelWriter());
    }

    protected abstract Converter.PixelPacker createPixelWriter();
}

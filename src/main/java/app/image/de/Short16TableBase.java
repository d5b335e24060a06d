package app.image.de;
import bitmap.codec.LockRegion;
import app.image.stream.Converter.PixelPacker;
import a.a.a.x5.b.a.paint.Bitmap2;

/**
 * The common base class for indexed unlockers that save samples as 2-byte values.
 */
public abstract class Short16TableBase extends ByteTableBase
{
    /**
     * Initializes a new instance of the Short16TableBase class.
     * @param image A image to be copied.
     * @param region A region of the image to be copied.
     */
	protected Short16TableBase(Bitmap2 image, LockRegion region)
	{
		// Pixel mapping is inherited from ByteTableBase, which returns indices unchanged; this
		// class only sets the writer.
		super(image, region);
	}

	/**
     * Creates an instance of a pixel writer class
	 * which copies the pixel of the image in an output pixel frame.
	 * This implementation creates a Rgba64Writer instance.
	 * @return A Rgba64Writer instance.
	 */
	@Override protected final PixelPacker createPixelWriter() { return new Rgba64Writer(this);}
}

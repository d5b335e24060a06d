/*
 * Holds a ShortStream and a ByteStream and drives them together: convert calls the packer width ×
 * height times. Each call must move exactly one pixel on each stream, since the streams keep their
 * own positions.
 */
package app.image.stream;

/**
 * Moves the pixels of a region between an image's data elements and a lock buffer: the packer is
 * called once per pixel, row by row.
 */
public class Converter
{
	/** Converts one pixel between the two streams. */
	public interface PixelPacker
	{
		void apply(ShortStream pixels, ByteStream bytes);
	}

	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final ShortStream pixels;
	private final ByteStream bytes;

	public Converter(int x, int y, int width, int height, ShortStream pixels, ByteStream bytes)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.pixels = pixels;
		this.bytes = bytes;
	}

	public void convert(PixelPacker p)
	{
		for (int row = 0; row < this.height; row++)
		{
			for (int column = 0; column < this.width; column++)
			{
				p.apply(this.pixels, this.bytes);
			}
		}
	}
}

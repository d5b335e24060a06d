/*
 * An immutable pair of pixel dimensions; the constructor checks neither value, so zero or negative
 * sizes are kept as given.
 */
package a.a.a.x5.c.a.bitmap;

/**
 * Width and height of an image in pixels.
 */
public final class ImageSize
{
	private final int width;
	private final int height;

	public ImageSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}

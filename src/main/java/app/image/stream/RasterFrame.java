/*
 * Pairs a region's origin and size with one ByteStream and visits every position in row order,
 * passing region and image coordinates to the callback.
 */
package app.image.stream;

/**
 * A region of an image whose samples are read from or written to a stream: forEachSample visits
 * each row, and in it each column, with the column and row in the region and the image position.
 */
public class RasterFrame
{
	/** Receives one sample position. */
	public interface SampleCallback
	{
		void accept(int column, int row, int x, int y, ByteStream stream);
	}

	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final ByteStream stream;

	public RasterFrame(int x, int y, int width, int height, ByteStream stream)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.stream = stream;
	}

	public void forEachSample(SampleCallback cb)
	{
		for (int row = 0; row < this.height; row++)
		{
			for (int column = 0; column < this.width; column++)
			{
				// The stream is handed over without being moved, so any advance comes from the
				// callback. E.g. with origin (10, 5), region (0, 0) is image (10, 5).
				cb.accept(column, row, this.x + column, this.y + row, this.stream);
			}
		}
	}
}

/*
 * Reads uncompressed pixel bytes for a rectangle of one frame straight from a stream.
 * readPageTable splits the pixel data into equal frames that follow the pixel data offset.
 * decodeRegion stores the stream and the bytes per pixel, so both calls must run before decodeRaw.
 * decodeRaw seeks to each requested row, copies that row's bytes into one packed buffer and hands
 * the buffer to the visitor. Pixel-level decoding is not supported and throws.
 */
package a.a.a.x5.b.a.decode2;

import app.dicom.reader.DicomParser;
import xmp.error.XmpBadValueException;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.geometry.util.SharedStream;
import app.io.files.Stream;
import app.threadflag.ThreadFlag;

public class StripImageDecoder extends ImageDecoder
{

	public StripImageDecoder(DicomParser input)
	{
		super(input);
	}


	@Override
	protected final void decodePixels(IntRect rectangle, int page, RowWriter visitor)
	{
		throw new NotSupportedException();
	}


	@Override
	protected final void decodeRaw(IntRect rect, int page, ByteRectVisitor visitor)
	{
		int bottom = rect.bottom();

		// The rectangle must lie inside the image; right and bottom may equal width and height,
		// since they are compared with > only.
		if ( (rect.right() > input.getWidth()) || (rect.x() < 0) || (bottom > input.getHeight()) || (rect.y() < 0) )
		{
			throw new ArgumentOutOfRangeException("rectangle", "The requested rectangle bounds are out of image bounds.");
		}

		// The flag may be null when the thread has none; otherwise it is checked once per row so a
		// long read can be cancelled.
		ThreadFlag flag = ThreadFlag.forCurrentThread();
		// multiplyExact throws ArithmeticException on overflow instead of allocating a buffer of
		// the wrong size. Example: 100x50 pixels at 2 bytes gives 10000 bytes.
		byte[] data = new byte[Math.multiplyExact(Math.multiplyExact(rect.width(), rect.height()), bytesPerPixel)];

		int offset = 0;
		// byteCount is one rectangle row in bytes, and bytesFromStart skips the image columns to
		// the left of the rectangle in every row.
		int byteCount = rect.width() * bytesPerPixel;
		int bytesFromStart = rect.x() * bytesPerPixel;

		Stream ss = stream;
		// Each seek-and-read pair runs under the lock that SharedStream.lockOf returns for this
		// stream. Another holder of that lock therefore cannot move the position between
		// setPosition and read.
		synchronized (SharedStream.lockOf(ss, ss))
		{
			for (int y = rect.y(); y < bottom; y++)
			{
				if ( (flag != null) && flag.isSet())
				{
					throw new XmpBadValueException("The operation has been interrupted.");
				}

				// Computed as long so that width * y * bytesPerPixel cannot overflow int. Example:
				// width 512, y 10 and 2 bytes per pixel give 10240, to which the page offset and
				// the column skip are added.
				long position = (long) input.getWidth() * y * bytesPerPixel;
				stream.setPosition(this.pages[page].getOffset() + bytesFromStart + position);
				stream.read(data, offset, byteCount);
				offset += byteCount;
			}
		}


		// The visitor receives the packed rows, the top-left corner and the exclusive bottom-right
		// corner.
		visitor.visitBytes(rect,
				data,
				rect.getLocation(),
				new IntPoint(rect.right(), bottom));


	}


	@Override
	public void decodeRegion(Stream stream, int page, ContentState state)
	{
		// Example: 8 bits allocated, 3 samples and planar configuration 1 give 3 bytes. Any other
		// planar configuration counts one sample only, so 16 bits give 2 bytes.
		bytesPerPixel =   (input.getBitsAllocated() >> 3) *
						(input.getPlanarConfig() ==  1 ? input.getSamplesPerPixel() : 1);

		this.stream = stream;
	}


	@Override
	public boolean supportsRawData()
	{
		return true;
	}


	@Override
	public void readPageTable(Stream stream)
	{
		long dataOffset = this.input.getPixelDataOffset();
		// Page size counts bits allocated and samples per pixel. Example: 512x512 at 16 bits with one
		// sample is 524288 bytes.
		long pageSize = ((long) input.getWidth() * input.getHeight() * input.getSamplesPerPixel() * input.getBitsAllocated() / 8);

		// A frame count of 0 still yields one page.
		this.pages = new PageEntry[input.getFrameCount() == 0 ? 1 : input.getFrameCount()];

		for (int index = 0; index < pages.length; index++)
		{

			this.pages[index] = new PageEntry();

			// The offset is advanced before the length check, so a page gets an offset only if its
			// whole length fits in the stream. The first page that does not fit stops the loop;
			// that entry keeps its default offset and every later slot stays null.
			dataOffset  +=  pageSize;
			if (dataOffset > stream.getLength())
			{
				break;
			}

			this.pages[index].setOffset(dataOffset - pageSize);

			this.pages[index].setLength(pageSize);
		}


	}


	/**
	 * Set by decodeRegion and read by decodeRaw.
	 */
	private int bytesPerPixel;

	private Stream stream;
}

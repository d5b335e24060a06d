/*
 * Decodes LZW-compressed pixel data, optionally stored as three separate colour planes.
 * readPageTable reads a table of 32-bit frame offsets. decodeRegion reads an LZW table size,
 * builds one LzwStream per plane and advances each stream to the start of its plane. It records
 * those offsets and stores the decoders on the page, disposing any earlier ones. decodeRaw rewinds
 * the decoders to the recorded offsets, skips to the rectangle and decodes it row by row, writing
 * planes one after another. The firstPass field links these steps: it records whether the decoders
 * still need the initial skip to the rectangle.
 */
package a.a.a.x5.b.a.decode2;

import app.dicom.reader.DicomParser;
import xmp.error.XmpNotSupportedException;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStreamPositionException;
import app.convert.NotSupportedException;
import app.core.imaging.engine.internal.impl.codec.LzwStream;
import app.io.files.Stream;

public class TiledImageDecoder extends ImageDecoder
{

	public TiledImageDecoder(DicomParser input)
	{
		super(input);
	}


	// Advances the reader by count bytes and returns its resulting offset.
	private static int skipBytes(LzwStream reader, int count)
	{
		// Decodes and discards data in chunks of at most 0x10000 bytes to keep the buffer bounded.
		// Example: 150000 bytes are read as 65536, 65536 and 18928. A zero or negative count
		// decodes nothing and only returns the current offset.
		if (count > 0)
		{
			byte[] buffer = new byte[Math.min(count, 0x10000)];
			int remaining = count;
			while (remaining > 0)
			{
				int n = Math.min(remaining, buffer.length);
				reader.decodeInto(buffer, 0, n);
				remaining -= n;
			}
		}

		return reader.getOffset();
	}


	@Override
	protected final void decodePixels(IntRect rectangle, int page, RowWriter visitor)
	{
		throw new NotSupportedException();
	}


	@Override
	protected final void decodeRaw(IntRect rect, int page, ByteRectVisitor visitor)
	{
		// Rewinds every reader to the plane start that decodeRegion recorded, so each call decodes
		// from a known place. componentOffsets has one entry per reader because decodeRegion
		// builds both together.
		LzwStream[] lzwReaders = ValueConverter.coerce(pages[page].getData(), LzwStream[].class);

		if (lzwReaders != null)
		{
			int index = 0;
			for (LzwStream reader : lzwReaders)
			{
				reader.setOffset( (componentOffsets[index]) );
				index += 1;
			}
			firstPass = true;
		}

		LzwStream[] decoders = ValueConverter.coerce(pages[page].getData(), LzwStream[].class);
		if (decoders == null)
		{
			throw new XmpNotSupportedException("The Decoder data is missing");
		}

		if ( (rect.right() > input.getWidth()) || (rect.x() < 0) || (rect.bottom() > input.getHeight()) || (rect.y() < 0) )
		{
			throw new ArgumentOutOfRangeException("rectangle", "The requested rectangle bounds are out of image bounds.");
		}

		// With separate planes each reader yields one byte per pixel, so a rectangle row is width
		// bytes. A single reader yields interleaved samples, so a row is width * bytesPerPixel
		// bytes.
		int scalelineW = 0;
		if (decoders.length > 1)
		{
			scalelineW = rect.width();
		}
		else
		{
			scalelineW = rect.width() * bytesPerPixel;
		}

		// w is one full image row in decoded bytes, using the same rule as the rectangle row
		// width.
		int w = 0;
		if (decoders.length > 1)
		{
			w = input.getWidth();
		}
		else
		{
			w = Math.multiplyExact(input.getWidth(), bytesPerPixel);
		}

		int scalelineH = rect.height();
		byte[] data = new byte[Math.multiplyExact(Math.multiplyExact(scalelineW, scalelineH), bytesPerPixel)];

		// Decoded byte index of the rectangle's top-left corner within a plane. Example: a single
		// reader, 2 bytes per pixel, image width 100 and rectangle at (10, 5) give w = 200 and
		// 10*2 + 5*200 = 1020.
		int startOffset = Math.addExact(Math.multiplyExact(rect.left(), decoders.length > 1 ? 1 : bytesPerPixel), Math.multiplyExact(rect.top(), w));
		if (firstPass)
		{
			skipBytes(decoders[0], startOffset);

			if (decoders.length == 3)
			{
				skipBytes(decoders[1], startOffset);
				skipBytes(decoders[2], startOffset);
			}
		}

		// The bytes between the end of one rectangle row and the start of the next image row's
		// slice. Each reader skips these bytes before every row except the first row of a first
		// pass.
		int leftOffset = w - scalelineW;
		byte[] l = new byte[scalelineW];

		// step1 and step2 are where the second and third planes start in data, each width * height
		// bytes after the previous plane. Example: a 10x4 rectangle puts them at 40 and 80.
		int step1 = rect.width() * rect.height();
		int step2 = rect.width() * rect.height() + step1;

		int ofs = 0;

		for (int y = rect.top(); y < rect.bottom(); y++)
		{
			// On the first row of a first pass the readers already stand at startOffset, so only
			// later rows, or every row once firstPass is false, skip the gap.
			if ((y > rect.top()) || !firstPass)
			{
				skipBytes(decoders[0], leftOffset);

				if (decoders.length == 3)
				{
					skipBytes(decoders[1], leftOffset);
					skipBytes(decoders[2], leftOffset);
				}
			}

			// The first reader's row goes to the front section of data, packed with no gaps.
			decoders[0].decodeInto(l, 0, scalelineW);

			System.arraycopy(l, 0, data, ofs, scalelineW);
			ofs += scalelineW;

			if (decoders.length == 3)
			{
				decoders[1].decodeInto(l, 0, scalelineW);

				System.arraycopy(l, 0, data, step1, scalelineW);

				decoders[2].decodeInto(l, 0, scalelineW);

				System.arraycopy(l, 0, data, step2, scalelineW);

				step1 += scalelineW;
				step2 += scalelineW;
			}
		}


		// The flag is set again when the readers are rewound on the next call.
		firstPass = false;


		visitor.visitBytes(rect,
				data,
				rect.getLocation(),
				new IntPoint(rect.right(), rect.bottom()));
	}


	@Override
	public void decodeRegion(Stream stream, int page, ContentState state)
	{
		// Same rule as in decodeRaw: bits allocated in bytes, times samples per pixel only when
		// planar configuration is 1.
		int bytesPerPixel = (this.input.getBitsAllocated() >> 3) *
				(this.input.getPlanarConfig() ==  1 ? this.input.getSamplesPerPixel() : 1);
		this.bytesPerPixel = bytesPerPixel;

		stream.setPosition(0);
		// The stream is reset, moved 4 bytes past the page offset, and the 32-bit value found
		// there is passed to every LzwStream as its table size.
		seekRelative(pages[page].getOffset() + 4, stream);
		int lzwTableSize = readUInt32(stream);

		// Three readers are used only when the photometric interpretation is YBR_FULL and a pixel
		// spans 3 bytes; every other case uses one.
		int components =
				"YBR_FULL".equals(this.input.getPhotometric()) && (bytesPerPixel == 3)
				? 3
				: 1;

		SeekableStream[] ss = new SeekableStream[components];
		LzwStream[] decoders = new LzwStream[components];

		componentOffsets = new int[components];

		long basePosition = stream.getPosition();
		int startOffset = 0;
		int channelSize = Math.multiplyExact(this.input.getWidth(), this.input.getHeight());

		for (int c = 0; c < components; c++)
		{
			// Each plane gets its own SeekableStream over the shared stream, moved to 0x40 after a
			// reset to 0. It throws if that lies past the stream length.
			ss[c] = new SeekableStream(stream);

			ss[c].setPosition(0);
			long offset = ss[c].getPosition();
			offset   += 0x40;
			if (offset > ss[c].getLength())
			{
				throw new InvalidStreamPositionException("The stream position out of range.");
			}
			ss[c].setPosition(offset);

			decoders[c] = new LzwStream(ss[c], lzwTableSize);

			// Restores the shared stream's position after the wrapper and decoder are set up.
			stream.setPosition(basePosition);

			// Reader c is advanced c * width * height decoded bytes, so it starts at its own
			// plane. Example: a 100x50 image skips 0, 5000 and 10000 bytes. The resulting offsets
			// are what decodeRaw rewinds to.
			componentOffsets[c] = skipBytes(decoders[c], startOffset);

			startOffset = Math.addExact(startOffset, channelSize);
		}

		// Any objects already stored on the page are disposed before the new decoders replace
		// them.
		Disposable2[] toDispose = ValueConverter.coerce(pages[page].getData(), Disposable2[].class);

		if (toDispose != null)
		{
			for (Disposable2 disposable : toDispose)
			{
				if (disposable != null)
				{
					disposable.dispose();
				}
			}
		}

		pages[page].setData(decoders);
	}


	@Override
	public boolean supportsRawData()
	{
		return true;
	}


	@Override
	public void readPageTable(Stream stream)
	{
		stream.setPosition(0);
		// The table starts 4 bytes past the pixel data offset, and its first 32-bit value is the
		// table length.
		seekRelative(this.input.getPixelDataOffset() + 4, stream);
		pages = new PageEntry[this.input.getFrameCount() == 0 ? 1 : this.input.getFrameCount()];

		final long pageTableOffset = stream.getPosition();

		final long pageTableLength = readUInt32(stream);

		// end lies just past the length field plus the table bytes. Offsets are read until end or
		// the end of the stream, whichever comes first.
		final long end = pageTableOffset + 4 + pageTableLength;

		int pageIndex = 0;

		while (stream.getPosition() < end && stream.getPosition() < stream.getLength())
		{
			// Page offsets are relative to the end of the table
			long pageOffset = readUInt32(stream) + end;

			PageEntry page = new PageEntry();

			page.setOffset(pageOffset);

			// More offsets than frames throw; fewer offsets leave the remaining slots null.
			if (pageIndex >= pages.length)
			{
				throw new ArgumentOutOfRangeException("Page index out of range.");
			}
			pages[pageIndex] = page;

			pageIndex += 1;
		}
	}


	@Override
	protected final void disposeUnmanaged()
	{
		PageEntry[] allPages = pages;

		// Disposes the source stream of every decoder stored on a page, skipping null pages and
		// pages without decoders, before the base class cleans up.
		for (int index = 0; allPages != null && index < allPages.length; index++)
		{
			PageEntry page = allPages[index];

			LzwStream[] decoders = page == null ? null : ValueConverter.coerce(page.getData(), LzwStream[].class);

			if (decoders != null)
			{
				for (LzwStream decoder : decoders)
				{
					decoder.getSourceStream().dispose();
				}
			}
		}

		super.disposeUnmanaged();
	}


	/**
	 * True while the readers still need the startOffset skip in decodeRaw.
	 */
	private boolean firstPass = true;
	private int bytesPerPixel = 0;
	/**
	 * The plane start offsets recorded by decodeRegion, one per reader.
	 */
	private int[] componentOffsets;
}

/*
 * Parses a GIF image descriptor and skips over its image data. read takes the 10-byte descriptor,
 * an optional local color table and the LZW minimum code size, then walks the data sub-blocks to
 * move the stream past them. The ImageDataReader it builds gets the position where the data
 * starts, for later decoding. The palette used is resolved from the local table and the one passed
 * in.
 */
package app.gif.block;

import image.gif.block.Block;
import app.error.ImageException;
import a.a.a.x5.gif.GifImage;
import app.imaging.IndexedPalette;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.MathOps;
import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.ImageDataReader;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;

public class ImageDescriptorParser extends ExtensionBlockParser
{
	/**
	* Initializes a new <code>ImageDescriptorParser</code> instance.
	*/
	public ImageDescriptorParser()
	{
		super();
	}
	
	@Override
	public boolean accepts(SeekableStream streamContainer)
	{
		if (streamContainer == null)
			throw new NullArgumentException("streamContainer");
		
		// Only the single separator byte 0x2C is checked.
		return (streamContainer.readByte() == 0x2C);
	}
	
	@Override
	public Block read(SeekableStream streamContainer, PathSegments fallbackColors)
	{
		int bufferSize = 10;
		byte[] headerBuffer = PayloadCodec.readBytes(streamContainer, bufferSize);
		
		final byte imageDescriptorLabel = 0x2C;
		if ((headerBuffer[0] & 0xFF) != imageDescriptorLabel)
			throw new ImageException("Extension label is unexpected for image descriptor block.");
		
		// Four unsigned 16-bit fields follow the separator: left, top, width and height.
		int imageLeft = ByteConverter.readUnsignedShort(headerBuffer, 1);
		int y = ByteConverter.readUnsignedShort(headerBuffer, 3);
		int width = ByteConverter.readUnsignedShort(headerBuffer, 5);
		int height = ByteConverter.readUnsignedShort(headerBuffer, 7);
		int packedFields = headerBuffer[9] & 0xFF;
		
		PathSegments localColors = null;
		if ((packedFields & 0x80) != 0)
		{
			// The low three bits give the table size as 2 shifted left by them; e.g. 3 gives 16
			// entries.
			int paletteSize = 2 << (packedFields & 0x07);
			localColors = PayloadCodec.readSegments(streamContainer, paletteSize);
		}
		
		byte lzwMinimumCodeSize = (byte)streamContainer.readByte();
		
		long streamLength = streamContainer.getLength();
		// Position of the first sub-block size byte, handed to the reader so decoding can start
		// there.
		long dataStreamPosition = streamContainer.getPosition();
		
		// skip the image data sub-blocks, stopping at the terminator or the end of the stream
		byte dataBlockSize = 1;
		long dataBlockPosition = dataStreamPosition;
		while ((dataBlockSize & 0xFF) != 0)
		{
			int blockSize = streamContainer.readByte();
			
			// A negative read value ends the walk.
			if (blockSize < 0)
				break;
			
			dataBlockSize = (byte)blockSize;
			long nextFullBlockPosition = dataBlockPosition + 1 + (long)(dataBlockSize & 0xFF);
			// Clips the block to the stream end; e.g. block at 100, size 80, length 150: the next
			// block would start at 181, but only 49 bytes remain, so the stream moves those 49 and
			// stops.
			long availableBlockSize = MathOps.minLong(nextFullBlockPosition, streamLength) - (dataBlockPosition + 1);
			boolean isDataBlockOvertakingEndOfStream = (long)(dataBlockSize & 0xFF) != availableBlockSize;
			if (isDataBlockOvertakingEndOfStream)
			{
				streamContainer.seek(availableBlockSize, 1);
				break;
			}
			
			// Tracks where the next size byte sits: one byte for the size plus the block's
			// contents.
			dataBlockPosition += 1 + (long)(dataBlockSize & 0xFF);
			
			streamContainer.seek((long)(dataBlockSize & 0xFF), 1);
		}
		
		boolean interlace = (packedFields & 0x40) != 0;
		
		PathSegments fallback = GifImage.resolvePalette(localColors, fallbackColors);
		IndexedPalette colors = new IndexedPalette(fallback.getBreaks());
		ImageDataReader streamSource = new ImageDataReader(
				streamContainer, dataStreamPosition,
				interlace, colors, width, height,
				lzwMinimumCodeSize & 0xFF, this);
		
		// Bit 0x20 supplies the value passed as localColorTableUsed, and bit 0x40 the interlace
		// flag.
		boolean localColorTableUsed = (packedFields & 0x20) > 0;
		boolean interlaced = (packedFields & 0x40) > 0;
		
		GifImage img = GifImage.create(
				streamSource,
				imageLeft, y, width, height,
				localColors, localColorTableUsed, interlaced,
				lzwMinimumCodeSize);
		
		img.setStream(streamContainer);
		
		return img;
	}
}

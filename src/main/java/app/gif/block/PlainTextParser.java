/*
 * Parses a GIF plain text extension: accepts checks bytes 0x21 and 0x01. read checks a 15-byte
 * header with block size 12 and takes the text grid position and size, the character cell size and
 * two color indexes. It then reads the text data with the default codec into a PlainTextExtension.
 */
package app.gif.block;

import image.gif.block.Block;
import app.error.ImageException;
import a.a.a.x5.gif.PlainTextExtension;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.ByteConverter;
import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.CodecFactory;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;

public class PlainTextParser extends ExtensionBlockParser
{
	/**
	* Initializes a new <code>PlainTextParser</code> instance.
	*/
	public PlainTextParser()
	{
		super();
	}
	
	@Override
	public boolean accepts(SeekableStream streamContainer)
	{
		if (streamContainer == null)
			throw new NullArgumentException("streamContainer");
		
		byte[] header = new byte[2];
		
		if (streamContainer.read(header) != 2)
			return false;
		
		return ((header[0] & 0xFF) == 0x21)
				&& ((header[1] & 0xFF) == 0x01);
	}
	
	@Override
	public Block read(SeekableStream streamContainer, PathSegments palette)
	{
		// Header: introducer, label, size, four 2-byte fields at offsets 3, 5, 7 and 9, then cell
		// width, cell height, and foreground and background color index bytes.
		byte[] headerBuffer = PayloadCodec.readBytes(streamContainer, 15);
		
		final byte extensionIntroducer = 0x21;
		if ((headerBuffer[0] & 0xFF) != extensionIntroducer)
			throw new ImageException("Extension introducer is unexpected for plain text extension block.");
		
		final byte extensionLabel = 0x01;
		if ((headerBuffer[1] & 0xFF) != extensionLabel)
			throw new ImageException("Extension label is unexpected for plain text extension block.");
		
		final byte blockSize = 0x0C;
		// The size byte must be exactly 12, the count of header bytes after it.
		if ((headerBuffer[2] & 0xFF) != blockSize)
			throw new ImageException("Extension block size is unexpected for plain text extension block.");
		
		int x1 = ByteConverter.readUnsignedShort(headerBuffer, 3);
		int y1 = ByteConverter.readUnsignedShort(headerBuffer, 5);
		int width = ByteConverter.readUnsignedShort(headerBuffer, 7);
		int height = ByteConverter.readUnsignedShort(headerBuffer, 9);
		byte charactersWith = headerBuffer[11];
		byte charactersHeight = headerBuffer[12];
		byte colorIndex = headerBuffer[13];
		byte backgroundColorIndex = headerBuffer[14];
		// The text data is everything the codec reads after the header, with no check on its
		// length.
		byte[] dataBuffer = CodecFactory.create(0).read(streamContainer);
		
		return new PlainTextExtension(
				x1, y1, width, height, colorIndex, backgroundColorIndex,
				charactersWith, charactersHeight,
				dataBuffer);
	}
}

/*
 * Parses a GIF application extension block. accepts checks the two-byte introducer 0x21 and label
 * 0xFF. read checks those again along with the block size, reads the 8-byte application identifier
 * and the 3-byte authentication code, and chooses a data codec by whether the block holds XMP
 * data. The resulting block carries the identifier, the authentication bytes and the payload.
 */
package app.gif.block;

import image.gif.block.Block;
import app.error.ImageException;
import a.a.a.x5.gif.XmpAppExtension;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.stream.codec.ByteArrayCodec;
import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.CodecFactory;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;
import app.text.buffer.Encoding;

public class ApplicationExtensionParser extends ExtensionBlockParser
{
	/**
	* Initializes a new <code>ApplicationExtensionParser</code> instance.
	*/
	public ApplicationExtensionParser()
	{
		super();
	}
	
	@Override
	public boolean accepts(SeekableStream streamContainer)
	{
		if (streamContainer == null)
			throw new NullArgumentException("streamContainer");
		
		byte[] header = new byte[2];
		
		// Fewer than two bytes available means the block cannot be this type.
		if (streamContainer.read(header) != 2)
			return false;
		
		return (header[0] == 0x21)
				&& (header[1] == (byte)0xFF);
	}
	
	@Override
	public Block read(SeekableStream streamContainer, PathSegments palette)
	{
		// Fourteen bytes: introducer, label, block size, 8 identifier bytes and 3 authentication
		// bytes.
		byte[] headerBuffer = PayloadCodec.readBytes(streamContainer, (11 + 3));
		
		final byte extensionLabel = 0x21;
		if (headerBuffer[0] != extensionLabel)
			throw new ImageException("Extension introducer is unexpected for gif application extension block.");
		
		final byte applicationExtensionLabel = (byte)0xFF;
		if (headerBuffer[1] != applicationExtensionLabel)
			throw new ImageException("Extension label is unexpected for gif application extension block.");
		
		final byte minimumBlockSize = 0x0B;
		// Masking with 0xFF reads the size byte as unsigned, so sizes above 127 are not taken as
		// negative.
		if ((headerBuffer[2] & 0xFF) < minimumBlockSize)
			throw new ImageException("Block size is incorrect for gif application extension block.");
		
		String applicationId = Encoding.getInstance().decode(headerBuffer, 3, 8);
		byte[] appAuthenticationCode = Encoding.getInstance().encode("XMP");
		byte[] xmpBuffer = new byte[3];
		System.arraycopy(headerBuffer, 11, xmpBuffer, 0, 3);
		
		// The identifier text and all three authentication bytes must match for the XMP codec to
		// be used.
		boolean xmpExtention = ("XMP Data".equals(applicationId)
								&& (xmpBuffer[0] == appAuthenticationCode[0])
								&& (xmpBuffer[1] == appAuthenticationCode[1])
								&& (xmpBuffer[2] == appAuthenticationCode[2]));
		
		ByteArrayCodec dataParser = CodecFactory.create(xmpExtention ? 1 : 0);
		byte[] data;
		
		// A block larger than 11 bytes is read again from an earlier position, and the first 11
		// bytes of what the codec returns are dropped; e.g. 30 bytes read leave 19.
		if ((headerBuffer[2] & 0xFF) > minimumBlockSize)
		{
			// step back to the start of the application identifier (origin 1 = current position)
			streamContainer.seek(-12, 1);
			byte[] rawData = dataParser.read(streamContainer);
			data = new byte[rawData.length - minimumBlockSize];
			System.arraycopy(rawData, minimumBlockSize, data, 0, data.length);
		}
		else
		{
			// Otherwise the codec reads on from just after the 14 header bytes.
			data = dataParser.read(streamContainer);
		}
		
		return new XmpAppExtension(applicationId, xmpBuffer, data);
	}
}

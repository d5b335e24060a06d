/*
 * Parses a GIF comment extension: accepts checks for bytes 0x21 and 0xFE, and read checks the same
 * two bytes, reads the following data with the default codec and decodes all of it as the comment
 * text.
 */
package app.gif.block;

import image.gif.block.Block;
import app.error.ImageException;
import a.a.a.x5.gif.CommentExtension;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.CodecFactory;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;
import app.text.buffer.Encoding;

public class CommentExtensionParser extends ExtensionBlockParser
{
	/**
	* Initializes a new <code>CommentExtensionParser</code> instance.
	*/
	public CommentExtensionParser()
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
		
		return (header[0] == 0x21)
				&& (header[1] == (byte)0xFE);
	}
	
	@Override
	public Block read(SeekableStream streamContainer, PathSegments palette)
	{
		final byte extensionLabel = 0x21;
		final byte commentExtensionLabel = (byte)0xFE;
		
		// A mismatch in either header byte throws ImageException before any payload is read.
		byte[] header = PayloadCodec.readBytes(streamContainer, 2);
		
		if (header[0] != extensionLabel)
			throw new ImageException("Extension introducer is unexpected for gif comment block.");
		
		if (header[1] != commentExtensionLabel)
			throw new ImageException("Extension label is unexpected for gif comment block.");
		
		byte[] commentBuffer = CodecFactory.create(0).read(streamContainer);
		
		// The whole buffer is decoded, from offset 0 to its length.
		String commentText = Encoding.getInstance().decode(
				commentBuffer, 0, commentBuffer.length);
		
		return new CommentExtension(commentText);
	}
}

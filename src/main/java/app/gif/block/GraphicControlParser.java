/*
 * Parses a GIF graphic control extension, a fixed 8-byte block. read validates its introducer,
 * label, block size and terminator, then passes the flags byte, the 16-bit delay and the
 * transparent color index to a new GraphicControlExtension. accepts checks only the first two
 * bytes.
 */
package app.gif.block;

import image.gif.block.Block;
import app.error.ImageException;
import a.a.a.x5.gif.GraphicControlExtension;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.ByteConverter;
import app.convert.NullArgumentException;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;

public class GraphicControlParser extends ExtensionBlockParser
{
	/**
	* Initializes a new <code>GraphicControlParser</code> instance.
	*/
	public GraphicControlParser()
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
		
		// Bytes are masked to unsigned, so 0xF9 compares as 249 rather than as a negative byte.
		return ((header[0] & 0xFF) == 0x21)
				&& ((header[1] & 0xFF) == 0xF9);
	}
	
	@Override
	public Block read(SeekableStream streamContainer, PathSegments palette)
	{
		int headerSize = 8;
		// Layout: introducer, label, size 4, flags, delay at offsets 4 and 5, transparent index,
		// terminator.
		byte[] header = PayloadCodec.readBytes(streamContainer, headerSize);
		
		final byte extensionLabel = 0x21;
		if ((header[0] & 0xFF) != extensionLabel)
			throw new ImageException("Extension introducer is unexpected for graphics control block.");
		
		final int graphicControlExtensionLabel = 0xF9;
		if ((header[1] & 0xFF) != graphicControlExtensionLabel)
			throw new ImageException("Extension label is unexpected for graphics control block.");
		
		byte expectedBlockSize = 0x04;
		if ((header[2] & 0xFF) != expectedBlockSize)
			throw new ImageException("Extension block size is unexpected for graphics control block.");
		
		// The last byte must be the zero terminator.
		if ((header[7] & 0xFF) != 0)
			throw new ImageException("Extension block terminator value is unexpected for graphics control block.");
		
		byte flags = header[3];
		// Reads the two delay bytes as one unsigned value from 0 to 65535.
		int delayTime = ByteConverter.readUnsignedShort(header, 4);
		byte transparentColorIndex = header[6];
		
		return new GraphicControlExtension(
				flags, delayTime, transparentColorIndex);
	}
}

package app.jp2.box;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.error.PathException;
import app.geometry.util.BigEndianCodec;
import app.io.files.Stream;

public abstract class Box
{
	long length;
	
	/**
	 * Call with the stream just past the 4-byte length and offset[0] holding that length. A length
	 * of 1 reads an 8-byte extended length, and 0 means the box runs to the end of the stream.
	 * offset[0] ends as the full box length, and the result leaves out the header: a length of 20
	 * gives a 12-byte body.
	 */
	protected static long readBodyLength(Stream data, long[] offset)
	{
		data.seek(4, 1); //skip name and move to the extended length
		int extendedLengthSize = 8;
		if (offset[0] == 1)	//there are 8 more bytes for extended length
		{
			byte[] buffer = new byte[extendedLengthSize];
			if (extendedLengthSize != data.read(buffer, 0, extendedLengthSize))
				throw new PathException(StringUtil.formatMessage("Failed to read {0} bytes from JPEG2000 file stream", extendedLengthSize));
			
			offset[0] = BigEndianCodec.readLong(buffer, 0);
			extendedLengthSize += 8;	//8 correspond to length
		}
		else if (offset[0] == 0)	//box, containing the rest of the file
			offset[0] = data.getLength() - data.getPosition() + 8;
		long bodyLength = offset[0] - extendedLengthSize;	//cut off extended length bytes count and 8 bytes for the length and name 
		long remaining = data.getLength() - data.getPosition();
		// These bounds make the later (int) casts in each readBody lossless and keep the body
		// inside the stream.
		if (bodyLength < 0 || bodyLength > remaining || bodyLength > Integer.MAX_VALUE)
			throw new PathException(StringUtil.formatMessage("Invalid box length {0} in JPEG2000 file stream", offset[0]));
		return bodyLength;
	}
	
	static int readBoxType(Stream data)
	{
		data.seek(4, 1); //skip box length
		
		byte[] buffer = new byte[4]; //4 bytes for the Name.
		if (buffer.length != data.read(buffer, 0, buffer.length))
			throw new PathException(StringUtil.formatMessage("Failed to read {0} bytes from JPEG2000 file stream", buffer.length));
		
		return BigEndianCodec.readInt(buffer, 0);
	}
	
	protected abstract app.image.box.Box readBody(Stream data);
	
	public app.image.box.Box readBox(Stream data)
	{
		byte[] buffer = new byte[4]; //get length bytes
		if (buffer.length != data.read(buffer, 0, buffer.length))
			throw new PathException(StringUtil.formatMessage("Failed to read {0} bytes from JPEG2000 file stream", buffer.length));
		this.length = BigEndianCodec.readUnsignedInt(buffer, 0) & 0xffffffffL;
		
		return this.readBody(data);
	}
}

/*
 * Reads a uuid box body and returns it as an XmpBox when its leading bytes equal BoxUuids.XMP,
 * otherwise as a plain UuidBox.
 */
package app.jp2.box;

import a.a.a.x5.b.a.array.ArrayUtil;
import app.image.uuid.BoxUuids;
import app.io.files.Stream;

public class UuidBox extends Box
{	
	@Override
	protected final app.image.box.Box readBody(Stream data)
	{
		long[] offset = {this.length};
		long cnt = readBodyLength(data, offset);
		this.length = offset[0];
		
		long position = data.getPosition();
		byte[] xmpKey = BoxUuids.XMP;
		boolean isXmpBox = cnt >= xmpKey.length;
		if (isXmpBox)
		{
			byte[] buf = new byte[xmpKey.length];
			data.read(buf, 0, buf.length);
			isXmpBox = ArrayUtil.arrayEquals(buf, xmpKey);
		}
		// Rewinding means the returned bytes still start with the identifier; bodies shorter than
		// the key are never treated as XMP.
		data.setPosition(position);
		
		byte[] remainder = new byte[(int)cnt];
		data.read(remainder, 0, remainder.length);
		if (isXmpBox)
			return new app.image.box.XmpBox(0x75756964, remainder);
		return new app.image.box.UuidBox(0x75756964, remainder);
	}
}

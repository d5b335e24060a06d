/*
 * Reads the body after Box.readBox has taken the length field, records the resolved box length and
 * returns every body byte as a ColorSpecBox.
 */
package app.jp2.box;

import app.io.files.Stream;

public class ColourBox extends Box
{
	@Override
	protected final app.image.box.Box readBody(Stream data)
	{
		long[] offset = {this.length};
		long cnt = readBodyLength(data, offset);
		this.length = offset[0];
		
		byte[] remainder = new byte[(int)cnt];
		data.read(remainder, 0, remainder.length);
		return new app.image.box.ColorSpecBox(0x636f6c72, remainder);
	}
}

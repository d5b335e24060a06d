/*
 * Reads any unrecognised box the same way, keeping the resolved length and wrapping the whole body
 * in a RawBox of type 0.
 */
package app.jp2.box;

import app.io.files.Stream;

public class UnknownBox extends Box
{
	@Override
	protected final app.image.box.Box readBody(Stream data)
	{
		long[] offset = {this.length};
		long cnt = readBodyLength(data, offset);
		this.length = offset[0];
		
		byte[] remainder = new byte[(int)cnt];
		data.read(remainder, 0, remainder.length);
		return new app.image.box.RawBox(0, remainder);
	}
}

/*
 * Parses a tIME chunk into a PixelInfoChunk holding a DateTime built from the first seven body
 * bytes.
 */
package a.a.a.x5.b.a.chunk2;

import xmp.error.XmpIoException;
import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.geometry.util.BigEndianCodec;
import j2k.header.BigEndianStream;

public class TimeChunk extends Chunk {
	// region Hooks
	@Override
	public int type() {
		return 1950960965; // tIME
	}

	@Override
	protected final app.chunk.Chunk parse(final BigEndianStream stream) {
		app.chunk.PixelInfoChunk result = new app.chunk.PixelInfoChunk();

		// A body shorter than seven bytes throws XmpIoException; bytes past the seventh are read
		// but ignored.
		if (this.length < 7)
			throw new XmpIoException(StringUtil.formatMessage(
					"Failed to read the tIME chunk data. Invalid chunk length = {0}", this.length));

		byte[] data = new byte[this.length];
		stream.read(data, 0, this.length);

		// Bytes 0 and 1 form a big-endian year, so 0x01 0x00 gives 256; each later field is a
		// single byte.
		int year = BigEndianCodec.readUnsignedShort(data, 0);
		int month = data[2];
		int day = data[3];
		int hour = data[4];
		int minute = data[5];
		int second = data[6];

		// Masking turns the signed bytes into 0..255 before the DateTime is built.
		result.setInfo(new DateTime(year & 0xFFFF, month & 0xFF, day & 0xFF,
				hour & 0xFF, minute & 0xFF, second & 0xFF));

		return result;
	}
	// endregion
}

/*
 * Block holding one short, parsed from an 8-byte array and emitted as a header followed by an
 * 8-byte body.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import app.bytes.ByteConverters;
import app.error.InvalidArgumentException;
import app.format.blocks.BlockHeader;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public final class ShortRecord extends BlockHeader
{

	private short shortValue;

	public ShortRecord(byte[] data) {
		if(data.length != 8) {
			throw new InvalidArgumentException(StringUtils2.concatObjects("Invalid ", ArrayUtil.describe(this), " data length. Expected 8"));
		}

		// Only the first two bytes are kept; the other six of the eight are ignored.
		this.shortValue = BigEndianCodec.readShort(data, 0);
	
	}

	@Override
	public final int getId() {
		return 1818455154;
	}

	@Override
	public final int getLength() {
		return 8;
	}

	@Override
	public final int getSignature() {
		return 943868237;
	}

	@Override
	public final void readBody(SeekableStream streamContainer, int index) {
		this.writeHeader(streamContainer);
		// The body is the value in its first two bytes followed by six zero bytes, matching the
		// length of 8 that getLength reports.
		byte[] buffer = new byte[8];
		short value = this.shortValue;
		ByteConverters.bigEndian.writeShort(value, buffer, 0);
		streamContainer.writeBytes(buffer);
	}
}

/*
 * Stores two ints as an eight-byte record of type 51, written and read in the order first, then
 * second. write returns the offset after both values so callers can place the next record there,
 * and read ignores length.
 */
package codec.fixed;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;

import java.io.IOException;

public final class IntPairValue extends BinaryRecord {
	private int first;
	private int second;

	@Override
	public final int write(byte[] bytes, int offset) {
		BinaryIo.writeInt(bytes, offset, first);
		offset += 4;
		BinaryIo.writeInt(bytes, offset, second);
		offset += 4;
		return offset;
	}

	@Override
	public final void read(byte[] bytes, int offset, int length) throws BlockException, IOException {
		first = BinaryIo.readInt(bytes, offset);
		offset += 4;
		second = BinaryIo.readInt(bytes, offset);
	}

	@Override
	public final int getSize() {
		return 8;
	}

	@Override
	public final int getRecordType() {
		return 51;
	}
}

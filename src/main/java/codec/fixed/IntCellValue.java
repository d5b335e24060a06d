/*
 * Stores one int as a four-byte record of type 48. write returns the offset just past the value,
 * and read ignores length and takes exactly four bytes.
 */
package codec.fixed;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;

import java.io.IOException;

public final class IntCellValue extends BinaryRecord {
	private int value;

	@Override
	public final int write(byte[] bytes, int offset) {
		BinaryIo.writeInt(bytes, offset, value);
		offset += 4;
		return offset;
	}

	@Override
	public final void read(byte[] bytes, int offset, int length) throws BlockException, IOException {
		value = BinaryIo.readInt(bytes, offset);
	}

	@Override
	public final int getSize() {
		return 4;
	}

	@Override
	public final int getRecordType() {
		return 48;
	}
}

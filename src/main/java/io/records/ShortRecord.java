/*
 * Base for records whose payload is a single 16-bit value, two bytes in all, with a record type of
 * 0 unless a subclass overrides getRecordType.
 */
package io.records;

import font.table.BlockException;
import codec.bytes.BinaryIo;

import java.io.IOException;

public abstract class ShortRecord extends Record {
	protected ShortRecord() {
		this.value = 0;
	}
	protected ShortRecord(final int v) {
		// Narrowing keeps only the low 16 bits, so 70000 is stored as 4464.
		this.value = (short) v;
	}
	@Override
	public int writeBytes(final byte[] buf, int offset) {
		BinaryIo.writeShort(buf, offset, this.value);
		offset += 2;
		return offset;
	}
	@Override
	public void read(final byte[] buf, final int offset, final int size) throws BlockException, IOException {
		this.value = BinaryIo.readShort(buf, offset);
	}
	@Override
	public int getDataSize() {
		return 2;
	}
	public short getValue() {
		return this.value;
	}
	@Override
	public int getRecordType() {
		return 0;
	}
	protected short value;
}

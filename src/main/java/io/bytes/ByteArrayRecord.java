/*
 * Binary record that carries an opaque byte payload under a type code chosen by the caller; read
 * copies size bytes out of a buffer and write copies them back.
 */
package io.bytes;

import app.record.BinaryRecord;
import font.table.BlockException;

import java.io.IOException;

public class ByteArrayRecord extends BinaryRecord {
	/**
	 * The payload stays null until read runs, so write and getDataSize need a read first.
	 */
	public ByteArrayRecord(final int typeCode) {
		this.typeCode = typeCode;
		this.data = null;
	}
	@Override
	public int write(final byte[] buf, int offset) {
		for (int i = 0; i < this.data.length; ++i) {
			buf[offset + i] = this.data[i];
		}
		// Returns the offset just past the payload: offset 10 with a 4-byte payload gives 14.
		return offset += this.data.length;
	}
	@Override
	public void read(final byte[] buf, final int offset, final int size) throws BlockException, IOException {
		this.data = new byte[size];
		for (int i = 0; i < size; ++i) {
			this.data[i] = buf[offset + i];
		}
	}
	@Override
	public int getDataSize() {
		return this.data.length;
	}
	@Override
	public int getTypeCode() {
		return this.typeCode;
	}
	private int typeCode;
	private byte[] data;
}

/*
 * Base for records with no payload: writing leaves the offset unchanged, reading consumes nothing,
 * and with a data size of 0 getRecordSize gives 6.
 */
package io.records;

import font.table.BlockException;

import java.io.IOException;

public abstract class EmptyRecord extends Record {
	@Override
	public int writeBytes(final byte[] buf, final int offset) {
		return offset;
	}
	@Override
	public void read(final byte[] buf, final int offset, final int size) throws BlockException, IOException {
	}
	@Override
	public int getDataSize() {
		return 0;
	}
}

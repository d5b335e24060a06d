/*
 * Holds one rectangle stored as four 4-byte ints, 16 bytes, by overriding the writeTo, readFrom
 * and sizeOf links of BinaryRecord's chains.
 */
package app.record;

import codec.bytes.BinaryIo;
import font.table.BlockException;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Base for records with one rectangle operand (left, top, right, bottom as ints).
 */
public abstract class ShapeRecordBase extends BinaryRecord {
	protected Rectangle shape;

	@Override
	public int writeTo(byte[] target, int targetIndex) {
		BinaryIo.writeRectInts(target, targetIndex, this.shape);
		return targetIndex + 16;
	}

	@Override
	public void readFrom(byte[] source, int sourceIndex, int length) throws BlockException, IOException {
		// length is not checked; the rectangle always takes 16 bytes from sourceIndex.
		this.shape = BinaryIo.readRectInts(source, sourceIndex);
	}

	@Override
	public int sizeOf() {
		return 16;
	}
}

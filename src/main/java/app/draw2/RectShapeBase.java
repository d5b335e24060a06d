/*
 * Base for records that hold only a bounds rectangle of four 32-bit ints. writeTo, readFrom and
 * sizeOf all use its 16 bytes, and subclasses add render and typeCode.
 */
package app.draw2;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectShapeBase extends BinaryRecord {
	protected Rectangle bounds;

	@Override
	public int writeTo(byte[] target, int targetIndex) {
		BinaryIo.writeRectInts(target, targetIndex, this.bounds);
		return targetIndex + 16;
	}

	@Override
	public void readFrom(byte[] source, int sourceIndex, int length) throws BlockException, IOException {
		this.bounds = BinaryIo.readRectInts(source, sourceIndex);
	}

	@Override
	public int sizeOf() {
		return 16;
	}
}

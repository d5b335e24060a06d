/*
 * Holds a 4-byte object index for opcode 40: execute deletes that object from the canvas before
 * the inherited execute runs, and applyTable replaces the index in place through the inherited
 * lookup. The class is open, but its overridden methods are final, so subclasses keep this
 * behaviour.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.IOException;

class IntValueRecord2 extends DrawOp {
	int value;
	
	public IntValueRecord2() {}
	
	public IntValueRecord2(int value) {
		this.value = value;
	}
	
	@Override
	public final int opcode() {
		return 40;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile, int recNum) throws DecodeException {
		canvas.deleteObject(value);
		super.execute(canvas, metafile, recNum);
	}

	@Override
	public final void readData(byte[] data, int pos, int dataSize) throws DecodeException, IOException {
		value = EmfParser.readInt(data, pos);
	}
	
	@Override
	protected final int dataSize() {
		return 4;
	}
	
	@Override
	public final int writeData(byte[] data, int curPos) {
		EmfParser.writeInt(data, curPos, value);
		return curPos + 4;
	}
	
	@Override
	public final void applyTable(int[] table) {
		value = lookup(table, value);
	}
}

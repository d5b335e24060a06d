/*
 * Carries a 4-byte object index: execute selects that object on the canvas, and applyTable
 * rewrites the index in place through the inherited lookup, so later execute or writeData calls
 * use the remapped value.
 */
package app.canvas;

import app.error.DecodeException;

final class IntFieldRecord extends DrawOp {
	int value;
	
	public IntFieldRecord() {}
	
	@Override
	public final int opcode() {
		return 37;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile,
			int recNum) throws DecodeException {
		canvas.selectObject(value);
		super.execute(canvas, metafile, recNum);
	}

	@Override
	public final void readData(byte[] data, int pos, int dataSize)
			throws DecodeException {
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

/*
 * Holds one 4-byte integer for opcode 0x30, read and written unchanged; with no execute of its
 * own, playback is what DrawOp inherits.
 */
package app.canvas;

import app.error.DecodeException;

final class IntRefRecord extends DrawOp {
	private int value;
	
	@Override
	public final int opcode() {
		return 0x30;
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
}

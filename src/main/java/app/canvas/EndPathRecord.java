/*
 * Record 60 clears the canvas path mode and then runs the inherited step; the collected path stays
 * in the state for later fill or stroke records.
 */
package app.canvas;

import app.error.DecodeException;

/** Closes the path bracket: later drawing is painted again instead of collected. */
final class EndPathRecord extends EmptyBodyRecord {
	@Override
	public final int opcode() {
		return 60;
	}

	@Override
	public final void execute(VectorCanvas ec, EmfMetafile meta, int render) throws DecodeException {
		ec.pathMode = false;
		super.execute(ec, meta, render);
	}
}

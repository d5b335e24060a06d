/*
 * Record 0x13 whose integer value sets the canvas polygon fill mode during playback; parsing and
 * writing are inherited.
 */
package app.canvas;

import app.error.DecodeException;

final class CountRecord extends IntValueRecord {
	
	CountRecord() {}
	
	CountRecord(int value) {
		this.value = value;
	}

	@Override
	public final int opcode() {
		return 0x13;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile,
			int recNum) throws DecodeException {
		canvas.setPolyFillMode(value);
		super.execute(canvas, metafile, recNum);
	}
}

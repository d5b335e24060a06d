/*
 * Handles opcode 12 by moving the canvas origin to the record's point before the base class runs
 * its own execute step.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Record that sets the canvas origin from its point
 */
final class EscapeRecord extends PointValueRecord {
	public EscapeRecord() {
	}

	@Override
	public final int opcode() {
		return 12;
	}

	@Override
	public final void execute(VectorCanvas graphicsContext, EmfMetafile emf,
			int frameBase) throws DecodeException {
		graphicsContext.setOrigin(point);
		super.execute(graphicsContext, emf, frameBase);
	}
}

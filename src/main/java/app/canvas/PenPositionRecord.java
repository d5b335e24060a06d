/*
 * Handles opcode 11 by passing the inherited marker value to the canvas as its page size, then
 * running the base execute step.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Record that sets the canvas page size
 */
final class PenPositionRecord extends RectPairRecord {
	public PenPositionRecord() {
	}

	@Override
	public final int opcode() {
		return 11;
	}

	@Override
	public final void execute(VectorCanvas graphicsContext, EmfMetafile emf,
			int frameBase) throws DecodeException {
		graphicsContext.setPageSize(marker);
		super.execute(graphicsContext, emf, frameBase);
	}
}

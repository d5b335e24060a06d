/*
 * Handles opcode 10 by setting the canvas device origin to the record's point, then running the
 * base execute step.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Record that sets the canvas device origin from its point
 */
final class TextAlignRecord extends PointValueRecord {
	public TextAlignRecord() {
	}

	@Override
	public final int opcode() {
		return 10;
	}

	@Override
	public final void execute(VectorCanvas graphicsContext, EmfMetafile emf,
			int frameBase) throws DecodeException {
		graphicsContext.setDeviceOrigin(point);
		super.execute(graphicsContext, emf, frameBase);
	}
}

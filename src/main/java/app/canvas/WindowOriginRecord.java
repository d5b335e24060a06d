/*
 * Handles opcode 26 by translating the canvas path by the stored origin's x and y, then running
 * the base execute step.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Record that translates the canvas path by its origin
 */
final class WindowOriginRecord extends PointRecordBase {
	@Override
	public final int opcode() {
		return 26;
	}

	@Override
	public final void execute(VectorCanvas graphicsContext, EmfMetafile emf,
			int frameBase) throws DecodeException {
		graphicsContext.translatePath(origin.x, origin.y);
		super.execute(graphicsContext, emf, frameBase);
	}
}

/*
 * Handles opcode 74 by filling the path shape held in the inherited body, then running the base
 * execute step.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Record that fills a path shape
 */
final class ObjectRecord extends BodyRecord {
	@Override
	public final int opcode() {
		return 74;
	}

	@Override
	public final void execute(VectorCanvas graphicsContext, EmfMetafile emf,
			int frameBase) throws DecodeException {
		graphicsContext.fillPathShape(body);
		super.execute(graphicsContext, emf, frameBase);
	}
}

/*
 * Handles opcode 86 by drawing a polygon through the points the base class has read, then passing
 * control to the base execute.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Record that draws a polygon from its points
 */
final class DeviceContextRecord extends PolyPointsRecordBase {
	/**
	 * Constructs a new object instance
	 */
	public DeviceContextRecord() {
	}

	@Override
	public final int opcode() {
		return 86;
	}

	@Override
	public final void execute(VectorCanvas graphicsContext, EmfMetafile emf,
			int frameBase) throws DecodeException {
		graphicsContext.drawPolygon(points);
		super.execute(graphicsContext, emf, frameBase);
	}
}

/*
 * Base for arc records that adds a start and an end point after the bounding rectangle kept by
 * RectShapeBase. writeTo, readFrom and sizeOf extend the base's byte layout by two int pairs.
 * createArc turns the two points into angles around the rectangle's centre and builds a Java2D
 * arc, so both points and bounds must be set first.
 */
package app.draw2;

import codec.bytes.BinaryIo;
import font.table.BlockException;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.IOException;

/**
 * Base for arc records: the inherited bounding rectangle, then the start and the end point as
 * int pairs. Angles are measured from the rectangle centre.
 */
public abstract class BitStream extends RectShapeBase {
	protected Point startPoint;
	protected Point endPoint;

	@Override
	public int writeTo(byte[] target, int targetIndex) {
		// The base writes first and returns the index past its bytes, so the points follow as two
		// ints, 8 bytes each, and the returned index lies past both.
		targetIndex = super.writeTo(target, targetIndex);
		BinaryIo.writePointInts(target, targetIndex, this.startPoint);
		BinaryIo.writePointInts(target, targetIndex + 8, this.endPoint);
		return targetIndex + 16;
	}

	@Override
	public void readFrom(byte[] source, int sourceIndex, int length) throws BlockException, IOException {
		super.readFrom(source, sourceIndex, length);
		this.startPoint = BinaryIo.readPointInts(source, sourceIndex + 16);
		this.endPoint = BinaryIo.readPointInts(source, sourceIndex + 24);
	}

	@Override
	public int sizeOf() {
		// Two points of two 4-byte ints each add 16 bytes to the base size.
		return super.sizeOf() + 16;
	}

	/** Degrees in [0, 360), counter-clockwise with y pointing down. */
	private float angleOf(Point point) {
		double dx = point.x - this.bounds.getCenterX();
		double dy = point.y - this.bounds.getCenterY();
		// Negating atan2 makes angles grow counter-clockwise on screen although y points down:
		// with centre (50, 50), the point (100, 50) gives 0, (50, 0) gives 90, and (50, 100) gives
		// -90, shifted to 270.
		float theta = (float) (180.0 * -Math.atan2(dy, dx) / Math.PI);
		if (theta < 0.0F) {
			theta += 360.0F;
		}
		return theta;
	}

	/** Direction 2 sweeps toward smaller angles, any other toward larger ones. */
	protected final Arc2D.Float createArc(int arcDirection, int closure) {
		float startAngle = angleOf(this.startPoint);
		float endAngle = angleOf(this.endPoint);
		// With start 90 and end 0, direction 2 keeps end 0 and sweeps -90; any other direction
		// lifts end to 360 and sweeps 270 the other way.
		if (arcDirection == 2) {
			if (endAngle > startAngle) {
				endAngle -= 360.0F;
			}
		} else if (endAngle < startAngle) {
			endAngle += 360.0F;
		}
		float degs = endAngle - startAngle;
		// Start and end on one angle give a full ellipse.
		if (Math.abs(degs) < 1.0e-5) {
			degs = 360.0F;
		}
		// closure is passed to Arc2D as its type (OPEN, CHORD or PIE).
		return new Arc2D.Float(this.bounds, startAngle, degs, closure);
	}
}

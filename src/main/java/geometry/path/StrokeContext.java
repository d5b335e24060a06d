/*
 * Holds what the next stroke or fill needs as plain mutable fields that callers set before a draw.
 * The path can be given directly as a Shape or copied from a wrapped shape. Only one stroke
 * segment is held at a time, and the fill flag has two setters.
 */
package geometry.path;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * What ShapeStroker strokes: the path, the stroke (pen and width) along it, the transform from
 * path to device space and the fill flag. A draw overwrites each of them.
 */
public class StrokeContext {
	private Shape shape;
	private PathSegment segment;
	private AffineTransform transform = new AffineTransform();
	private boolean fill;

	public StrokeContext() {
	}

	/**
	 * Copies references only: the copy shares the same Shape, PathSegment and AffineTransform
	 * objects, so changing the transform in place through one context changes it for the other.
	 */
	public StrokeContext(StrokeContext other) {
		this.shape = other.shape;
		this.segment = other.segment;
		this.transform = other.transform;
		this.fill = other.fill;
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	/** Sets the path from a wrapped shape (a GlyphPath), copied through its path iterator. */
	public void setPath(a.a.a.x5.b.a.paint.ShapeWrapper path) {
		java.awt.geom.Path2D.Float copy = new java.awt.geom.Path2D.Float();
		// A null transform takes the points as they are. false keeps the wrapped path's own
		// move-to instead of joining it to the empty copy.
		copy.append(path.pathIterator(null), false);
		setPath(copy);
	}

	public void setPath(Shape path) {
		this.shape = path;
	}

	public void addSegment(PathSegment segment) {
		// Only one segment is held; each call replaces the previous one.
		this.segment = segment;
	}

	public PathSegment getSegment() {
		return segment;
	}

	public AffineTransform getTransform() {
		return transform;
	}

	public void setTransform(AffineTransform transform) {
		this.transform = transform;
	}

	public void setStrokeMode(boolean fill) {
		this.fill = fill;
	}

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	/**
	 * Returns the fill flag that setStrokeMode and setFill both write.
	 */
	public boolean getOptions() {
		return fill;
	}
}

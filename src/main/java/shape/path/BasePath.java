/*
 * Wraps one java.awt GeneralPath and presents it as a Shape, forwarding path-building calls (move,
 * line, curve, close) and every geometric query to that single object. Edits made through a
 * builder method or through the GeneralPath returned by getPath are therefore seen by every query.
 */
package shape.path;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class BasePath implements Shape, Cloneable {
	/**
	 * The only state; every method reads or edits this one object.
	 */
	private GeneralPath path;

	public BasePath() {
		path = new GeneralPath();
	}

	public BasePath(Shape shape) {
		path = new GeneralPath(shape);
	}

	public BasePath(GeneralPath path) {
		// Keeps the caller's object itself rather than a copy, so later edits by either side
		// change both.
		this.path = path;
	}

	public Rectangle2D getBoundingBox() {
		return path.getBounds2D();
	}

	/**
	 * Gives the same result as getPathIterator(t); a null transform yields the untransformed
	 * coordinates.
	 */
	public PathIterator iterator(AffineTransform t) {
		return path.getPathIterator(t);
	}

	@Override
	public Object clone() {
		// Cloning the GeneralPath gives the copy its own geometry, so editing the copy leaves this
		// path unchanged; the result is a plain BasePath.
		return new BasePath((GeneralPath) path.clone());
	}

	public void lineTo(float x, float y) {
		path.lineTo(x, y);
	}

	public void quadTo(float x1, float y1, float x2, float y2) {
		path.quadTo(x1, y1, x2, y2);
	}

	public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		path.curveTo(x1, y1, x2, y2, x3, y3);
	}

	public void append(Shape s, boolean connect) {
		path.append(s, connect);
	}

	public void appendIterator(PathIterator pathItr, boolean connect) {
		path.append(pathItr, connect);
	}

	public void reset() {
		path.reset();
	}

	public void moveTo(float x, float y) {
		path.moveTo(x, y);
	}

	public void transform(AffineTransform t) {
		path.transform(t);
	}

	/**
	 * Returns the live wrapped path, not a copy; edits made to it skip the rebuild that
	 * CurvePath.append performs.
	 */
	public GeneralPath getPath() {
		return path;
	}

	public void closePath() {
		path.closePath();
	}

	public int getWindingRule() {
		return path.getWindingRule();
	}

	public void setWindingRule(int ruleid) {
		path.setWindingRule(ruleid);
	}

	@Override
	public Rectangle getBounds() {
		return path.getBounds();
	}

	@Override
	public Rectangle2D getBounds2D() {
		return path.getBounds2D();
	}

	@Override
	public boolean contains(double x, double y) {
		return path.contains(x, y);
	}

	@Override
	public boolean contains(Point2D p) {
		return path.contains(p);
	}

	@Override
	public boolean intersects(double x, double y, double w, double h) {
		return path.intersects(x, y, w, h);
	}

	@Override
	public boolean intersects(Rectangle2D r) {
		return path.intersects(r);
	}

	@Override
	public boolean contains(double x, double y, double w, double h) {
		return path.contains(x, y, w, h);
	}

	@Override
	public boolean contains(Rectangle2D r) {
		return path.contains(r);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at) {
		return path.getPathIterator(at);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return path.getPathIterator(at, flatness);
	}

}

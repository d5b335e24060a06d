/*
 * Wraps a java.awt.geom AffineTransform behind a float-based matrix API, where every operation
 * (rotate, scale, shear, translate, concatenate, invert, reset) changes that single transform in
 * place. The int order argument chooses which side another transform is multiplied on, through
 * applyOrder. toArray gives the six elements in the same order the float constructor takes them,
 * and equals compares those arrays.
 */
package a.a.a.x5.b.a.paint2;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import shape.path.FloatUtil;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

public final class AffineMatrix implements Disposable2 {
	/**
	 * The one transform every method reads and mutates; wrap and the package constructor adopt the
	 * caller's instance, so changes made here show up in it.
	 */
	private AffineTransform transform; //AffineTransform
	/**
	 * Created by the no-argument constructor, so it starts as the identity.
	 */
	public static final AffineMatrix IDENTITY = new AffineMatrix();

	public AffineMatrix() {
		this(new AffineTransform());
	}

	/**
	 * Arguments follow AffineTransform's (m00, m10, m01, m11, m02, m12) order, which is also the
	 * order toArray returns.
	 */
	public AffineMatrix(float m00, float m10, float m01, float m11, float m02, float m12) {
		this(new AffineTransform(m00, m10, m01, m11, m02, m12));
	}

	/**
	 * Maps rect onto the parallelogram plgpts: the rect's top-left corner goes to plgpts[0], its
	 * top-right to plgpts[1] and its bottom-left to plgpts[2]. For rect (0, 0, 10, 20) and points
	 * (5, 5), (25, 5), (5, 45), dx1 = 20 over width 10 and dy2 = 40 over height 20 give scale 2 on
	 * both axes with translation (5, 5). A zero width or height makes the divisions yield infinite
	 * or NaN elements.
	 */
	public AffineMatrix(FloatRect rect, FloatPoint[] plgpts) {
		if(plgpts != null) {
			if(plgpts.length == 3) {
				double dx1 = plgpts[1].getX() - plgpts[0].getX();
				double dy1 = plgpts[1].getY() - plgpts[0].getY();
				double dx2 = plgpts[2].getX() - plgpts[0].getX();
				double dy2 = plgpts[2].getY() - plgpts[0].getY();
				this.transform = new AffineTransform(dx1 / (double)rect.getWidth(), dy1 / (double)rect.getWidth(), dx2 / (double)rect.getHeight(), dy2 / (double)rect.getHeight(), (double)plgpts[0].getX(), (double)plgpts[0].getY());
				// Appending the translation shifts points by minus the rect origin first, so the
				// rect's corner, not (0, 0), lands on plgpts[0].
				this.transform.translate((double)(-rect.getX()), (double)(-rect.getY()));
			} else {
				throw new ArgumentException("Value of \'plgpts\' is invalid");
			}
		} else {
			throw new NullArgumentException("Value of \'plgpts\' cannot be null");
		}
	}

	/**
	 * Adopts the given instance without copying it.
	 */
	AffineMatrix(AffineTransform transform) {
		this.transform = transform;
	}

	/**
	 * A null transform gives null rather than an identity matrix.
	 */
	public static AffineMatrix wrap(AffineTransform transform) {
		return transform != null?new AffineMatrix(transform):null;
	}

	private void applyWithOrder(AffineTransform other, int order) {
		applyOrder(this.getTransform(), other, order);
	}

	/**
	 * Order 0 concatenates, so other acts on points before target's existing mapping; order 1
	 * preconcatenates, so it acts after. With target a translation by (10, 0) and other a scale by
	 * 2, the point (1, 1) ends at (12, 2) for order 0 and at (22, 2) for order 1. Any other order
	 * throws ArgumentException.
	 */
	public static void applyOrder(AffineTransform target, AffineTransform other, int order) {
		switch(order) {
			default:
				throw new ArgumentException("Value of \'order\' is invalid");
			case 0:
				target.concatenate(other);
				break;
			case 1:
				target.preConcatenate(other);
		}

	}

	public static AffineTransform unwrap(AffineMatrix matrix) {
		return matrix == null?null:matrix.getTransform();
	}

	/**
	 * The angle is in degrees and is converted to radians.
	 */
	public final void rotate(float angle) {
		this.getTransform().rotate(Math.toRadians((double)angle));
	}

	/**
	 * Holds nothing to release, so disposing has no effect.
	 */
	@Override
	public final void dispose() {
		;
	}

	/**
	 * Order 0 applies the scale before the existing mapping, like AffineTransform.scale.
	 */
	public final void scale(float scaleX, float scaleY) {
		this.scaleWithOrder(scaleX, scaleY, 0);
	}

	@Override
	public final boolean equals(Object obj) {
		// Compares the six elements exactly after narrowing to float, in toArray order; when
		// coerce gives null for obj the result is false.
		AffineMatrix other = ValueConverter.coerce(obj, AffineMatrix.class);
		if(other == null) {
			return false;
		} else {
			float[] otherElements = other.toArray();
			float[] elements = this.toArray();
			boolean result = true;

			for(int i = 0; i < otherElements.length; ++i) {
				result &= otherElements[i] == elements[i];
			}

			return result;
		}
	}

	public final void scaleWithOrder(float scaleX, float scaleY, int order) {
		this.applyWithOrder(AffineTransform.getScaleInstance((double)scaleX, (double)scaleY), order);
	}

	/**
	 * Rotates by degrees about point instead of the origin.
	 */
	public final void rotateAround(float angle, FloatPoint point) {
		this.getTransform().rotate(Math.toRadians((double)angle), (double)point.getX(), (double)point.getY());
	}

	/**
	 * Overwrites the elements of target's own transform; target keeps its AffineTransform
	 * instance.
	 */
	public final void copyTransformTo(AffineMatrix target) {
		target.getTransform().setTransform(this.getTransform());
	}

	@Override
	public final int hashCode() {
		return this.getTransform().hashCode();
	}

	/**
	 * A null matrix throws NullArgumentException before the order is checked.
	 */
	public final void concatenateWithOrder(AffineMatrix matrix, int order) {
		if(matrix != null) {
			AffineTransform other = matrix.getTransform();
			this.applyWithOrder(other, order);
		} else {
			throw new NullArgumentException("Value of \'matrix\' cannot be null");
		}
	}

	public final void transformPoints(FloatPoint[] points) {
		transform(points);
	}

	/**
	 * Rewrites each FloatPoint in place, reusing one Point2D for every point. A null array throws
	 * NullArgumentException and an empty one throws ArgumentException.
	 */
	public final void transform(FloatPoint[] points) {
		if(points != null) {
			if(points.length > 0) {
				Point2D.Float point = new Point2D.Float();

				for(int i = 0; i < points.length; ++i) {
					point.setLocation((double)points[i].getX(), (double)points[i].getY());
					this.getTransform().transform(point, point);
					points[i].setX((float)point.getX());
					points[i].setY((float)point.getY());
				}

			} else {
				throw new ArgumentException("Argument \'pts\' is invalid");
			}
		} else {
			throw new NullArgumentException("Value of \'pts\' cannot be null");
		}
	}

	public final float[] toArray() {
		float[] elements = new float[]{
				(float)this.getTransform().getScaleX(),
				(float)this.getTransform().getShearY(),
				(float)this.getTransform().getShearX(),
				(float)this.getTransform().getScaleY(),
				(float)this.getTransform().getTranslateX(),
				(float)this.getTransform().getTranslateY()};
		return elements;
	}

	public final boolean isIdentity() {
		return FloatUtil.isIdentity(this);
	}

	public final void shear(float shearX, float shearY) {
		this.getTransform().shear((double)shearX, (double)shearY);
	}

	public final void concatenate(AffineMatrix matrix) {
		this.concatenateWithOrder(matrix, 0);
	}

	public final void translate(float offsetX, float offsetY) {
		this.getTransform().translate((double)offsetX, (double)offsetY);
	}

	public final void translateWithOrder(float offsetX, float offsetY, int order) {
		this.applyWithOrder(AffineTransform.getTranslateInstance((double)offsetX, (double)offsetY), order);
	}

	/**
	 * 4.9E-324 is Double.MIN_VALUE, so only a determinant whose magnitude is at most the smallest
	 * positive double, in practice zero, counts as not invertible.
	 */
	public final boolean isInvertible() {
		return Math.abs(this.getTransform().getDeterminant()) > 4.9E-324D;
	}

	public final float getTranslateX() {
		return (float)this.getTransform().getTranslateX();
	}

	public final float getTranslateY() {
		return (float)this.getTransform().getTranslateY();
	}

	/**
	 * Clones the transform, so the copy and this matrix change independently.
	 */
	public final AffineMatrix copy() {
		return new AffineMatrix((AffineTransform)this.getTransform().clone());
	}

	/**
	 * createInverse runs before setTransform, so when it fails the exception is rethrown as
	 * ArgumentException and the matrix is left unchanged.
	 */
	public final void invert() {
		try {
			this.transform.setTransform(this.transform.createInverse());
		} catch (NoninvertibleTransformException ex) {
			throw new ArgumentException(ex.getMessage(), ex);
		}
	}

	public final void reset() {
		this.getTransform().setToIdentity();
	}

	public final AffineTransform getTransform() {
		return this.transform;
	}
}

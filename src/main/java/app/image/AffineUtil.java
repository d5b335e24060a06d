/*
 * Helpers for Transform2D values: an exact identity test, a component-by-component copy, and one
 * shared default AffineMatrix instance.
 */
package app.image;

import app.imaging.Transform2D;
import a.a.a.x5.b.a.paint2.AffineMatrix;

public final class AffineUtil {

	public static final AffineMatrix defaultTransform = new AffineMatrix();

	public static boolean isIdentity(Transform2D a) {
		// Uses exact float equality, so a scale of 0.9999999f does not count as identity.
		return (a.getScaleX() == 1f && a.getShearY() == 0f && a.getShearX() == 0f && a.getScaleY() == 1f
				&& a.getTranslateX() == 0f && a.getTranslateY() == 0f);
	}

	public static Transform2D copy(Transform2D with) {
		return new Transform2D(with.getScaleX(), with.getShearY(), with.getShearX(), with.getScaleY(), with.getTranslateX(), with.getTranslateY());
	}

}

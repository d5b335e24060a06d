/*
 * Implementations address samples as y times a row stride plus x, touching at most one column
 * right and one row down.
 */
package jpeg.upsample;

import a.a.a.x5.b.a.flatarray.FlatArray;

/**
 * Defines generic plane <b>interpolation</b> method signature.
 * A plane position is interpolated in place from its right, bottom and bottom-right samples.
 */
public interface ShortPlaneInterpolator {
	void interpolate(FlatArray<Short> plane, int topleftX, int topleftY);
}

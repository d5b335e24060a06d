/*
 * Implementations use a fixed stride and write at most one column right and one row down.
 */
package jpeg.upsample;

import a.a.a.x5.b.a.flatarray.FlatArray;

/**
 * Defines generic plane <b>resampling</b> method signature.
 * A plane position is resampled in place by copying samples to its right and bottom neighbours.
 */
public interface ShortPlaneResampler {
	void resample(FlatArray<Short> plane, int topleftX, int topleftY);
}

/*
 * Holds six curve parameters, which default to 0.45, 4.5 and four zeros, and a curve type that
 * stays 1 because nothing here sets it; getValues and getCount only forward to the plain getters.
 */
package a.a.a.x5.b.a.decode;

public class GammaCurve {
	private double[] curve     = new double[] { 0.45, 4.5, 0, 0, 0, 0 };

	private int      curveType = 1;

	public void setCurve(final double[] curve) {
		this.curve = curve;
	}

	public double[] getCurve() {
		return curve;
	}

	public int getCurveType() {
		return curveType;
	}

	/** The six gamma curve parameters (the raw decoder's name for getCurve). */
	public double[] getValues() {
		return getCurve();
	}

	/** The output colour setting; 0 keeps the camera's colours (the decoder's name for getCurveType). */
	public int getCount() {
		return getCurveType();
	}
}

/*
 * Divides metres by 0.0254 metres per inch; 0.254 m gives 10.
 */
package app.geometry.util;

public final class LengthUnits {
	public static double toInches(double meters) {
		return meters / 0.0254D;
	}
}

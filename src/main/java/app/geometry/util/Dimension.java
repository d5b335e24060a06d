/*
 * Holds one mutable double in a public field.
 */
package app.geometry.util;

public class Dimension {
	public double value;
}

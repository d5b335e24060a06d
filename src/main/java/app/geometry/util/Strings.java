/*
 * Two mutable static strings, both null until assigned.
 */
package app.geometry.util;

public final class Strings {
	public static String primary;

	public static String secondary;
}

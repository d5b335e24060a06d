/*
 * Two fixed three-entry tables of double weights, shared as public static arrays.
 */
package app.codec.block;

public final class FilterConstants {
	public static final double[] weightsLow = { 1.732, 0.8292, 0.8292 };
	public static final double[] weightsHigh = { 1.732, 1.805, 1.573 };
}

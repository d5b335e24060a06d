/*
 * Holds one public mutable double, 0.0 until set.
 */
package app.geometry.util;

/**
 * A grid sample holding one value; Point2 adds its coordinates.
 */
public class IntParser {
    public double value;
}

/*
 * Holds a mutable pair of double coordinates on top of IntParser.
 */
package app.geometry.util;

public class Point2 extends IntParser {
    public double coordX;
    public double coordY;
}

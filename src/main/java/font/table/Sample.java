/*
 * Mutable holder pairing a double value with a bounding box segment.
 */
package font.table;

final class Sample
{
	public double value;
	public BoundingBox segment;
}

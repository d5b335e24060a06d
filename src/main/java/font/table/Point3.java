/*
 * A ParseMarker whose constructor takes coordinates but stores none of them.
 */
package font.table;

final class Point3 implements ParseMarker
{
		public Point3(double x, double y)
		{

		}
}

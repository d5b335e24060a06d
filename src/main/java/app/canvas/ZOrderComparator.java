/*
 * Orders path segments by their end value, smallest first; segments with equal ends compare as
 * equal.
 */
package app.canvas;

import app.canvas.PathBuilder.PathSegment;
import java.util.Comparator;

final class ZOrderComparator implements Comparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		PathSegment as = (PathSegment) a;
		PathSegment bs = (PathSegment) b;
		if (as.end < bs.end)
			return -1;
		if (as.end == bs.end)
			return 0;
		return 1;
	}
}

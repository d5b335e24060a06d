/*
 * Raw comparator that sorts PathBuilder segments by ascending start; anything else fails the cast.
 */
package app.canvas;

import app.canvas.PathBuilder.PathSegment;
import java.util.Comparator;

/** Orders path segments by their start. */
final class EdgeComparator implements Comparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		return Integer.compare(((PathSegment) a).start, ((PathSegment) b).start);
	}
}

/*
 * Feeds a PathSink from one of two sources. An AWT PathIterator is read segment by segment, with
 * each segment type translated to the matching sink call. A PathItemList instead has each item
 * forward itself through accept. Every full traversal ends with one done() call, which the
 * stroking sinks rely on to finish the last subpath.
 */
package geometry.path;

import graphics.path.PathItem;
import graphics.path.PathItemList;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Iterator;

/**
 * Converts an {@link PathItemList} or {@link java.awt.Shape} into a sequence of
 * segments delivered through a {@link PathSink}.
 * */
public class PathEmitter
{
	/**
	 * Sends the items of the list to the sink in order
	 * */
	public static void emitOutline(PathItemList source, PathSink sink)
	{
		emitSegments(source.iterator(), sink);
	}
	public static void emitShape(Shape shape, PathSink consumer)
	{
		// A null shape returns at once, and done() is not sent.
		if (shape == null)
			return;
		PathIterator iterator = shape.getPathIterator(null);
		emitIterator(iterator, consumer);
	}

	/** The same for a wrapped shape (a GlyphPath), through its path iterator. */
	public static void emitShape(a.a.a.x5.b.a.paint.ShapeWrapper shape, PathSink consumer)
	{
		if (shape == null)
			return;
		emitIterator(shape.pathIterator(null), consumer);
	}

	public static void emitIterator(PathIterator iterator, PathSink sink)
	{
		// Six floats fit the largest segment, a cubic with three points; the buffer is reused for
		// every segment.
		float[] coords = new float[6];
		while (!iterator.isDone())
		{
			int type = iterator.currentSegment(coords);
			switch (type)
			{
			case PathIterator.SEG_MOVETO:
				sink.moveTo(coords[0], coords[1]);
				break;
			case PathIterator.SEG_LINETO:
				sink.lineTo2(coords[0], coords[1]);
				break;
			case PathIterator.SEG_QUADTO:
				sink.quadTo2(coords[0], coords[1], coords[2], coords[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				sink.curveTo(coords[0], coords[1], coords[2], coords[3],
					coords[4], coords[5]);
				break;
			case PathIterator.SEG_CLOSE:
				sink.closePath();
				break;
			}
			iterator.next();
		}
		sink.done();
	}


	/**
	 * Order is whatever the given iterator yields, so emitOutline and emitSubpaths differ only in
	 * traversal direction.
	 */
	private static void emitSegments(Iterator<PathItem> iterator, PathSink sink)
	{
		while (iterator.hasNext())
		{
			iterator.next().accept(sink);
		}
		sink.done();
	}

	/**
	 * Sends the items of the list to the sink through its descending iterator
	 * */
	public static void emitSubpaths(PathItemList input, PathSink output)
	{
		emitSegments(input.descendingIterator(), output);
	}

}

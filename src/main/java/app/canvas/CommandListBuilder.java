/*
 * Builds an in-memory list of drawing records that `build` turns into an `EmfMetafile`. The
 * constructor seeds the list with a header record plus two fixed state records. The `PathBuilder`
 * callbacks then append or insert records, and `fillShape` converts a Java2D `Shape` into path
 * records. Some records are chosen by coordinate range. The header must stay at index 0, because
 * `build` casts that entry back to fill in its final field. `sortSegments` keeps a single
 * end-of-file record at the tail before the base sorting runs.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import metadata.reader.ReservedMarker;

public final class CommandListBuilder extends PathBuilder
{
	private Rectangle bounds;
	private ArrayList commands;
	private AffineTransform transform;

	/**
	 * The header goes first so `build` can later read it back from index 0. Every builder
	 * therefore starts with three records before any drawing.
	 */
	public CommandListBuilder(Rectangle bounds, ReservedMarker deviceSize, ReservedMarker millimeterSize)
	{
		this.commands = new ArrayList();
		this.transform = new AffineTransform();

		EmfHeaderRecord header = new EmfHeaderRecord();
		header.bounds = bounds;
		header.deviceSize = deviceSize;
		header.millimeterSize = millimeterSize;
		addCommand(header);

		addCommand(new DefaultFlagRecord(1));
		addCommand(new SetTextAlignRecord(24));
	}

	private void addCommand(DrawOp command)
	{
		this.commands.add(command);
	}

	@Override
	final void append(DrawOp command)
	{
		addCommand(command);
	}

	@Override
	final int length()
	{
		return this.commands.size();
	}

	@Override
	final void addSegment(RectRegion segment)
	{
		// Each segment becomes a clip-region record. `close` appends the same record type with a
		// null region.
		addCommand(new ClipRegionRecord(segment));
	}

	@Override
	final void addPoints(Point[] points)
	{
		// The bounds start at the current pen position, so the rectangle covers the implied start
		// point as well as the listed points. A point below the running minimum can never also
		// exceed the maximum, which is why `else if` is enough. For example, with the pen at (0,0)
		// and points (10,20) and (40,-5), the bounds are Rectangle(0,-5,40,25).
		if (points.length == 0) return;
		int minX = getPenX(), maxX = minX;
		int minY = getPenY(), maxY = minY;

		for (int i = 0; i < points.length; i++)
		{
			if (minX > points[i].x)
				minX = points[i].x;
			else if (maxX < points[i].x)
				maxX = points[i].x;

			if (minY > points[i].y)
				minY = points[i].y;
			else if (maxY < points[i].y)
				maxY = points[i].y;
		}

		DrawOp command;

		// If every coordinate fits in a signed 16-bit range, a `PolygonRecord2` is used. Otherwise
		// a `PolygonOp` is used.
		if (Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE
			&& Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)
			command = new PolygonRecord2(points, new Rectangle(minX, minY, maxX - minX, maxY - minY));
		else
			command = new PolygonOp(points, new Rectangle(minX, minY, maxX - minX, maxY - minY));

		addCommand(command);
		// The last point is passed to `moveTo`, so the next segment continues from where this one
		// ended.
		moveTo(points[points.length - 1]);
	}

	@Override
	final void drawImage(BufferedImage image, Rectangle source, Rectangle destination)
	{
		int[] flags = new int[1];
		BmpImage info = new BmpImage(image, false, flags);
		addCommand(new ImageObjectRecord(info, source, destination));
	}

	@Override
	final void close()
	{
		addCommand(new ClipRegionRecord(null));
	}

	@Override
	final void sortSegments()
	{
		// remove old 'EOF' records
		for (int i = 0; i < this.commands.size();)
		{
			// The loop removes every existing end-of-file record without advancing past the
			// removal point. The one appended below is then the only such record and is the last
			// entry, even if this method runs more than once.
			if (this.commands.get(i) instanceof PaletteEofRecord)
				this.commands.remove(i);
			else
				i++;
		}

		addCommand(new PaletteEofRecord());
		super.sortSegments();
	}

	@Override
	final void applyOrder(int[] orderTable)
	{
		// Each record rewrites its own index fields through the shared order table.
		for (int i = 0, count = this.commands.size(); i < count; i++)
			((DrawOp)this.commands.get(i)).applyTable(orderTable);
	}

	@Override
	final void setMode(int argb)
	{
		addCommand(new IntStateRecord(argb));
	}

	@Override
	final void lineTo(int index, int value)
	{
		// This inserts at the given position and shifts later records back one place. The index
		// must lie between 0 and the current length.
		this.commands.add(index, new IntValueRecord2(value));
	}

	/*
	 * Records the outline of the shape as a path.
	 */
	@Override
	public final void fillShape(Shape path)
	{
		// Consecutive segments of the same kind collect their rounded points in `list`. The buffer
		// is flushed as one record when the segment kind changes and again after the loop. Lines
		// become `polyline`, or `moveTo` when only one point was buffered. Quads go to `addCurve`
		// and cubics to `addPoints`.
		ArrayList list = new ArrayList();
		addCommand(new BeginPathRecord2());
		int last = -1;

		// Add points to buffer during parse.
		// Flush buffer when path type was changed.
		for (PathIterator parser = path.getPathIterator(null); !parser.isDone(); parser.next())
		{
			float[] seg = new float[6];
			int cmd = parser.currentSegment(seg);
			boolean update = (last != cmd);

			// Flushing happens before the current segment is handled, so buffered points are
			// emitted ahead of any move or close record. For example, move (0,0), line (10,0),
			// line (10,10), close produces: move record, a two-point polyline, then a close-path
			// record.
			if (update && list.size() > 0)
			{
				switch (last)
				{
				case PathIterator.SEG_LINETO:
					if (list.size() == 1)
					{
						Point pt = (Point)list.get(0);
						moveTo(pt.x, pt.y);
					}
					else
						polyline((Point[])list.toArray(new Point[0]));

					break;
				case PathIterator.SEG_QUADTO: addCurve((Point[])list.toArray(new Point[0])); break;
				case PathIterator.SEG_CUBICTO: addPoints((Point[])list.toArray(new Point[0])); break;
				}

				list.clear();
			}

			switch (cmd)
			{
			case PathIterator.SEG_MOVETO:
				// A move is emitted right away rather than buffered, and it also resets the pen
				// that later bounds calculations start from.
				int x = Math.round(seg[0]);
				int y = Math.round(seg[1]);
				addCommand(new MoveToExRecord(x, y));
				setPen(x, y);
				break;
			case PathIterator.SEG_LINETO: list.add(new Point(Math.round(seg[0]), Math.round(seg[1]))); break;
			case PathIterator.SEG_QUADTO:
				list.add(new Point(Math.round(seg[0]), Math.round(seg[1])));
				list.add(new Point(Math.round(seg[2]), Math.round(seg[3])));
				break;
			case PathIterator.SEG_CUBICTO:
				list.add(new Point(Math.round(seg[0]), Math.round(seg[1])));
				list.add(new Point(Math.round(seg[2]), Math.round(seg[3])));
				list.add(new Point(Math.round(seg[4]), Math.round(seg[5])));
				break;
			case PathIterator.SEG_CLOSE: addCommand(new ClosePathRecord()); break;
			}

			last = cmd;
		}

		if (list.size() > 0)
			switch (last)
			{
			case PathIterator.SEG_LINETO:
				if (list.size() == 1)
				{
					Point pt = (Point)list.get(0);
					moveTo(pt.x, pt.y);
				}
				else
					polyline((Point[])list.toArray(new Point[0]));

				break;
			case PathIterator.SEG_QUADTO: addCurve((Point[])list.toArray(new Point[0])); break;
			case PathIterator.SEG_CUBICTO: addPoints((Point[])list.toArray(new Point[0])); break;
			}

		addCommand(new EndPathRecord());
		// This keeps the shape's integer bounds from the most recent fill.
		this.bounds = path.getBounds();
	}

	@Override
	final void endPath()
	{
		addCommand(new PathEndRecord(5));
	}

	@Override
	final void setWidth(int width)
	{
		addCommand(new CountRecord(width));
	}

	@Override
	final void transform(AffineTransform transform)
	{
		// A null transform counts as identity. A record is only added when the transform differs
		// from the last one recorded. A clone is stored so that later changes to the caller's
		// object cannot affect this comparison.
		if (transform == null)
			transform = new AffineTransform();

		if (this.transform.equals(transform))
			return;

		this.transform = (AffineTransform)transform.clone();
		addCommand(new TransformOp(transform));
	}

	/*
	 * Creates EMF object.
	 */
	final EmfMetafile build()
	{
		// Relies on the constructor having placed the header at index 0. The header field is set
		// from the segment count plus one.
		EmfHeaderRecord header = (EmfHeaderRecord)this.commands.get(0);
		header.pixelFormat = (short)(this.segments.size() + 1);

		return new EmfMetafile((DrawOp[])this.commands.toArray(new DrawOp[0]));
	}

	final void moveTo(int x, int y)
	{
		// Emits a `LineToRecord` to the point and updates the pen that later bounds calculations
		// start from.
		addCommand(new LineToRecord(x, y));
		setPen(x, y);
	}

	final void polyline(Point[] points)
	{
		// Uses the same bounds and 16-bit test as `addPoints`, but chooses between
		// `PolyPointsRecord` and `PolylineToRecord`.
		if (points.length == 0) return;
		int minX = getPenX(), maxX = minX;
		int minY = getPenY(), maxY = minY;

		for (int i = 0; i < points.length; i++)
		{
			if (minX > points[i].x)
				minX = points[i].x;
			else if (maxX < points[i].x)
				maxX = points[i].x;

			if (minY > points[i].y)
				minY = points[i].y;
			else if (maxY < points[i].y)
				maxY = points[i].y;
		}

		DrawOp command;

		if (Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE
			&& Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)
			command = new PolyPointsRecord(points, new Rectangle(minX, minY, maxX - minX, maxY - minY));
		else
			command = new PolylineToRecord(points, new Rectangle(minX, minY, maxX - minX, maxY - minY));

		addCommand(command);
		moveTo(points[points.length - 1]);
	}
}

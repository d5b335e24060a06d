/*
 * Turns the context's shape into stroke outlines, eagerly in the constructor. buildSegments first
 * rejects the whole shape if any coordinate is NaN or infinite, then splits it into subpaths and
 * builds one ShapeBundle per non-empty subpath. For each subpath, buildSegment flattens it and
 * installs custom caps on the shared pen for the duration. It then wires a SegmentStroker and a
 * StrokeEmitter to three transformed GeneralPathSinks, optionally fronted by a dasher, and replays
 * the subpath outline through them.
 */
package geometry.path;

import app.dash.DashPaths;
import app.dash.DashingPathConsumer;
import app.convert.InvalidValueException;
import graphics.path.GlyphInfo;
import graphics.path.GlyphPathConverter;
import app.stroke.outline.ClippedStroker;
import app.stroke.outline.JoinStroker;
import app.stroke.outline.NoOpStroker;
import app.stroke.outline.OffsetStroker;
import app.stroke.outline.Stroker;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.render.state.StrokeEmitter;
import shape.ShapeBundle;
import shape.ShapeList;
import app.stroke2.Shape2;
import app.stroke2.StrokeFactory;
import app.render.transform2.PathTransforms;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Strokes the context's shape subpath by subpath into shape bundles.
 * */
public class ShapeStroker
{
	private StrokeContext context;
	private final ShapeList segments;

	public ShapeStroker(StrokeContext context)
	{
		this.context = context;
		this.segments = this.buildSegments();
	}

	private PathSink createSink(GeneralPathSink sink)
	{
		return PathTransforms.wrap(this.context.getTransform(), sink);
	}

	private static Stroker createLineJoin(Pen pen, float widthOut,
		float widthIn)
	{
		int lineJoin = pen.getLineJoin();
		switch (lineJoin)
		{
		case 0:
			return new OffsetStroker(pen);
		case 1:
			return new NoOpStroker();
		case 2:
			AffineTransform transform = pen.getTransform().getTransform();
			return new JoinStroker(widthOut, widthIn, transform);
		case 3:
			return new ClippedStroker(pen);
		}
		// Join codes other than 0 to 3 throw InvalidValueException.
		throw new InvalidValueException("LineJoin");
	}

	private static boolean isFinite(float value)
	{
		return !Float.isNaN(value) && !Float.isInfinite(value);
	}

	private ShapeBundle buildSegment(GlyphPath subpath)
	{
		Pen pen = this.context.getSegment().getPen();
		PaintStateSaver saver = new PaintStateSaver(pen);
		try
		{
			// The flattening tolerance is 0.25 divided by the transform's linear scale. A uniform
			// 2x scale has determinant 4 and root 2, giving 0.125 in user units. A singular
			// transform falls back to 1.0 instead of dividing by zero.
			double scaleTolerance = Math.sqrt(
				Math.abs(this.context.getTransform().getDeterminant()));
			if (scaleTolerance == 0)
				scaleTolerance = 1.0;
			subpath.flatten(null, (float)(0.25 / scaleTolerance));
			GlyphPathConverter converter =
				new GlyphPathConverter(this.context.getSegment());
			GlyphInfo info = converter.buildPath(subpath);
			// With cap code 255, the shapes built for this subpath become the pen's caps until the
			// finally block puts the saved ones back.
			if (pen.getStartCap() == 255 && info
				.getOuterShape() != null)
				pen.setCustomStartCap(info.getOuterShape());
			if (pen.getEndCap() == 255 && info.getInnerShape() != null)
				pen.setCustomEndCap(info.getInnerShape());

			// Subpaths with close marks run the SegmentStroker in its fillOnly mode.
			boolean forwardFill = subpath.hasCloseMarks();
			GeneralPathSink outlineSink = new GeneralPathSink();
			PathSink outlinePath = this.createSink(outlineSink);
			GeneralPathSink fillSink = new GeneralPathSink();
			PathSink fillPath = this.createSink(fillSink);
			GeneralPathSink strokeSink = new GeneralPathSink();
			PathSink strokePath = this.createSink(strokeSink);

			SegmentStroker segmentStroker = new SegmentStroker(this.context,
				subpath, forwardFill, info, fillPath, strokePath, outlinePath);
			Shape2 strokeShape =
				StrokeFactory.createDashed(this.context.getSegment(), subpath);
			List<Shape2> strokeParts = strokeShape.isCompound()
				? strokeShape.getParts()
				: Collections.singletonList(strokeShape);
			Pen solidPen = this.context.getSegment().getPen();
			float offset = solidPen.getWidth() / 2.0f;
			List<Stroker> strokers;
			if (StrokeFactory.hasDashPattern(solidPen))
			{
				strokers = new ArrayList<>();
				// Even indexes start a pair, so each start/end pair gives one stroker and an odd
				// trailing entry is ignored. With width 4 (offset 2), the pair 0 and 0.25 gives d1
				// = 2 and d2 = 1.
				float[] array = solidPen.getCompoundArray();
				for (int i = 0; i < array.length - 1; i++)
				{
					if (i % 2 == 0)
					{
						float start = array[i];
						float end = array[i + 1];

						float d1 = Math.abs(0.5f - start) * 2.0f * offset;
						float d2 = Math.abs(0.5f - end) * 2.0f * offset;
						Stroker joiner =
							createLineJoin(solidPen, d1, d2);
						strokers.add(joiner);
					}
				}
			}
			else
			{
				Stroker joiner = createLineJoin(solidPen, offset, offset);
				strokers = Arrays.asList(joiner);
			}
			StrokeEmitter emitter = new StrokeEmitter(this.context.getSegment(),
				this.context.getOptions(), outlinePath, segmentStroker,
				strokeParts, strokers);
			DashingPathConsumer dasher =
				DashPaths.createDasher(this.context.getSegment().getPen(), subpath, emitter);
			// Without a dasher, the outline goes straight to the emitter.
			PathSink builder = dasher != null ? dasher : emitter;
			PathEmitter.emitOutline(info.getPath(), builder);
			ShapeBundle shapes = new ShapeBundle();
			// outlinePath gets the emitter's output plus dash caps, fillPath start caps and
			// strokePath end caps; these land in outline, clip and bounds respectively.
			shapes.outline = outlineSink.getShape();
			shapes.clip = fillSink.getShape();
			shapes.bounds = strokeSink.getShape();
			return shapes;
		}
		finally
		{
			// Runs even when stroking throws, so the pen leaves with the caps it arrived with.
			saver.restore(pen);
		}
	}

	private ShapeList buildSegments()
	{
		Shape shape = this.context.getShape();
		float[] coords = new float[6];
		boolean valid = true;
		for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next())
		{
			int type = it.currentSegment(coords);
			switch (type)
			{
			// Cases fall through: a cubic checks its end point, then the quad pair, then the first
			// pair. A break from a failed check leaves only the switch, and the valid test below
			// then leaves the loop.
			case PathIterator.SEG_CUBICTO:
				if (!isFinite(coords[4]) || !isFinite(coords[5]))
				{
					valid = false;
					break;
				}
			case PathIterator.SEG_QUADTO:
				if (!isFinite(coords[2]) || !isFinite(coords[3]))
				{
					valid = false;
					break;
				}
			case PathIterator.SEG_MOVETO:
			case PathIterator.SEG_LINETO:
				if (!isFinite(coords[0]) || !isFinite(coords[1]))
					valid = false;
			}
			if (!valid)
				break;
		}
		// One non-finite coordinate anywhere yields an empty list for the whole shape, not just
		// for the bad subpath.
		if (!valid)
			return new ShapeList();

		GlyphPath glyphPath = GlyphPath.fromShape(this.context.getShape());
		GlyphPath[] parts = glyphPath.splitSubpaths(false);

		ShapeList result = new ShapeList();
		for (GlyphPath part: parts)
		{
			// Subpaths with no segments are skipped, so the list may be shorter than the subpath
			// count.
			if (part.getPath().getPathIterator(null).isDone())
				continue;
			result.addItem(this.buildSegment(part));
		}
		return result;
	}

	/**
	 * Returns the stroke shapes built for the context's shape
	 * */
	public ShapeList getSegments()
	{
		return this.segments;
	}
}

/*
 * Acts as the sink for one subpath's stroke and turns cap decisions into shapes. The segment
 * callbacks only record the start point, the first join curve, and margin data at the first and
 * latest segment ends. finish() ends each piece and counts it, and done() draws the end cap. Start
 * caps go to fillSink, end caps to strokeSink, and dash caps from MarkDrawer to outlineSink.
 * Margin data for both caps is computed once in the constructor from the subpath outline.
 */
package geometry.path;

import app.caps.CapPainter;
import app.caps.PainterFactory;
import app.dash.DashPaths;
import geometry.CurveFactory;
import geometry.CurveMath;
import graphics.path.GlyphInfo;
import graphics.path.PathItemList;
import graphics.path.PathRecorder;
import app.render.marker.MarkDrawer;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.path.ControlPointSolver;
import a.a.a.x5.b.a.path.ForwardMarginCalculator;
import a.a.a.x5.b.a.path.MarginData;
import a.a.a.x5.b.a.path.ReverseMarginCalculator;
import app.core.imaging.engine.drawing.emf.segments.StrokeSegmentSink;
import app.stroke2.Shape2;
import app.stroke2.StrokeFactory;

/**
 * Draws the start and end caps of a stroked subpath into the fill, stroke
 * and outline sinks.
 * */
public class SegmentStroker
	implements StrokeSegmentSink
{
	private final StrokeContext context;
	private final int startCap;
	private final int endCap;
	private final int dashMode;
	private final boolean fillOnly;
	private final PathSink fillSink;
	private final PathSink strokeSink;
	private final PathSink outlineSink;

	/**
	 * Margin data for the start cap, taken from the outer shape; its start point is compared with
	 * the subpath start to decide on filling.
	 */
	private MarginData fillSegment;
	private MarginData outlineSegment;
	private Shape2 shapeData;
	private final MarkDrawer painter;

	/**
	 * startSegment is margin data at the first point and currentSegment at the latest end point.
	 * previousSegment is the value currentSegment had at the last finish().
	 */
	private MarginData startSegment;
	private MarginData currentSegment;
	private MarginData previousSegment;

	private float startX;
	private float startY;
	private float currentX;
	private float currentY;
	private float previousX;
	private float previousY;

	private int segmentCount = 0;
	/**
	 * Set by the first drawing call and never cleared by moveTo, so every cap drawn later reuses
	 * the first segment's join curve.
	 */
	public CurveFactory.CurveSegment firstJoin = null;

	private ControlPointSolver geometry = new ControlPointSolver();

	public SegmentStroker(
		StrokeContext context,
		GlyphPath source,
		boolean fillOnly,
		GlyphInfo outline,
		PathSink fillSink,
		PathSink strokeSink,
		PathSink outlineSink)
	{
		this.context = context;
		Pen pen = context.getSegment().getPen();
		this.startCap = pen.getStartCap();
		this.endCap = pen.getEndCap();
		this.dashMode = context.getSegment().getPen().getDashStyle();
		this.fillOnly = fillOnly;
		this.fillSink = fillSink;
		this.strokeSink = strokeSink;
		this.outlineSink = outlineSink;
		PathItemList path = outline.getPath();
		// An outline of zero or one item falls back to a path recorded from the source itself.
		if (path.size() <= 1)
			path = PathRecorder.recordPath(source);
		Shape2 outer = StrokeFactory.createOuter(context.getSegment(), source);
		// Explicit endpoints from the outline take priority; only when getEndPoint is null is the
		// margin scanned forward over the path. The end cap below makes the same choice, keyed on
		// getMaxPoint and scanning in reverse.
		this.fillSegment =
			outline.getEndPoint() != null ?
				MarginData.create(outer, outline.getStartPoint(),
					outline.getEndPoint()) :
				new ForwardMarginCalculator(outer).calculate(path);
		Shape2 inner = StrokeFactory.createInner(context.getSegment(), source);
		this.outlineSegment =
			outline.getMaxPoint() != null ?
				MarginData.create(inner, outline.getMinPoint(),
					outline.getMaxPoint()) :
				new ReverseMarginCalculator(inner).calculate(path);
		this.shapeData = StrokeFactory.createSolid(context.getSegment(), source);
		this.painter = DashPaths.createDashCap(pen, shapeData);
	}

	private boolean needsStroke(int capStyle, MarginData segment,
		float currentX, float currentY)
	{
		// With fillOnly, the positions are ignored and any non-zero dash style forces the stroke.
		if (this.fillOnly)
			return this.dashMode != 0;
		// Otherwise cap code 16 always strokes, and other codes stroke only when the margin start
		// differs from the point. For example, a margin start of (0,0) against a point of (0,0)
		// gives false.
		return capStyle == 16 || segment != null &&
			(segment.start.getX() != currentX || segment.start.getY() != currentY);
	}

	/**
	 * Draws at the subpath start into outlineSink, using the painter's drawEnd, and only when a
	 * dash style or start cap 16 is set.
	 */
	private void emitStart()
	{
		if (this.painter != null && this.startSegment != null &&
			(this.dashMode != 0 || this.startCap == 16))
		{
			this.painter.drawEnd(this.outlineSink, this.startSegment,
				this.firstJoin);
		}
	}

	private void emitEnd()
	{
		if (this.painter != null && this.previousSegment != null &&
			(this.dashMode != 0 || this.endCap == 16))
		{
			this.painter.drawStart(this.outlineSink, this.previousSegment,
				this.firstJoin);
		}
	}

	private boolean needsFill()
	{
		// Any bit in the high nibble forces a fill, for example cap 0x11 masks to 0x10. Otherwise
		// exact float equality of the margin start and the subpath start decides.
		if ((this.startCap & 0xf0) != 0)
			return true;
		return this.fillSegment != null && this.fillSegment.start.getX() == startX &&
			this.fillSegment.start.getY() == startY;
	}

	private void paintFill()
	{
		CapPainter painter = PainterFactory.create(this.context, this.fillOnly,
			true);
		if (painter != null && this.fillSegment != null)
		{
			painter.drawStartCap(this.fillSink, this.fillSegment, this.firstJoin);
		}
	}

	@Override
	public void finish()
	{
		// On the first finish only the start side is considered. Afterwards both ends are emitted,
		// the end using the previous piece's margin data.
		if (this.segmentCount == 0)
		{
			if (needsFill())
				paintFill();
			if (this.needsStroke(this.startCap, this.fillSegment, startX,
				startY))
			{
				emitStart();
			}
		}
		else
		{
			emitStart();
			emitEnd();
		}
		this.previousSegment = this.currentSegment;
		this.previousX = this.currentX;
		this.previousY = this.currentY;
		this.segmentCount++;
	}

	@Override
	public void moveTo(float x, float y)
	{
		startX = currentX = x;
		startY = currentY = y;
		// A new subpath clears the segment margins but keeps firstJoin and segmentCount.
		startSegment = currentSegment = null;
	}

	@Override
	public void lineTo2(float x, float y)
	{
		// A move to a point within 1e-7 of the current one is dropped, leaving the current point
		// and margins unchanged.
		if (CurveMath.arePointsClose(currentX, currentY, x, y, 1e-7f))
			return;
		// The solver returns four floats. The first pair sets the start margin and first join; the
		// second pair sets the margin at the new end point.
		float[] points = geometry.computeLine(this.currentX, this.currentY, x, y);
		if (this.firstJoin == null)
		{
			firstJoin = shapeData
				.computeBounds(points[0], points[1])
				.toCurve(this.currentX, this.currentY, points[0], points[1]);
		}
		if (this.startSegment == null)
		{
			startSegment = MarginData.createFromCoords(shapeData, startX,
				startY, points[0], points[1]);
		}
		currentSegment = MarginData.createFromCoords(shapeData, x, y,
			points[2], points[3]);
		currentX = x;
		currentY = y;
	}

	@Override
	public void curveTo(float x1, float y1, float x2, float y2, float x3,
		float y3)
	{
		float[] points = geometry.computeCubic(currentX, currentY, x1, y1, x2,
			y2, x3, y3);
		if (this.firstJoin == null)
		{
			firstJoin = shapeData
				.computeBounds(points[0], points[1])
				.toCurve(this.currentX, this.currentY, points[0], points[1]);
		}
		if (this.startSegment == null)
		{
			startSegment = MarginData.createFromCoords(shapeData, startX,
				startY, points[0], points[1]);
		}
		currentSegment = MarginData.createFromCoords(shapeData, x3, y3,
			points[2], points[3]);
		currentX = x3;
		currentY = y3;
	}

	@Override
	public void quadTo2(float x1, float y1, float x, float y)
	{
		float[] points = geometry.computeQuad(currentX, currentY, x1, y1, x, y);
		if (firstJoin == null)
		{
			firstJoin = shapeData
				.computeBounds(points[0], points[1])
				.toCurve(currentX, currentY, points[0], points[1]);
		}
		if (startSegment == null)
		{
			startSegment = MarginData.createFromCoords(shapeData, startX,
				startY, points[0], points[1]);
		}
		currentSegment = MarginData.createFromCoords(shapeData, x, y, points[2],
			points[3]);
		currentX = x;
		currentY = y;
	}

	@Override
	public void closePath()
	{
	}

	@Override
	public void done()
	{
		// A subpath that never reached finish() still gets its start cap fill here.
		if (segmentCount == 0 && needsFill())
			paintFill();

		boolean hasEndCap;

		// Mirrors needsFill for the end cap, comparing against the last finished point rather than
		// the current one.
		if ((endCap & 0xf0) == 0)
		{
			hasEndCap =
				outlineSegment != null &&
					outlineSegment.start.getX() == previousX &&
					outlineSegment.start.getY() == previousY;
		}
		else
		{
			hasEndCap = true;
		}

		if (hasEndCap)
		{
			CapPainter capPainter = PainterFactory.create(context, fillOnly, false);
			if (capPainter != null && outlineSegment != null)
			{
				capPainter.drawEndCap(strokeSink, outlineSegment, firstJoin);
			}
		}

		// Dash caps for the final end are emitted last, after the end cap shape.
		if (needsStroke(endCap, outlineSegment, previousX, previousY))
			emitEnd();
	}
}

/*
 * Strokes a shape with a Pen onto the Graphics2D of a Java2DGraphics context. draw chooses one of
 * three routes: a direct Graphics2D.draw for thin plain strokes with a solid brush, a per-pixel
 * mask for thin plain strokes with a texture or pattern brush, or outline pieces from ShapeStroker
 * that are filled one by one. GraphicsState records the Graphics2D settings, the context transform
 * and the brush matrix before draw changes them, and draw's finally block writes them back, so
 * each call leaves the context as it found it.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.PatternPaint;
import app.convert.NullArgumentException;
import shape.ShapeBundle;
import geometry.path.StrokeContext;
import geometry.path.PathSegment;
import geometry.path.ShapeStroker;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.List;

public class ShapeRenderer
{
	/**
	 * Used by transformShape to move filled shapes half a pixel right and down when shouldOutline
	 * holds.
	 */
	private final AffineTransform halfPixelTransform = AffineTransform.getTranslateInstance(0.5, 0.5);
	private final Java2DGraphics renderContext;

	public ShapeRenderer(Java2DGraphics renderContext)
	{
		this.renderContext = renderContext;
	}

	// Divides the width by the average scale factor of the transform
	private static float compensateWidth(AffineTransform tx, float w)
	{
		// If either scale is exactly 1 the width is returned unchanged, even when the other axis
		// is scaled; for example, scales 1 and 3 return w as is.
		double xScale = tx.getScaleX();
		double yScale = tx.getScaleY();

		if (xScale == 1.0 || yScale == 1.0)
		{
			return w;
		}

		double scaleAvg;

		double det = tx.getDeterminant();

		// Mask 36 tests the general-scale and general-transform type bits; then the scale is the
		// square root of the area factor, e.g. scales 2 and 3 give sqrt(6) ≈ 2.449, so 1.5 becomes
		// about 0.612.
		if ((tx.getType() & 36) != 0 && det >= 0)
		{
			scaleAvg = Math.sqrt(det);
		}
		else
		{
			double m00 = tx.getScaleX();
			double m10 = tx.getShearX();
			double m01 = tx.getShearY();
			double m11 = tx.getScaleY();

			double col1sq = m00 * m00 + m01 * m01;
			double col2sq = m10 * m10 + m11 * m11;
			double b = m00 * m10 + m01 * m11;
			b += b;
			double diff = col1sq - col2sq;

			// Largest stretch of the matrix from its column lengths and their cross term; a
			// uniform scale of 2 gives sqrt(8 / 2) = 2, so 1.5 becomes 0.75.
			scaleAvg = Math.sqrt((col1sq + col2sq + Math.sqrt(b * b + diff * diff)) / 2);
		}

		return (float)(w / scaleAvg);
	}

	private static void drawShape(Graphics2D g, AffineTransform currentTransform, Shape shape)
	{
		// draw sets the Graphics2D transform to identity first, so the shape is moved into device
		// space here.
		g.draw(!currentTransform.isIdentity() ? currentTransform.createTransformedShape(shape) : shape);
	}

	private boolean shouldOutline()
	{
		return isSpecialMode() &&
			(this.renderContext.getPixelOffsetMode() == 0 ||
				this.renderContext.getPixelOffsetMode() == 3 ||
				this.renderContext.getPixelOffsetMode() == 1);
	}

	private void fillShape(Shape shape)
	{
		shape = transformShape(shape);
		Graphics2D graphicsNative = renderContext.getGraphics2D();
		graphicsNative.fill(shape);
	}

	private static boolean isEmptyShape(Shape shape)
	{
		// A shape counts as empty when its path iterator has no segment at all.
		return shape.getPathIterator(null).isDone();
	}

	private void fillThroughMask(Pen pen, Shape toFill)
	{
		GlyphPath gp = GlyphPath.fromShape(toFill);

		float originLeft = gp.getBounds().getMinX();
		float originTop = gp.getBounds().getMinY();

		int width = renderContext.rasterImage.getWidth();
		int height = renderContext.rasterImage.getHeight();

		Bitmap2 mask = new Bitmap2(width, height);
		GraphicsContext imgGraphics = GraphicsContext.fromTarget(mask);
		a.a.a.x5.b.a.paint2.GraphicsState gs = new a.a.a.x5.b.a.paint2.GraphicsState(renderContext, null, false);
		gs.restore(imgGraphics);
		// Paints the shape into the mask with palette colour 164; the loop below keys only on
		// whether a mask pixel's ARGB is nonzero.
		imgGraphics.drawPath(new Pen(ColorValue.paletteColor164()), gp);

		Bitmap2 img = new Bitmap2(width, height);
		GraphicsContext gImg = GraphicsContext.fromTarget(img);
		gs = new a.a.a.x5.b.a.paint2.GraphicsState(renderContext, null, false);
		gs.restore(gImg);
		// Spans the raster size plus one from the shape's rounded top-left corner; an origin of
		// (10.4, 20.6) on a 100 by 50 raster gives corners (10, 21) and (111, 72).
		IntRect highlightRect = IntRect.fromCorners(Math.round(originLeft), Math.round(originTop), Math.round(originLeft) + width + 1, Math.round(originTop) + height + 1);
		gImg.fillRectangle(pen.getBrush(), highlightRect);

		// Copy the brush pixels wherever the mask was painted
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				if (mask.getPixel(x, y).getIntArgb() != 0)
				{
					if (renderContext.rasterImage instanceof Bitmap2)
					{
						((Bitmap2)renderContext.rasterImage).setPixel(x, y, img.getPixel(x, y));
					}
					else
					{
						// Targets that are not a Bitmap2 get one 1 by 1 drawImage per masked
						// pixel, so the cost grows with width times height.
						renderContext.drawImage(img, new FloatRect((float)x, (float)y, 1f, 1f), new FloatRect((float)x, (float)y, 1f, 1f), gImg.getPageUnit());
					}
				}
			}
		}
	}

	private boolean isSpecialMode()
	{
		return renderContext.getSmoothingMode() == 4 || renderContext.getSmoothingMode() == 2;
	}

	/** Draws the outline of the path's shape with the pen, as draw does. */
	public void draw2(Pen pen, GlyphPath path)
	{
		draw(pen, path == null ? null : path.getShape());
	}

	public void draw(Pen pen, Shape path)
	{
		if (pen == null)
		{
			throw new NullArgumentException("Value of 'pen' cannot be null");
		}

		if (path == null)
		{
			throw new NullArgumentException("Value of 'path' cannot be null");
		}

		Graphics2D graphicsNative = renderContext.getGraphics2D();
		AbstractPaint brush = pen.getBrush();
		// Taken before the transform and paint change so the finally block can undo them,
		// including on the early returns.
		GraphicsState gs = new GraphicsState(renderContext, graphicsNative, pen);

		try
		{
			renderContext.prepareTransform();
			AffineTransform currentTransform = renderContext.getCurrentTransform2();
			// The context transform is followed by the device transform, and the Graphics2D is
			// reset to identity, so every shape below is drawn in device coordinates.
			currentTransform.preConcatenate(graphicsNative.getTransform());
			graphicsNative.setTransform(AffineMatrix.IDENTITY.getTransform());

			if (!(brush instanceof PatternPaint))
			{
				AffineMatrix matrix = brush.getMatrix();
				// Aligns the brush with the device-space geometry; GraphicsState puts the brush
				// matrix back afterwards.
				matrix.concatenateWithOrder(AffineMatrix.wrap(currentTransform), 1);
				brush.transform(matrix);
			}

			if (brush instanceof SolidBrush)
			{
				graphicsNative.setPaint(brush.createPaint());
			}
			else
			{
				graphicsNative.setPaint(brush);
			}

			boolean specialMode = isSpecialMode();

			boolean isSimpleStroke = false;

			if (!specialMode)
			{
				AffineTransform t = new AffineTransform(pen.getTransform().getTransform());
				t.concatenate(currentTransform);

				// The pen counts as thin when at most 1.5 device pixels wide; under a uniform
				// scale of 2 the limit is 0.75, so width 0.5 qualifies and 1.0 does not.
				float compensatedWidth = compensateWidth(t, 1.5f);

				if (pen.getWidth() <= compensatedWidth || Float.isNaN(compensatedWidth))
				{
					if (pen.getDashStyle() == 0)
					{
						isSimpleStroke = true;
					}
				}
			}

			// Thin plain strokes with a solid brush are drawn directly
			if (isSimpleStroke && pen.getBrush() instanceof SolidBrush &&
					!pen.hasCompoundPattern() &&
					pen.getDashStyle() == 0 &&
					pen.getStartCap() == 0 &&
					pen.getEndCap() == 0 &&
					pen.getTransform().isIdentity())
			{
				drawShape(graphicsNative, currentTransform, path);
				return;
			}

			boolean useMaskedRendering;
			if (isSimpleStroke)
			{
				AbstractPaint aBrush = pen.getBrush();
				if ((aBrush instanceof TextureBrush || aBrush instanceof PatternPaint) &&
					!pen.hasCompoundPattern() &&
					pen.getDashStyle() == 0 &&
					pen.getStartCap() == 0 &&
					pen.getEndCap() == 0 &&
					pen.getTransform().isIdentity())
				{
					useMaskedRendering = true;
				}
				else
				{
					useMaskedRendering = false;
				}
			}
			else
			{
				useMaskedRendering = false;
			}

			if (useMaskedRendering)
			{
				fillThroughMask(pen, path);
			}
			else
			{
				StrokeContext pathInput;

				// The stroke piece is built with the width of one device pixel in user units.
				PathSegment ss = new PathSegment(pen, compensateWidth(currentTransform, 1.0f));

				pathInput = new StrokeContext();
				pathInput.setShape(path);
				pathInput.addSegment(ss);
				pathInput.setTransform(currentTransform);
				pathInput.setStrokeMode(isSimpleStroke);

				Pen aPen = ss.getPen();

				int polyCount = 0;

				int lineJoin = aPen.getLineJoin();
				// The segment count check applies only to line joins 2 or 3 combined with dash
				// style 5.
				boolean isCheckLimit =
					(lineJoin == 2 ||
					lineJoin == 3) &&
					aPen.getDashStyle() == 5;

				List<ShapeBundle> strokeSegmentsList = new ShapeStroker(pathInput).getSegments().getBundles();

				if (isCheckLimit)
				{
					// Count path segments up to a limit of 150000
					for (ShapeBundle i : strokeSegmentsList)
					{
						PathIterator iterator1 = i.outline.getPathIterator(null);

						while (!iterator1.isDone() && polyCount <= 150000)
						{
							polyCount++;
							iterator1.next();
						}
					}

					// Above 150000 segments the pieces are not filled; the plain path is drawn
					// with the brush's paint instead.
					if (polyCount > 150000)
					{
						graphicsNative.setPaint(brush.createPaint());
						drawShape(graphicsNative, currentTransform, path);
						return;
					}
				}

				for (ShapeBundle i : strokeSegmentsList)
				{
					Shape toFill = i.outline;

					// Thin strokes draw the outline and fill the clip and bounds pieces.
					if (isSimpleStroke)
					{
						Shape outline = i.outline;
						outline = transformShape(outline);
						renderContext.getGraphics2D().draw(outline);
						fillShape(i.clip);
						toFill = i.bounds;
					}
					else if (!isEmptyShape(i.clip) || !isEmptyShape(i.bounds))
					{
						// In the half-pixel modes the three pieces are merged into one Area and
						// filled once, so overlaps are painted a single time.
						if (shouldOutline())
						{
							Area shapeToFill = new Area(i.outline);
							shapeToFill.add(new Area(i.clip));
							shapeToFill.add(new Area(i.bounds));
							fillShape(shapeToFill);
							continue;
						}
						else
						{
							fillShape(i.outline);
							fillShape(i.clip);
							toFill = i.bounds;
						}
					}

					// When both clip and bounds are empty on a thick stroke, only the outline is
					// filled here.
					fillShape(toFill);
				}
			}
		}
		finally
		{
			gs.restore(renderContext, graphicsNative, pen);
		}
	}

	private Shape transformShape(Shape outline)
	{
		return shouldOutline() ? halfPixelTransform.createTransformedShape(outline) : outline;
	}

	final static class GraphicsState
	{
		private AffineTransform transform;
		private Paint paint;
		private Shape clip;
		private Stroke stroke;

		private AffineMatrix savedEffects;
		private AffineMatrix penEffects;

		/**
		 * Reads the pen's brush, so the pen passed here and to restore must have one.
		 */
		GraphicsState(GraphicsContext aGraphicsContext, Graphics2D g, Pen pen)
		{
			this.transform = g.getTransform();
			this.paint = g.getPaint();
			this.clip = g.getClip();
			this.stroke = g.getStroke();

			this.savedEffects = aGraphicsContext.getTransform();
			this.penEffects = pen.getBrush().getMatrix();
		}

		public final void restore(GraphicsContext aGraphicsContext, Graphics2D g, Pen pen)
		{
			g.setTransform(this.transform);
			g.setPaint(this.paint);
			g.setClip(this.clip);
			g.setStroke(this.stroke);

			aGraphicsContext.setTransform(this.savedEffects);
			pen.getBrush().transform(this.penEffects);
		}
	}
}

/*
 * Fills a shape with a brush on the Java2D graphics of a shared context, mapping the shape through
 * the context's current transform itself so that pixel snapping happens in device space. drawPath
 * first tries drawScaledIfLarge, which shrinks very large paths under near-zero scales and paints
 * them through drawShape; otherwise it calls drawShape directly. drawShape saves the clip, the
 * context transform and the brush matrix, transforms and optionally snaps the shape, then passes
 * it to paintShape for a fill only. paintShape adjusts the brush matrix, sets the paint and fills;
 * finally blocks put back the transforms, clip and brush matrix even when painting fails.
 */
package a.a.a.x5.b.a.paint;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.GradientPaint;
import a.a.a.x5.b.a.paint2.LinearGradient;
import a.a.a.x5.b.a.paint2.PathData;
import a.a.a.x5.b.a.paint2.PatternPaint;
import shape.path.FloatUtil;
import shape.path.PathUtil;
import app.graphics.units.ImageUnits;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

final class ShapePainter
{
	/**
	 * Shared with the caller; supplies the Graphics2D, the transforms, the page unit and scale,
	 * and the smoothing and pixel offset modes read on each paint.
	 */
	private final Java2DGraphics context;
	/**
	 * Built once and reused for every fill that needs the half-pixel shift.
	 */
	private final AffineTransform halfPixelShift = AffineTransform.getTranslateInstance(0.5, 0.5);

	public ShapePainter(Java2DGraphics context) {
		this.context = context;
	}

	/**
	 * Normalises any Shape through PathUtil, then maps it by the transform unless that is null or
	 * identity, in which case the normalised shape is returned.
	 */
	private static Shape transformShape(Shape shape, AffineTransform transform) {
		Shape pathShape = PathUtil.toShape(shape);

		if (transform != null && !transform.isIdentity())
			return transform.createTransformedShape(pathShape);

		return pathShape;
	}

	/**
	 * Expects the shape already in device coordinates; mayDraw strokes the outline before any
	 * fill, but drawShape passes false, so only the fill runs there.
	 */
	private void paintShape(AbstractPaint brush, Shape shape, boolean mayDraw, boolean mayFill) {
		AffineMatrix savedMatrix = null;

		try {
			// Solid and pattern brushes are used as they are; others get the context's transform
			// stack multiplied into their matrix, handed back in finally.
			boolean applyStackTransform = !(brush instanceof SolidBrush)
					&& !(brush instanceof PatternPaint)
					&& !this.context.transformStack.isIdentity();

			if (applyStackTransform) {
				savedMatrix = brush.getMatrix();
				brush.multiplyTransform(this.context.transformStack);
			}

			if (!(brush instanceof SolidBrush) && !(brush instanceof PatternPaint)) {
				// This unit scaling is not undone here; drawShape puts the brush matrix back
				// afterwards when it differs from the one captured.
				AffineTransform unitTransform = ImageUnits.applyUnitScale(brush.getMatrix().getTransform(), context.getPageUnit(), context.getPageScale());

				AffineMatrix unitMatrix = AffineMatrix.wrap(unitTransform);

				// A non-invertible result is skipped, leaving the brush matrix without the unit
				// scale.
				if (unitMatrix.isInvertible())
					brush.transform(unitMatrix);

			}

			// A solid brush supplies a separate Paint object; other brushes are set as the Paint
			// themselves.
			if (brush instanceof SolidBrush)
				context.getGraphics2D().setPaint(brush.createPaint());
			else
				context.getGraphics2D().setPaint(brush);

			Shape targetShape = shape;

			// Gradient fills use the path with every point rounded to the nearest integer, e.g.
			// (10.4, 3.6) becomes (10, 4), keeping the segment types.
			if (brush instanceof GradientPaint) {
				PathData pathData = GlyphPath.fromShape(targetShape).getPathIterator();

				FloatPoint[] points = pathData.getPoints();

				for (FloatPoint point : points) {
					point.setX(Math.round(point.getX()));
					point.setY(Math.round(point.getY()));
				}

				targetShape = new GlyphPath(points, pathData.getSegmentTypes()).getPath();
			}

			if (mayDraw) {
				context.getGraphics2D().draw(targetShape);
			}

			if (mayFill) {
				int compositeMode = this.context.getPixelOffsetMode();
				int antiAliasingMode = this.context.getSmoothingMode();

				// Shift by half a pixel for these mode combinations
				if (((compositeMode == 0) || (compositeMode == 3) || (compositeMode == 1)) && (
						(antiAliasingMode == 4) || (antiAliasingMode == 2))) {
					targetShape = this.halfPixelShift.createTransformedShape(targetShape);
				}

				context.getGraphics2D().fill(targetShape);
			}
		}
		finally {
			// savedMatrix stays null when the stack multiplication was not applied, so nothing is
			// handed back then.
			if (savedMatrix != null)
				brush.transform(savedMatrix);
		}
	}

	// Paths larger than 8000 units under a near-zero scale are painted at 1/100 size with a 100x scale
	private boolean drawScaledIfLarge(AbstractPaint brush, GlyphPath path) {
		if ((path == null) || (brush == null)) {
			return false;
		}

		Rectangle2D bounds = path.getPath().getBounds2D();

		boolean hasTooLargeDimension = (bounds.getWidth() > 8000.0D) || (bounds.getHeight() > 8000.0D);

		if (!hasTooLargeDimension) {
			return false;
		}

		AffineMatrix currentTransform = AffineMatrix.wrap(this.context.getCurrentTransform2());
		float[] scaleValues = FloatUtil.extractScale(currentTransform);

		// Example: a path 20000 units wide under a scale of 0.0001 passes both tests and is drawn
		// 200 units wide with setOffset(100, 100).
		boolean isScaleExtreme = (Math.abs(scaleValues[0]) < 2.E-004F) || (Math.abs(scaleValues[1]) < 2.E-004F);

		if (!isScaleExtreme) {
			return false;
		}

		// Copied so the caller's path keeps its size.
		GlyphPath scaledPath = (GlyphPath) path.copy();

		// The context transform changed by setOffset is put back in the outer finally, even if
		// drawing fails.
		AffineMatrix savedContextMatrix = this.context.getTransform();
		try
		{
			AffineMatrix scaleMatrix = new AffineMatrix(0.01F, 0.0F, 0.0F, 0.01F, 0.0F, 0.0F);

			scaledPath.transform(scaleMatrix);

			this.context.setOffset(100.0F, 100.0F);

			AffineMatrix brushMatrix = brush.getMatrix();

			// Copied before the 0.01 scale so the inner finally can reinstate the brush's original
			// matrix.
			AffineMatrix savedBrushMatrix = brushMatrix.copy();

			brushMatrix.scale(0.01F, 0.01F);
			try
			{
				brush.transform(brushMatrix);

				drawShape(brush, scaledPath.getPath());
			}
			finally
			{
				brush.transform(savedBrushMatrix);
			}
		}
		finally
		{
			this.context.setTransform(savedContextMatrix);
		}

		// True tells drawPath the path is already drawn and must not be drawn again.
		return true;
	}

	public final void drawPath(AbstractPaint brush, GlyphPath path) {
		if (drawScaledIfLarge(brush, path))
			return;

		drawShape(brush, path.getPath());
	}

	/**
	 * Throws NullArgumentException for a null brush or shape. The clip, the context transform and
	 * the brush matrix are captured before any change and restored in finally.
	 */
	final void drawShape(AbstractPaint brush, Shape shape) {
		if (brush == null) {
			throw new NullArgumentException("Value of 'brush' cannot be null");
		}
		if (shape == null) {
			throw new NullArgumentException("Value of 'shape' cannot be null");
		}

		Shape clip = this.context.getGraphics2D().getClip();

		AffineMatrix brushMatrix = brush.getMatrix();

		Shape procShape = PathUtil.toShape(shape);

		AffineMatrix savedMatrix = this.context.getTransform();

		// Runs after the context transform is saved, so whatever it changes is undone at the end.
		this.context.prepareTransform();

		AffineTransform savedGraphicsTransform = null;
		// Here the Graphics2D transform is folded into the shape and the graphics reset to
		// identity before painting, so the snapping below works in device pixels.
		if (this.context.isTextLegible()) {
			savedGraphicsTransform = this.context.getGraphics2D().getTransform();

			AffineTransform currentTransform2 = this.context.getCurrentTransform2();
			if (!savedGraphicsTransform.isIdentity()) {
				// Cloned so preConcatenate leaves the returned transform object untouched.
				currentTransform2 = (AffineTransform) currentTransform2.clone();
				currentTransform2.preConcatenate(savedGraphicsTransform);
			}

			Rectangle2D bounds = procShape.getBounds2D();
			// Casting truncates toward zero, so a bound of 10.3 gives 10 and -2.5 gives -2.
			int intX = (int) bounds.getX();
			int intY = (int) bounds.getY();

			float snappedX = intX;
			ImageUnits.compareLoose((float) bounds.getX(), snappedX);
			float snappedY = intY;
			ImageUnits.compareLoose((float) bounds.getY(), snappedY);

			if (currentTransform2.isIdentity() && (brush instanceof SolidBrush)) {
				if (this.context.getSmoothingMode() != 4)
				{
					this.context.getSmoothingMode();
				}
			} else if (((brush instanceof LinearGradient)) && (!((LinearGradient) brush).isRadial())) {
				// For non-pixel units every point is divided by scaleFactor, mapped by the context
				// transform if invertible, rounded up with ceil, then mapped back by the inverse
				// and multiplied by scaleFactor. With an identity context and scaleFactor 2, x = 5
				// becomes 2.5, then 3, then 6.
				if (!ImageUnits.isPixelUnit(this.context.getPageUnit())) {
					float scaleFactor = (float) ImageUnits.convertUnits(1, this.context.getPageUnit(), 1.0D);

					GlyphPath gradientPath = PathUtil.toGlyphPath(procShape);

					float inverseScaleFactor = 1.0F / scaleFactor;
					AffineMatrix scaleMatrix = new AffineMatrix(inverseScaleFactor, 0.0F, 0.0F, inverseScaleFactor, 0.0F, 0.0F);

					gradientPath.transform(scaleMatrix);

					if (this.context.getTransform().isInvertible()) {
						gradientPath.transform(this.context.getTransform());
					}

					FloatPoint[] points = gradientPath.getPoints();
					byte[] pointTypes = gradientPath.getPointTypes();

					// Each of the first pointTypes.length points is replaced by a new FloatPoint
					// rather than edited in place.
					for (int i = 0; i < pointTypes.length; i++) {
						points[i] = new FloatPoint((float) Math.ceil(points[i].getX()), (float) Math.ceil(points[i].getY()));
					}

					GlyphPath modifiedPath = new GlyphPath(points, pointTypes);

					if (this.context.getTransform().isInvertible()) {
						AffineMatrix contextMatrix = this.context.getTransform();
						contextMatrix.invert();
						modifiedPath.transform(contextMatrix);
					}

					AffineMatrix restoreMatrix = new AffineMatrix(scaleFactor, 0.0F, 0.0F, scaleFactor, 0.0F, 0.0F);

					modifiedPath.transform(restoreMatrix);

					procShape = PathUtil.toShape(modifiedPath.getPath());
				}

				// Example: bounds x 10.3 gives snappedX 10, so mustRound is true and dx is -0.3;
				// under an identity current transform the scale is 1 and the shape moves left by
				// 0.3 onto the whole pixel.
				boolean mustRound = (bounds.getX() != snappedX) || (bounds.getY() != snappedY);

				double dx = Math.round(bounds.getX()) - bounds.getX();
				double dy = Math.round(bounds.getY()) - bounds.getY();

				if ((mustRound) && (currentTransform2.isIdentity())) {
					AffineTransform drawingAffineTransform = AffineTransform.getTranslateInstance(dx / currentTransform2.getScaleX(),
							dy / currentTransform2.getScaleY());

					procShape = drawingAffineTransform.createTransformedShape(procShape);
				}
			}

			procShape = transformShape(procShape, currentTransform2);
		}
		else
		{
			// Without legibility the shape is only mapped by the current transform, and the
			// Graphics2D transform stays in effect.
			AffineTransform currentTransform2 = this.context.getCurrentTransform2();

			if (!currentTransform2.isIdentity()) {
				procShape = currentTransform2.createTransformedShape(procShape);
			}

			if ((brush instanceof TextureBrush)) {
				TextureBrush tB = (TextureBrush) brush;
				if ((tB.getWrapMode() == 4) && (this.context.getPixelOffsetMode() == 4)) {
					tB.setOpacity(this.context.getPixelOffsetMode());
				}
			}
		}
		this.context.getCurrentTransform2();

		if (savedGraphicsTransform != null) {
			// Identity is needed because currentTransform2 already includes the saved graphics
			// transform.
			this.context.getGraphics2D().setTransform(AffineMatrix.IDENTITY.getTransform());
		}
		try
		{
			paintShape(brush, procShape, false, true);
		}
		finally {

			if (savedGraphicsTransform != null) {
				this.context.getGraphics2D().setTransform(savedGraphicsTransform);
			}
			if (savedMatrix != null) {
				this.context.setTransform(savedMatrix);
			}
			this.context.getGraphics2D().setClip(clip);
			if (brushMatrix != null) {
				AffineMatrix currentBrushMatrix = brush.getMatrix();

				if (!brushMatrix.equals(currentBrushMatrix))
					brush.transform(brushMatrix);
			}
		}
	}
}

/*
 * Base for content streams written as PDF tiling patterns: resource type 2, /Type /Pattern,
 * /PatternType 1, and a /Matrix built from the subclass matrix. createPattern picks the conversion
 * by brush kind. Kinds 1 and 2 become a TilingPattern directly. Kinds 3 and 4 are gradients that
 * are rasterized into an image, wrapped in a StopsBrush with a placement transform, and resolved
 * through context.getFontCache().getPattern. Each raster step releases its stream, paint, graphics
 * and image in nested finally blocks.
 */
package pdf.writer;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.render.bounds.BoundsCollector;
import app.draw.style.Brush;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.GradientBrush2;
import app.draw.style.StopsBrush;
import app.draw.style.StrokeBrush;
import app.draw.style.Transform;
import app.convert.UnsupportedFormatException;
import app.fonts.render.AffineConverter;
import app.fonts.render.BrushConverter;
import app.fonts.render.DisposableHolder;
import app.fonts.render.ImageBuffer;
import app.io.files.ByteArraySource;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GradientPaint;
import a.a.a.x5.b.a.paint2.LinearGradient;
import app.imaging.bitmask.ImageFormat;
import a.a.a.x5.b.a.array.MathOps;
import app.util.UnitConverter;

abstract class PdfPattern extends PdfContentStream {
	protected ResourceDictionary state;
	protected StrokeWriter renderer;
	private final Transform transform;

	PdfPattern(PdfContext context) {
		super(context);
		this.state = new ResourceDictionary(context);
		this.renderer = new StrokeWriter(this.writer, this.state, this);
		// Captures the text matrix that is current at construction; writeMatrix later appends it
		// to the subclass matrix.
		this.transform = this.writer.getTextWriter().getState().getTextMatrix().cloneMatrix();
	}

	private static double distance(FloatPoint a0, FloatPoint a1) {
		double dx = (double) (a0.getX() - a1.getX());
		double dy = (double) (a0.getY() - a1.getY());
		return MathOps.sqrt(dx * dx + dy * dy);
	}

	static PdfPattern createPattern(Brush brush, PdfContext context, Transform applied) {
		int kind = brush.getKind();
		switch(kind) {
			case 1: {
				return new TilingPattern(context, (GradientBrush2)brush);
			}
			case 2: {
				return new TilingPattern(context, (StopsBrush)brush);
			}
			case 3: {
				FillSymbolizer fillSymbolizer = (FillSymbolizer)brush;
				FloatRect clip = fillSymbolizer.getRectangle().copy();
				Transform afterRotate = fillSymbolizer.getEffect();
				float k;
				FloatRect rect;
				float yScale;
				// Large areas are rendered scaled down to at most 262144 pixels.
				if(clip.getWidth() * clip.getHeight() > 262144f) {
					// For a 1024 by 1024 area, k = sqrt(262144 / 1048576) = 0.5, which gives a 512
					// by 512 raster, and yScale takes the same k.
					k = (float)MathOps.sqrt(262144f / clip.getWidth() / clip.getHeight());
					rect = new FloatRect(((float)MathOps.floor(clip.getX() * k)), ((float)MathOps.floor(clip.getY() * k)), ((float)MathOps.ceiling(clip.getWidth() * k)), ((float)MathOps.ceiling(clip.getHeight() * k)));
					yScale = k;
				}
				else {
					rect = new FloatRect(((float)MathOps.floor(clip.getX())), ((float)MathOps.floor(clip.getY())), ((float)MathOps.ceiling(clip.getWidth())), ((float)MathOps.ceiling(clip.getHeight())));
					double angle = fillSymbolizer.getAngle();
					// In the small-area path, an angle that is not a multiple of 90 is zeroed only
					// while measuring, and the original angle is restored at the end of this
					// branch.
					if(fillSymbolizer.getAngle() % 90.0 != 0.0) {
						fillSymbolizer.setAngle(0.0);
					}

					LinearGradient gradient = (LinearGradient)BrushConverter.createPaint(fillSymbolizer);
					try {
						FloatPoint[] points = new FloatPoint[]{new FloatPoint(rect.getLeft(), rect.getTop()), new FloatPoint(rect.getRight(), rect.getTop())};
						// Measures the raster's top edge before and after the gradient transform.
						// If the transform lengthens the edge, the raster width becomes the
						// ceiling of the new length and k is the clip width over that width. For
						// example, width 100 stretched to 141.4 gives width 142 and k of about
						// 0.704. Otherwise k stays 1.
						double before = PdfPattern.distance(points[0].copy(), points[1].copy());
						gradient.getTransform().transformPoints(points);
						double after = PdfPattern.distance(points[0].copy(), points[1].copy());
						if(before < after) {
							rect = new FloatRect(((float)MathOps.floor(clip.getX())), ((float)MathOps.floor(clip.getY())), ((float)MathOps.ceiling(after)), ((float)MathOps.ceiling(clip.getHeight())));
							k = clip.getWidth() / rect.getWidth();
						}
						else {
							k = 1f;
						}
					}
					finally {
						if(gradient != null) {
							gradient.dispose();
						}
					}

					fillSymbolizer.setAngle(angle);
					yScale = 1f;
				}

				// Points the symbolizer at the raster rectangle so the paint is built in the
				// image's own coordinates; its rectangle and effect are put back just before
				// returning.
				fillSymbolizer.setRectangle(rect.copy());
				ImageBuffer image = new ImageBuffer(ValueConverter.floatToInt(rect.getWidth()), ValueConverter.floatToInt(rect.getHeight()));
				try {
					DisposableHolder holder = new DisposableHolder(image);
					try {
						LinearGradient paint = (LinearGradient)BrushConverter.createPaint(fillSymbolizer);
						try {
							ByteArraySource stream = new ByteArraySource();
							try {
								Transform effect = AffineConverter.toAffine(paint.getTransform());
								// Moves the gradient's own transform into the pattern effect and
								// resets the paint to identity, so the gradient is drawn
								// untransformed into the image.
								paint.setTransform(new AffineMatrix());
								holder.getDelegate().fillRectangle(paint, 0, 0, image.getWidth(), image.getHeight());
								image.saveWithFormat(stream, 5);
								byte[] data = stream.toByteArray();
								StrokeBrush stopsBrush = new StopsBrush(data);
								// The effect receives a translation by the raster origin, a scale
								// of 1/k by 1/yScale, and a translation by the negated clip
								// origin, each with order flag 1.
								effect.translateWithOrder(rect.getX(), rect.getY(), 1);
								effect.scale(1f / k, 1f / yScale, 1);
								effect.translateWithOrder(-clip.getX(), -clip.getY(), 1);
								stopsBrush.setEffect(effect);
								fillSymbolizer.setEffect(afterRotate);
								fillSymbolizer.setRectangle(clip.copy());
								return context.getFontCache().getPattern(stopsBrush, null);
							}
							finally {
								stream.dispose();
							}
						}
						finally {
							if(paint != null) {
								paint.dispose();
							}
						}
					}
					finally {
						holder.dispose();
					}
				}
				finally {
					image.dispose();
				}
			}
			case 4: {
				GradientBrush gradientBrush = (GradientBrush)brush;
				BoundsCollector calculator = new BoundsCollector();
				gradientBrush.getPath().accept(calculator);
				FloatRect clip = calculator.getResult().getBounds().toFloatRect();
				if(applied != null) {
					// The applied transform is baked into the brush's path and center point, in
					// place, only when it enlarges both axes; otherwise it is dropped, and null
					// reaches the cache lookup.
					if(MathOps.abs(applied.getScaleX()) > 1f && MathOps.abs(applied.getScaleY()) > 1f) {
						gradientBrush.getPath().transform(applied);
						gradientBrush.setCenterPoint(applied.transformPoint(gradientBrush.getCenterPoint()));
					}
					else {
						applied = null;
					}
				}

				// The bitmap is the rounded clip size, and the graphics are shifted by the negated
				// clip origin so the clip's top-left corner lands on pixel 0,0.
				ImageEncoder bitmap = new Bitmap2(ValueConverter.doubleToInt(MathOps.round(clip.getWidth())), ValueConverter.doubleToInt(MathOps.round(clip.getHeight())));
				try {
					GraphicsContext g = GraphicsContext.fromTarget(bitmap);
					try {
						GradientPaint paint = (GradientPaint)BrushConverter.createPaint(gradientBrush);
						try {
							ByteArraySource stream = new ByteArraySource();
							try {
								Transform effect = gradientBrush.getEffect();
								paint.setTransform(new AffineMatrix());
								g.translateTransform(-clip.getX(), -clip.getY());
								g.fillRectangle(paint, clip.getX(), clip.getY(), clip.getWidth(), clip.getHeight());
								bitmap.save(stream, ImageFormat.getPng());
								byte[] data = stream.toByteArray();
								StrokeBrush stopsBrush = new StopsBrush(data);
								effect.translate(clip.getX(), clip.getY());
								stopsBrush.setEffect(effect);
								// The paint's wrap mode is stored as the brush index.
								stopsBrush.setIndex(paint.getWrapMode());
								if(applied != null) {
									// Undo the transform that was already baked into the gradient.
									AffineMatrix inverse = AffineConverter.fromAffine(applied);
									inverse.invert();
									stopsBrush.getEffect().multiply(AffineConverter.toAffine(inverse), 1);
								}

								return context.getFontCache().getPattern(stopsBrush, applied);
							}
							finally {
								stream.dispose();
							}
						}
						finally {
							if(paint != null) {
								paint.dispose();
							}
						}
					}
					finally {
						g.dispose();
					}
				}
				finally {
					bitmap.dispose();
				}
			}
			default: {
				throw new UnsupportedFormatException("Unsupported brush type.");
			}
		}
	}

	final void writeMatrix(ContentWriter writer) {
		Transform x;
		// With no subclass matrix, a uniform scale from UnitConverter.dpiToPoints(1.0) is written,
		// and the captured text matrix is not applied.
		if(this.getMatrix() == null) {
			float scale = ((float)UnitConverter.dpiToPoints(1.0));
			x = new Transform(scale, 0f, 0f, scale, 0f, 0f);
		}
		else {
			x = this.getMatrix().cloneMatrix();
			x.multiply(this.transform, 1);
		}

		writer.writeNameArray("/Matrix", x);
	}

	protected abstract Transform getMatrix();

	@Override
	final int resourceType() {
		return 2;
	}

	@Override
	void writeExtra(XrefWriter writer) {
		writer.writeNameValue("/Type", "/Pattern");
		writer.writeNameInt("/PatternType", 1);
	}
}

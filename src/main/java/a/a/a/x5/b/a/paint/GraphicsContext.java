/*
 * Defines an abstract drawing surface with a GDI+-style API: shapes, curves, images and text, plus
 * transform, clip, container and quality settings that concrete surfaces implement. The static
 * factories pick the implementation from the target. A MetafileImage gets a WmfGraphics, and any
 * other ImageEncoder gets a Java2DGraphics. The few concrete instance methods either work straight
 * on the Graphics2D returned by getGraphics2D() or forward to another abstract operation. A
 * Java2D-backed context therefore has to return a non-null Graphics2D before getCurrentTransform,
 * setCurrentTransform or applyTransform are used. close() ends the context by calling dispose().
 */
package a.a.a.x5.b.a.paint;

import app.convert.Disposable2;
import a.a.a.x5.b.a.paint2.GraphicsState;
import app.pdf.graphics.MetafileImage;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.ValueHolder;
import app.metafile.render.MetafileRecord;
import app.fax.tasks.Node2;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public abstract class GraphicsContext implements Disposable2 {

	/**
	 * A filter node with a single decision: accepts is given the metafile image, the record being
	 * played, the target context and the controller, and its boolean is the only result.
	 */
	public abstract static class DrawFilter extends Node2 {

		public abstract boolean accepts(MetafileImage metafileImage, MetafileRecord metafileRecord, GraphicsContext graphicsContext,
				MetafileRendererController metafileRendererController);

	}

	public static Graphics2D toGraphics2D(GraphicsContext graphicsContext) {
		// A null context yields a null Graphics2D instead of throwing, so callers can unwrap
		// before checking.
		if (graphicsContext == null) {
			return null;
		}
		return graphicsContext.getGraphics2D();
	}

	public static GraphicsContext fromTarget(ImageEncoder target) {
		// The choice rests only on the runtime type of the target. create passes a Bitmap2 here,
		// so a bitmap falls to the Java2DGraphics branch.
		return target instanceof MetafileImage ? new WmfGraphics((MetafileImage) target) : new Java2DGraphics(target);
	}

	/**
	 * A context over a new bitmap of width x height pixels whose page unit is pageUnit (2: pixels),
	 * for measuring rather than drawing.
	 */
	public static GraphicsContext create(int width, int height, int pageUnit) {
		GraphicsContext context = fromTarget(new Bitmap2(width, height));
		// The page unit is applied after construction. Until then the context carries whatever
		// unit its implementation starts with.
		context.setPageUnit(pageUnit);
		return context;
	}

	/** A pixel-unit context over a 1x1 bitmap: the default (screen) resolution and settings. */
	public static GraphicsContext createDefault() {
		return create(1, 1, 2);
	}

	/** Wraps an existing Graphics2D, backed by a 1x1 placeholder bitmap. */
	public static GraphicsContext fromGraphics2D(Graphics2D graphics2D) {
		// The bitmap is there only because the Java2DGraphics constructor needs a target. Drawing
		// goes to the caller's Graphics2D once the field is overwritten below.
		Bitmap2 bitmap = new Bitmap2(1, 1);
		Java2DGraphics java2DGraphics = new Java2DGraphics(bitmap);
		// Replacing the field afterwards means the Graphics2D created over the placeholder bitmap
		// is no longer the one drawn on.
		java2DGraphics.graphics2D = graphics2D;
		return java2DGraphics;
	}

	public abstract void drawCurve(Pen pen, FloatPoint[] points);

	public abstract void drawImage(ImageEncoder image, IntRect rect);

	public abstract void drawCurve(Pen pen, FloatPoint[] points, float tension);

	public abstract void setTransform(AffineMatrix matrix);

	public abstract void drawClosedCurve(Pen pen, FloatPoint[] points, float tension, int fillMode);

	public abstract int getCompositingMode();

	public abstract void drawCurve(Pen pen, FloatPoint[] points, int offset, int segmentCount, float tension);

	public abstract int getCompositingQuality();

	public abstract void drawImage(ImageEncoder image, float x, float y);

	public abstract Graphics2D getGraphics2D();

	public abstract void drawImage(ImageEncoder image, int x, int y);

	public abstract void setCompositingMode(int compositingMode);

	public abstract void drawImage(ImageEncoder image, int x, int y, int width, int height);

	public abstract void drawImage(ImageEncoder image, IntRect destRect, int srcX, int srcY, int srcWidth, int srcHeight, int unit,
			app.pdf.graphics.GraphicsState attributes);

	public abstract void drawRectangle(Pen pen, int x, int y, int width, int height);

	public abstract void drawImage(ImageEncoder image, IntRect destRect, IntRect srcRect, int unit);

	public abstract void drawImageUnscaledAndClipped(ImageEncoder image, IntRect rect);

	public abstract void drawImage(ImageEncoder image, FloatRect destRect, FloatRect srcRect, int unit);

	public AffineMatrix getCurrentTransform() {
		// Graphics2D.getTransform returns a copy, so the wrapped matrix is a snapshot and does not
		// follow later transform changes.
		return AffineMatrix.wrap(this.getGraphics2D().getTransform());
	}

	public abstract void translateTransform(float dx, float dy);

	public abstract void drawImage(ImageEncoder image, IntPoint point);

	public abstract void setCompositingQuality(int compositingQuality);

	public abstract void drawImage(ImageEncoder image, FloatPoint point);

	public abstract void drawLines(Pen pen, FloatPoint[] points);

	public abstract void drawImage(ImageEncoder image, AffineMatrix matrix);

	public void setCurrentTransform(AffineMatrix matrix) {
		// Graphics2D.setTransform replaces the whole current transform, whereas applyTransform
		// concatenates onto it.
		this.getGraphics2D().setTransform(matrix.getTransform());
	}

	public abstract void drawImage(ImageEncoder image, FloatPoint[] destPoints, FloatRect srcRect, int unit);

	public abstract void resetTransform();

	public abstract void drawImage(ImageEncoder image, FloatPoint[] destPoints, FloatRect srcRect, int unit, app.pdf.graphics.GraphicsState attributes);

	public abstract void setInterpolationMode(int interpolationMode);

	public abstract void multiplyTransform(AffineMatrix matrix);

	public abstract void drawPolygon(Pen pen, FloatPoint[] points);

	public abstract void multiplyTransform(AffineMatrix matrix, int order);

	public abstract void setPixelOffsetMode(int pixelOffsetMode);

	public abstract void setClip(GlyphPath path, int combineMode);

	public abstract void setSmoothingMode(int smoothingMode);

	public abstract int getInterpolationMode();

	public void applyTransform(AffineTransform transform) {
		// Graphics2D.transform concatenates, so the given transform is applied to user coordinates
		// before the existing one.
		this.getGraphics2D().transform(transform);
	}

	public abstract void setTextContrast(int textContrast);

	public abstract void drawString(String text, FontSpec font, AbstractPaint brush, FloatRect layoutRect);

	public abstract int getPixelOffsetMode();

	public abstract void drawString(String text, FontSpec font, AbstractPaint brush, FloatRect layoutRect, StringFormat format);

	public abstract void setTextRenderingHint(int textRenderingHint);

	public abstract void drawString(String text, FontSpec font, AbstractPaint brush, FloatPoint point);

	public abstract FloatSize measureString(String text, FontSpec font);

	public abstract void drawString(String text, FontSpec font, AbstractPaint brush, FloatPoint point, StringFormat format);

	public abstract FloatSize measureString(String text, FontSpec font, FloatSize layoutArea, StringFormat format);

	public abstract float getDpiX();

	public abstract void flush();

	public abstract float getDpiY();

	@Override
	public abstract void dispose();

	/** Closing releases the context, as dispose(). */
	public void close() {
		// close and dispose end in the same place, so a context released through either one is
		// released once per call. Subclasses only need to implement dispose.
		dispose();
	}

	public abstract int getSmoothingMode();

	public abstract ValueHolder beginContainer();

	public abstract float getPageScale();

	public abstract int getTextContrast();

	public abstract void translateTransform(float dx, float dy, int order);

	public abstract int getTextRenderingHint();

	public abstract void fillPie(AbstractPaint brush, float x, float y, float width, float height, float startAngle, float sweepAngle);

	public abstract int getPageUnit();

	public abstract void fillPie(AbstractPaint brush, IntRect rect, float startAngle, float sweepAngle);

	public abstract void fillRectangle(AbstractPaint brush, FloatRect rect);

	public abstract void fillRegion(AbstractPaint brush, BoundsSource region);

	public abstract void rotateTransform(float angle);

	public abstract void fillPath(AbstractPaint brush, GlyphPath path);

	public abstract void scaleTransform(float sx, float sy);

	public abstract void fillRectangles(AbstractPaint brush, FloatRect[] rects);

	public abstract void scaleTransform(float sx, float sy, int order);

	public abstract void fillClosedCurve(AbstractPaint brush, FloatPoint[] points, int fillMode, float tension);

	public abstract void setPageUnit(int pageUnit);

	public abstract void fillRectangle(AbstractPaint brush, float x, float y, float width, float height);

	public abstract void fillRectangle(AbstractPaint brush, int x, int y, int width, int height);

	public abstract void fillRectangle(AbstractPaint brush, IntRect rect);

	public abstract void drawEllipse(Pen pen, FloatRect rect);

	public abstract void fillEllipse(AbstractPaint brush, FloatRect rect);

	public abstract void drawArc(Pen pen, FloatRect rect, float startAngle, float sweepAngle);

	public abstract void fillPolygon(AbstractPaint brush, FloatPoint[] points);

	public abstract void drawLine(Pen pen, FloatPoint start, FloatPoint end);

	public abstract void fillPolygon(AbstractPaint brush, FloatPoint[] points, int fillMode);

	public abstract void drawBezier(Pen pen, FloatPoint start, FloatPoint control1, FloatPoint control2, FloatPoint end);

	public abstract void drawRectangle(Pen pen, IntRect rect);

	public abstract void drawPie(Pen pen, FloatRect rect, float startAngle, float sweepAngle);

	public abstract void drawPath(Pen pen, GlyphPath path);

	public abstract void drawRectangles(Pen pen, FloatRect[] rects);

	public abstract void drawImageUnscaled(ImageEncoder image, int x, int y);

    // The operations the drawing surfaces implement and callers use, by the names they give them.

    public abstract ValueHolder beginContainer(FloatRect arg0, FloatRect arg1, int arg2);

    public abstract void setClip(FloatRect arg0, int arg1);

    public abstract GraphicsState save();

    public abstract IntPoint getRenderingOrigin();

    public abstract BoundsSource getClip();

    public abstract AffineMatrix getTransform();

    public abstract void reset();

    public abstract void restore(GraphicsState arg0);

    public abstract void clear(ColorValue arg0);

    /**
     * Forwards to setTextRenderingHint, so the value uses the same codes getTextRenderingHint
     * reports.
     */
    public void setHintValue(int arg0) { setTextRenderingHint(arg0); }

    public abstract void setRenderingOrigin(IntPoint arg0);

    /**
     * Forwards to scaleTransform with order 0, so both arguments are scale factors applied in that
     * order.
     */
    public void setOffset(float arg0, float arg1) { scaleTransform(arg0, arg1, 0); }

    public abstract void rotateTransform(float arg0, int arg1);

    public abstract void endContainer(ValueHolder arg0);

    public abstract void setClip(BoundsSource arg0, int arg1);

    public abstract void setClip(BoundsSource arg0);

    public abstract void setStrokeWidth(float arg0);

    /**
     * Forwards to setTransform; both names set the same transform.
     */
    public void setWorldTransform(AffineMatrix arg0) { setTransform(arg0); }

    public abstract void strokeGlyphs(Pen arg0, FloatPoint[] arg1);

    public abstract void strokeLineBetween(Pen arg0, FloatRect arg1, float arg2, float arg3);

    /**
     * Forwards to drawPie with the rectangle and both angles unchanged.
     */
    public void strokeLineOffset(Pen arg0, FloatRect arg1, float arg2, float arg3) { drawPie(arg0, arg1, arg2, arg3); }

    public abstract void strokePointOffset(Pen arg0, FloatRect arg1, float arg2, float arg3);
}

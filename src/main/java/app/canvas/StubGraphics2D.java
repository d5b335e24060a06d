/*
 * A Graphics2D that renders nothing: every draw, fill and image call returns without painting, and
 * the image calls and hit report true. Only the composite, paint, stroke, color and an absolute
 * transform are remembered, for their getters. Font metrics and the font render context come from
 * one scratch image graphics shared by all instances. Clip and transform changes only clear the
 * held clip rectangle or bounds.
 */
package app.canvas;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import metadata.reader.ExifReader;

final class StubGraphics2D extends Graphics2D {

	/**
	 * Created once when the class loads; its Graphics2D answers font queries for every instance
	 * and is what create hands out.
	 */
	private static BufferedImage scratch = new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);
	private static Graphics2D scratchGraphics = scratch.createGraphics();
		
	private Rectangle2D.Double clipBounds = null;
	private Shape clip = null;
	private Rectangle2D bounds = null;
	private Area region = null;
	private AffineTransform transform = null;
	private ExifReader reader = null;
	private Stroke stroke = null;
	private Paint paint = null;
	private Composite composite = null;
	/**
	 * Starts as white until setColor replaces it; the background is not stored, so getBackground
	 * gives null.
	 */
	private Color color = Color.WHITE;
	private FontRenderContext fontContext = null;
	private RenderingHints hints = new RenderingHints(null);
	
	public StubGraphics2D() {}
	
	/**
	 * Returns a copy, so a caller changing the result leaves the held clip untouched; null when no
	 * rectangle is held.
	 */
	public final Rectangle2D getClipRectangle() {
		Rectangle2D.Double clipBounds = this.clipBounds;
		if (clipBounds != null)
			return (Rectangle2D)clipBounds.clone();
		return null;
	}
	
	public final Rectangle2D getPaintedBounds() {
		return bounds == null ? null : (Rectangle2D) bounds.clone();
	}

	public void addRenderingHints(Map arg0) { }

	/**
	 * Clip calls build no new clip; they drop the held rectangle, so getClip, getClipBounds and
	 * getClipRectangle return null afterwards.
	 */
	public void clip(Shape arg0) {
		clipBounds = null;
	}

	public void draw(Shape arg0) { }

	public boolean drawImage(Image arg0, AffineTransform arg1, ImageObserver arg2) {
		return true;
	}

	public void drawImage(BufferedImage arg0, BufferedImageOp arg1, int arg2, int arg3) { }

	public void drawRenderedImage(RenderedImage arg0, AffineTransform arg1) { }

	public void drawRenderableImage(RenderableImage arg0, AffineTransform arg1) { }

	public void drawString(String arg0, int arg1, int arg2) { }

	public void drawString(String arg0, float arg1, float arg2) { }

	public void drawString(AttributedCharacterIterator arg0, int arg1, int arg2) { }

	public void drawString(AttributedCharacterIterator arg0, float arg1, float arg2) {}

	public void drawGlyphVector(GlyphVector arg0, float arg1, float arg2) { }

	public void fill(Shape arg0) { }

	/**
	 * Reports an intersection for every argument.
	 */
	public boolean hit(Rectangle arg0, Shape arg1, boolean arg2) {
		return true;
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		return null;
	}

	public void setComposite(Composite arg0) {
		composite = arg0;
	}

	public void setPaint(Paint arg0) {
		paint = arg0;
	}

	public void setStroke(Stroke arg0) {
		stroke = arg0;
	}

	public void setRenderingHint(RenderingHints.Key arg0, Object arg1) { }

	public Object getRenderingHint(RenderingHints.Key arg0) {
		return null;
	}

	public void setRenderingHints(Map arg0) { }

	/**
	 * Always the same hints object, created empty; setRenderingHint and setRenderingHints ignore
	 * their input, while changes made directly on the returned object persist.
	 */
	public RenderingHints getRenderingHints() {
		return hints;
	}

	/**
	 * Relative transform calls only discard the bounds; getTransform keeps reporting the last
	 * setTransform value.
	 */
	public void translate(int arg0, int arg1) {
		bounds = null;
	}

	public void translate(double arg0, double arg1) {
		bounds = null;
	}

	public void rotate(double arg0) {
		bounds = null;
	}

	public void rotate(double arg0, double arg1, double arg2) {
		bounds = null;
	}

	public void scale(double arg0, double arg1) {
		bounds = null;
	}

	public void shear(double arg0, double arg1) {
		bounds = null;
	}

	public void transform(AffineTransform arg0) {
		bounds = null;
	}

	public void setTransform(AffineTransform arg0) {
		// The caller's object is stored as is, while getTransform hands out a copy, or an identity
		// transform when none was set.
		transform = arg0;
		bounds = null;
	}

	public AffineTransform getTransform() {
		return transform == null ? new AffineTransform() : new AffineTransform(transform);
	}

	public Paint getPaint() {
		return paint;
	}

	public Composite getComposite() {
		return composite;
	}

	public void setBackground(Color arg0) { }

	public Color getBackground() {
		return null;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public void clipRect(int arg0, int arg1, int arg2, int arg3) {
		clipBounds = null;
	}

	public void setClip(int arg0, int arg1, int arg2, int arg3) {
		clipBounds = null;
	}

	public Rectangle getClipBounds() {
		if (clipBounds != null)
			return clipBounds.getBounds();
		return null;
	}

	public Shape getClip() {
		if (clipBounds != null)
			return (Rectangle2D.Double)clipBounds.clone();
		return null;
	}

	public void setClip(Shape arg0) {
		clip = null;
	}

	/**
	 * Returns the shared scratch graphics rather than a copy of this stub, so state set on the
	 * result lands on the object every instance uses for font metrics.
	 */
	public Graphics create() {
		return scratchGraphics;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color arg0) {
		color = arg0;
	}

	public void setPaintMode() { }

	public void setXORMode(Color arg0) { }

	public Font getFont() {
		return null;
	}

	/**
	 * The font itself is not stored (getFont gives null); clearing the cached context makes the
	 * next getFontRenderContext fetch a fresh one.
	 */
	public void setFont(Font arg0) {
		fontContext = null;
	}

	public FontMetrics getFontMetrics(Font arg0) {
		return scratchGraphics.getFontMetrics(arg0);
	}

	public FontRenderContext getFontRenderContext() {
		// Fetched from the scratch graphics once, then reused until setFont clears it.
		if (fontContext == null)
			fontContext = scratchGraphics.getFontRenderContext();
		return fontContext;
	}

	public void clearRect(int arg0, int arg1, int arg2, int arg3) { }

	public void copyArea(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) { }

	public void drawLine(int arg0, int arg1, int arg2, int arg3) { }

	public void fillRect(int arg0, int arg1, int arg2, int arg3) { }

	public void drawRoundRect(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) { }

	public void fillRoundRect(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) { }

	public void drawOval(int arg0, int arg1, int arg2, int arg3) { }

	public void fillOval(int arg0, int arg1, int arg2, int arg3) { }

	public void drawArc(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) { }

	public void fillArc(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) { }

	public void drawPolyline(int[] arg0, int[] arg1, int arg2) { }

	public void drawPolygon(int[] arg0, int[] arg1, int arg2) { }

	public void fillPolygon(int[] arg0, int[] arg1, int arg2) { }

	public boolean drawImage(Image arg0, int arg1, int arg2, ImageObserver arg3) {
		return true;
	}

	public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4,
			ImageObserver arg5) {
		return true;
	}

	public boolean drawImage(Image arg0, int arg1, int arg2, Color arg3,
			ImageObserver arg4) {
		return true;
	}

	public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4,
			Color arg5, ImageObserver arg6) {
		return true;
	}

	public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, ImageObserver arg9) {
		return true;
	}

	public boolean drawImage(Image arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, Color arg9, ImageObserver arg10) {
		return true;
	}

	public void dispose() { }
}

/*
 * Measures where drawing would land instead of rendering it. Every draw and fill is turned into a
 * device-space shape with tx(), cut by the bounding box of the device-space clip in
 * addDeviceShape, and merged by addBounds into bounds2D. addBounds mirrors bounds2D into clipRect
 * and passes each rectangle up the chain of parents that create() links. The clip is held as an
 * Area already in device space, so later transform changes do not move it, and getClip maps it
 * back through the current inverse. A cached FontRenderContext is cleared by each transform or
 * hint change, and a shared scratch image supplies the device configuration and font metrics.
 */
package graphics.shim;

import metadata.reader.ExifReader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D that draws nothing and measures instead: everything drawn or filled adds its
 * device-space bounds, cut by the clip, to the measured rectangle that copyClipRect returns. It
 * keeps the usual state (transform, clip, stroke, paint, composite, color, font, hints) so that
 * drawing code runs unchanged.
 */
public final class ShapeGraphics extends Graphics2D {
    /**
     * Shared by every instance and never drawn on. Only its graphics is used, for
     * getDeviceConfiguration and getFontMetrics.
     */
    private static BufferedImage scratchImage =
            new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);
    private static Graphics2D scratchGraphics = scratchImage.createGraphics();
    /**
     * Copy of bounds2D handed out by copyClipRect, null until the first bounds are added.
     */
    private Rectangle2D.Double clipRect = null;
    /**
     * The clip as last given in user space. getClip does not read it and derives its result from
     * clipArea instead.
     */
    private Shape clipShape = null;
    /**
     * Union of every device-space rectangle added so far, null while nothing is measured.
     */
    private Rectangle2D bounds2D = null;
    /**
     * Device-space clip; null means unclipped, so addDeviceShape keeps shapes whole.
     */
    private Area clipArea = null;
    /**
     * Null until tx() first creates an identity transform.
     */
    private AffineTransform transform = null;
    /**
     * Holds the current font. getFont fills it with a 12-point plain Dialog font on first use.
     */
    private ExifReader sizeMap = null;
    private Stroke stroke = null;
    private Paint paint = null;
    private Composite composite = null;
    private Color color = Color.WHITE;
    private FontRenderContext fontContext = null;
    private RenderingHints renderingHints = new RenderingHints(null);
    /**
     * Set only by create(); every rectangle measured here is also added to it.
     */
    private ShapeGraphics parent = null;

    public final Rectangle2D copyClipRect() {
        // Returns a clone so callers cannot change the measured rectangle. It is null if nothing
        // has been drawn yet or every shape fell outside the clip.
        if (clipRect != null) {
            return (Rectangle2D) clipRect.clone();
        } else {
            return null;
        }
    }

    /**
     * The context text is measured in: made once from the current transform and the
     * antialiasing and fractional-metrics hints, then kept.
     */
    @Override
    public FontRenderContext getFontRenderContext() {
        // Rebuilt after any transform or rendering-hint setter has cleared the cache; clip and
        // font changes keep it.
        if (this.fontContext == null) {
            this.fontContext = new FontRenderContext(getTransform(),
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON.equals(getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
                    RenderingHints.VALUE_FRACTIONALMETRICS_ON.equals(getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)));
        }
        return this.fontContext;
    }

    /**
     * Only stored, returned and copied by create; clearRect does not use it.
     */
    private Color background = Color.WHITE;

    public ShapeGraphics() {
    }

    // ---------------------------------------------------------------- measuring

    /** Adds the device-space bounds of shape (already transformed), cut by the clip. */
    private void addDeviceShape(Shape deviceShape) {
        // The clip is applied by its bounding box, not its exact outline, so a shape inside that
        // box but outside an L-shaped clip still counts. An empty intersection adds nothing.
        Rectangle2D r = deviceShape.getBounds2D();
        if (this.clipArea != null) {
            r = r.createIntersection(this.clipArea.getBounds2D());
            if (r.isEmpty()) {
                return;
            }
        }
        addBounds(r);
    }

    /** Adds device-space bounds to the measured rectangle of this graphics and of its parents. */
    private void addBounds(Rectangle2D r) {
        if (this.bounds2D == null) {
            // Cloned so bounds2D never shares an object with r, which is also handed to the
            // parent; later add calls then grow only this copy.
            this.bounds2D = (Rectangle2D) r.clone();
        } else {
            this.bounds2D.add(r);
        }
        if (this.clipRect == null) {
            this.clipRect = new Rectangle2D.Double();
        }
        // Refreshed on every add so copyClipRect reflects the full union.
        this.clipRect.setRect(this.bounds2D);
        if (this.parent != null) {
            // The rectangle goes up unchanged, cut only by this graphics' clip, which create
            // copied from the parent. The call repeats up to the root.
            this.parent.addBounds(r);
        }
    }

    private AffineTransform tx() {
        // Lazily created, so transform is never null once any drawing or transform call has run.
        if (this.transform == null) {
            this.transform = new AffineTransform();
        }
        return this.transform;
    }

    @Override
    public void fill(Shape s) {
        // Maps the shape to device space before measuring: a 10 by 10 square under scale(2, 2)
        // adds a 20 by 20 box.
        addDeviceShape(tx().createTransformedShape(s));
    }

    @Override
    public void draw(Shape s) {
        // The stroke outline is built in user space and then transformed, so line width scales as
        // painting would: a 1-unit line under scale(3, 3) measures 3 units wide.
        addDeviceShape(tx().createTransformedShape(getStroke().createStrokedShape(s)));
    }

    @Override
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        // Tests the device-space shape against rect without applying the clip. onStroke tests the
        // stroke outline instead of the interior.
        Shape shape = onStroke ? getStroke().createStrokedShape(s) : s;
        return tx().createTransformedShape(shape).intersects(rect);
    }

    private void addImage(double x, double y, double w, double h) {
        // Goes through fill so image areas get the same transform and clip as shapes.
        fill(new Rectangle2D.Double(x, y, w, h));
    }

    @Override
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        if (img != null) {
            // Copies tx() so the concatenation leaves the graphics' own transform alone. xform
            // then acts first on the image rectangle.
            AffineTransform at = new AffineTransform(tx());
            if (xform != null) {
                at.concatenate(xform);
            }
            addDeviceShape(at.createTransformedShape(new Rectangle2D.Double(0, 0, img.getWidth(obs), img.getHeight(obs))));
        }
        // Always reports completion whatever the image state.
        return true;
    }

    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        if (img != null) {
            // op is not applied; the box is the image's own size placed at x, y.
            addImage(x, y, img.getWidth(), img.getHeight());
        }
    }

    @Override
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        if (img != null) {
            AffineTransform at = new AffineTransform(tx());
            if (xform != null) {
                at.concatenate(xform);
            }
            // The image rectangle starts at getMinX, getMinY, which need not be zero for a
            // RenderedImage.
            addDeviceShape(at.createTransformedShape(new Rectangle2D.Double(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight())));
        }
    }

    @Override
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        if (img != null) {
            AffineTransform at = new AffineTransform(tx());
            if (xform != null) {
                at.concatenate(xform);
            }
            addDeviceShape(at.createTransformedShape(new Rectangle2D.Double(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight())));
        }
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        if (img != null) {
            addImage(x, y, img.getWidth(observer), img.getHeight(observer));
        }
        return true;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        // img is not checked: only the destination box decides what is measured.
        addImage(x, y, width, height);
        return true;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return drawImage(img, x, y, observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        return drawImage(img, x, y, width, height, observer);
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
            ImageObserver observer) {
        // Corners may come in either order: dx1 = 50, dx2 = 10 gives x = 10 and width 40. The
        // source corners only pick pixels and do not affect the box.
        addImage(Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
        return true;
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
            Color bgcolor, ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    @Override
    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    @Override
    public void drawString(String str, float x, float y) {
        // Null and empty text add nothing.
        if (str == null || str.isEmpty()) {
            return;
        }
        // The bounds are relative to the baseline with y usually negative: at y = 100, with
        // r.getY() = -12 and height 15, the box runs from 88 to 103.
        Rectangle2D r = getFont().getStringBounds(str, getFontRenderContext());
        fill(new Rectangle2D.Double(x + r.getX(), y + r.getY(), r.getWidth(), r.getHeight()));
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        // TextLayout.getBounds gives the visual glyph box, whereas the String overload uses the
        // font's logical string bounds, so the two can differ for the same text.
        TextLayout layout = new TextLayout(iterator, getFontRenderContext());
        Rectangle2D r = layout.getBounds();
        fill(new Rectangle2D.Double(x + r.getX(), y + r.getY(), r.getWidth(), r.getHeight()));
    }

    @Override
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        // getOutline already places the glyphs at x, y, so no further offset is needed.
        fill(g.getOutline(x, y));
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fill(new Rectangle(x, y, width, height));
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        // Clearing paints the area, so it counts like a fill.
        fillRect(x, y, width, height);
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        draw(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        fill(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // PIE includes the wedge to the centre, whereas drawArc outlines only the open curve.
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        // At least one point is needed, and both arrays must hold nPoints entries.
        if (nPoints < 1) {
            return;
        }
        Path2D.Float path = new Path2D.Float();
        path.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < nPoints; i++) {
            path.lineTo(xPoints[i], yPoints[i]);
        }
        draw(path);
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        draw(new Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fill(new Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        // Only the destination changes on a copy, so the source rectangle shifted by dx, dy is
        // measured.
        fillRect(x + dx, y + dy, width, height);
    }

    // ---------------------------------------------------------------- state

    @Override
    public Graphics create() {
        // The child starts with no measured bounds of its own but reports everything to this
        // graphics through parent. Transform and clip area are deep-copied, so the child's
        // translate or clip calls leave this graphics alone. Stroke, paint, composite, colors,
        // font and clipShape are shared references, and fontContext is rebuilt lazily.
        ShapeGraphics copy = new ShapeGraphics();
        copy.parent = this;
        copy.transform = new AffineTransform(tx());
        copy.clipArea = this.clipArea != null ? new Area(this.clipArea) : null;
        copy.clipShape = this.clipShape;
        copy.stroke = this.stroke;
        copy.paint = this.paint;
        copy.composite = this.composite;
        copy.color = this.color;
        copy.background = this.background;
        copy.sizeMap = this.sizeMap;
        copy.renderingHints = (RenderingHints) this.renderingHints.clone();
        return copy;
    }

    /**
     * Nothing to release; a child stays linked, so any further drawing still reaches the parent.
     */
    @Override
    public void dispose() {
    }

    @Override
    public GraphicsConfiguration getDeviceConfiguration() {
        return scratchGraphics.getDeviceConfiguration();
    }

    @Override
    public void setComposite(Composite comp) {
        this.composite = comp;
    }

    @Override
    public Composite getComposite() {
        // Falls back to SrcOver when no composite has been set.
        return this.composite != null ? this.composite : java.awt.AlphaComposite.SrcOver;
    }

    @Override
    public void setPaint(Paint paint) {
        this.paint = paint;
        // A Color paint also becomes the current color; any other paint leaves color at its
        // previous value.
        if (paint instanceof Color) {
            this.color = (Color) paint;
        }
    }

    @Override
    public Paint getPaint() {
        // Before any setPaint call, the current color serves as the paint.
        return this.paint != null ? this.paint : this.color;
    }

    @Override
    public void setStroke(Stroke s) {
        this.stroke = s;
    }

    @Override
    public Stroke getStroke() {
        // A null stroke, whether initial or set, is replaced by a default BasicStroke, so draw
        // always has an outline to build.
        if (this.stroke == null) {
            this.stroke = new BasicStroke();
        }
        return this.stroke;
    }

    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        this.renderingHints.put(hintKey, hintValue);
        // The font render context depends on the antialiasing and fractional-metrics hints, so it
        // must be rebuilt.
        this.fontContext = null;
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return this.renderingHints.get(hintKey);
    }

    @Override
    public void setRenderingHints(Map<?, ?> hints) {
        // Replaces every hint rather than merging, unlike addRenderingHints.
        this.renderingHints = new RenderingHints(null);
        this.renderingHints.putAll(hints);
        this.fontContext = null;
    }

    @Override
    public void addRenderingHints(Map<?, ?> hints) {
        this.renderingHints.putAll(hints);
        this.fontContext = null;
    }

    @Override
    public RenderingHints getRenderingHints() {
        // A clone, so callers cannot change this graphics' hints through it.
        return (RenderingHints) this.renderingHints.clone();
    }

    @Override
    public void translate(int x, int y) {
        // Each transform change alters the context's transform and so clears the cached context.
        // The clip area stays fixed in device space.
        tx().translate(x, y);
        this.fontContext = null;
    }

    @Override
    public void translate(double tx, double ty) {
        tx().translate(tx, ty);
        this.fontContext = null;
    }

    @Override
    public void rotate(double theta) {
        tx().rotate(theta);
        this.fontContext = null;
    }

    @Override
    public void rotate(double theta, double x, double y) {
        tx().rotate(theta, x, y);
        this.fontContext = null;
    }

    @Override
    public void scale(double sx, double sy) {
        tx().scale(sx, sy);
        this.fontContext = null;
    }

    @Override
    public void shear(double shx, double shy) {
        tx().shear(shx, shy);
        this.fontContext = null;
    }

    @Override
    public void transform(AffineTransform tx) {
        tx().concatenate(tx);
        this.fontContext = null;
    }

    @Override
    public void setTransform(AffineTransform tx) {
        // Copied so later changes to the caller's object do not reach this graphics.
        this.transform = new AffineTransform(tx);
        this.fontContext = null;
    }

    @Override
    public AffineTransform getTransform() {
        return new AffineTransform(tx());
    }

    @Override
    public void setBackground(Color color) {
        this.background = color;
    }

    @Override
    public Color getBackground() {
        return this.background;
    }

    @Override
    public Color getColor() {
        return this.color;
    }

    @Override
    public void setColor(Color c) {
        // Null is ignored and leaves color and paint unchanged.
        if (c != null) {
            this.color = c;
            this.paint = c;
        }
    }

    /**
     * Nothing is rendered, so the pixel mode has no effect on measurement.
     */
    @Override
    public void setPaintMode() {
    }

    @Override
    public void setXORMode(Color c1) {
    }

    @Override
    public Font getFont() {
        if (this.sizeMap == null) {
            this.sizeMap = ExifReader.from(new Font(Font.DIALOG, Font.PLAIN, 12));
        }
        return this.sizeMap;
    }

    @Override
    public void setFont(Font font) {
        // Null keeps the current font.
        if (font != null) {
            this.sizeMap = ExifReader.from(font);
        }
    }

    @Override
    public FontMetrics getFontMetrics(Font f) {
        return scratchGraphics.getFontMetrics(f);
    }

    // ---------------------------------------------------------------- clip (kept in device space)

    @Override
    public void clip(Shape s) {
        // A null shape removes the clip.
        if (s == null) {
            setClip(null);
            return;
        }
        // The shape is mapped to device space with the current transform and intersected with any
        // existing clip, so successive calls can only shrink it.
        Area area = new Area(tx().createTransformedShape(s));
        if (this.clipArea != null) {
            area.intersect(this.clipArea);
        }
        this.clipArea = area;
        this.clipShape = s;
    }

    @Override
    public void setClip(Shape clip) {
        if (clip == null) {
            this.clipArea = null;
            this.clipShape = null;
        } else {
            // Replaces rather than intersects the clip, fixing it in device space with the
            // transform current at this moment.
            this.clipArea = new Area(tx().createTransformedShape(clip));
            this.clipShape = clip;
        }
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x, y, width, height));
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        clip(new Rectangle(x, y, width, height));
    }

    @Override
    public Shape getClip() {
        if (this.clipArea == null) {
            return null;
        }
        try {
            // Maps the device-space clip back into user space with the current transform, so after
            // translate(10, 0) a clip set at x = 0 comes back at x = -10. A non-invertible
            // transform such as scale(0, 0) yields null, the same value as no clip.
            return tx().createInverse().createTransformedShape(this.clipArea);
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    @Override
    public Rectangle getClipBounds() {
        Shape clip = getClip();
        // The integer box enclosing the user-space clip, null when unclipped.
        return clip != null ? clip.getBounds() : null;
    }
}

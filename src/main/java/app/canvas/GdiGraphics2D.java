/*
 * Implements Graphics2D by turning each drawing call into calls on a PathBuilder target, while
 * keeping all graphics state (transform, clip, paint, stroke, font, hints, raster mode) in its own
 * fields. Shapes, outlines and text all end in fill: strokes become their outline shapes, text
 * becomes glyph outlines, and fill calls applyTransform before sending the path and a solid fill.
 * applyTransform sends the matrix and then the clip through applyClip. Images go through
 * drawTransformedImage, which turns any Image into a BufferedImage before handing it to the
 * target. The clip is held in user space; classifyShape decides whether it goes out as a rectangle
 * region built by toRegion or as a path.
 */
package app.canvas;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.MultipleGradientPaint;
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
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.logging.Logger;

import app.imaging.IntRect;
import app.imaging.RasterImage;
import imaging.convert.ImageConverter;

abstract class GdiGraphics2D extends Graphics2D {

    /**
     * The clip in user coordinates; null means unclipped. applyClip maps it through whatever
     * matrix was just sent to the target.
     */
    private Area clip;

    /**
     * Holds the current transformation matrix. A null transform stands for the
     * identity matrix.
     */
    private AffineTransform transform = null;
    /**
     * Holds the current paint.
     */
    private Paint paint = Color.BLACK;
    /**
     * Default stroke is one unit wide with butt caps and bevel joins; setStroke ignores null, so
     * draw always has a stroke to use.
     */
    private Stroke stroke = new BasicStroke(1f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL);

    /**
     * Raster mode for the target: -1 until setPaintMode (13) or setXORMode (7) is called, and
     * applyTransform sends it only when it is 0 or more.
     */
    private int colorIndex = -1;
    /**
     * Read by getFontRenderContext and getFontMetrics; it starts empty, so text antialiasing and
     * fractional metrics start off.
     */
    private RenderingHints renderingHints = new RenderingHints(null);
    private Color background = Color.white;
    /**
     * The Graphics colour; setColor, and setPaint with a Color, keep it equal to the paint, and
     * solidColor falls back to it for paints it cannot reduce to one colour.
     */
    private Color foreground = Color.BLACK;

    /**
     * Pending states
     */
    private int pendingFontState = -2, pendingCompositeState = -2,
            pendingPaintState = -2, appliedColorIndex = -2;

    /**
     * transformMode records what applyTransform last sent: 0 for no matrix, 1 for the graphics
     * transform alone, -1 for a matrix that includes a per-call transform. Any clipMode at or
     * below 0 makes applyClip send the clip.
     */
    private int transformMode = 0, clipMode = 0;

    /**
     * Applied states
     */
    private int fillRule = -1;
    /**
     * Receives every record; graphics made by create write to this same object.
     */
    PathBuilder target;

    /**
     * PixelSource chain whose last entry is NullRecordHolder.INSTANCE, with the constructor's rule
     * in front when one is given; create hands the same array to the copy.
     */
    private PixelSource[] pipeline;

    private Font font = new Font(Font.DIALOG, Font.PLAIN, 12);

    private Composite composite = AlphaComposite.SrcOver;

    GdiGraphics2D(PathBuilder target, PixelSource rule) {
        // All other state starts at its field defaults: identity transform, no clip, black paint,
        // a Dialog 12-point font.
        this.target = target;
        if (rule != null) {
            this.pipeline = new PixelSource[] { rule, NullRecordHolder.INSTANCE };
        } else {
            this.pipeline = new PixelSource[] { NullRecordHolder.INSTANCE };
        }
    }

    private void invalidateClip() {
        // Only a positive mode is turned to -1; a mode of 0 or below already makes applyClip run,
        // so it is left alone.
        if (clipMode > 0) {
            // A negative mode makes the next applyClip send the clip again.
            clipMode = -1;
        }
    }

    private void emitPath(final Shape shape) {
        //
        // Sends the winding rule to the target when it changed, then the
        // shape itself.
        //

        int pathRule = shape.getPathIterator(null).getWindingRule() == PathIterator.WIND_NON_ZERO ? 2
                : 1;
        // fillRule caches the rule last sent and starts at -1, so the first path always sends one;
        // two non-zero shapes in a row send the value 2 only once. Even-odd, like any other rule,
        // maps to 1.
        if (pathRule != fillRule) {
            target.setWidth(pathRule);
            fillRule = pathRule;
        }
        target.fillShape(shape);
    }

    /**
     * Sends the clip to the target, as a rectangle region where the shape
     * allows it, else as a path.
     */
    private void applyClip(AffineTransform catm) {
        boolean transformed = catm != null;
        // Runs when an earlier change invalidated the clip, or when nothing has been sent yet;
        // a missing clip is sent as a reset too, since another graphics on the same target may
        // have set its own clip there.
        if (clipMode <= 0) {
            // The matrix passed in is the one just sent to the target, so the user-space clip is
            // mapped the same way as the drawing.
            Shape s = clip;
            if (s == null) {
                // With no clip, close() is sent in place of a clip region and clipMode is set to
                // 0.
                target.close();
                clipMode = 0;
            } else {
                if (transformed) {
                    s = catm.createTransformedShape(s);
                }
                // Only classes 1 and 2, built from axis-aligned closed sub-paths, can be split
                // into rectangles; toRegion throws on curves. Every other class, including 0 for
                // an empty clip, goes out as a path with the winding rule that emitPath sends.
                int type = classifyShape(s);
                switch (type) {
                    case 1:
                    case 2:
                        target.addSegment(toRegion(s));
                    break;
                    default:
                        emitPath(clip);
                        target.endPath();
                }
            }
        }
    }

    /**
     * Sends the current transform, combined with the given one, to the target
     * and refreshes the clip.
     */
    private void applyTransform(AffineTransform catm) {
        // Three cases: both matrices, where catm is concatenated after the graphics transform and
        // so acts on points first; the graphics transform alone; or only catm, which is null when
        // no per-call matrix is given.
        if (this.transform != null) {
            if (catm != null) {
                // Cloned so that concatenate does not change the stored transform.
                AffineTransform combined = (AffineTransform) this.transform.clone();
                combined.concatenate(catm);
                target.transform(combined);
                transformMode = -1;
                // The clip is invalidated and resent after every transform, because it is mapped
                // through the matrix just sent.
                invalidateClip();
                applyClip(combined);
            } else {
                target.transform(transform);
                transformMode = (transform != null) ? 1 : 0;
                invalidateClip();
                applyClip(this.transform);
            }
        } else {
            target.transform(catm);
            transformMode = (catm != null) ? -1 : 0;
            invalidateClip();
            applyClip(catm);
        }

        // The raster mode goes out only when one has been chosen and it differs from
        // appliedColorIndex.
        if (colorIndex != appliedColorIndex && colorIndex >= 0) {
            target.setMode(colorIndex);
        }
    }

    /**
     * Returns:
     * 
     * <pre>
     *  0   No path - Ignore operation;
     *  1   Solid rectangle
     *  2   Solid shape
     *  3   Single line
     *  4   Multiple lines
     *  5   Closed polygon
     *  6   Mixed solid shapes and polygons
     *  7   Curves or otherwise mixed shape
     * </pre>
     */
    private static int classifyShape(Shape shape) {
        PathIterator i = shape.getPathIterator(null);
        // Each pass of the outer loop reads one sub-path, gives it a class c and folds c into
        // state, so the result describes the whole path; an empty path leaves state 0.
        int state = 0;

        while (!i.isDone()) {
            float[] coords = new float[6];
            int type = 0;
            float moveToX = 0, moveToY = 0;
            float lastX = 0, lastY = 0;
            int length = 0;
            boolean curve = false;
            boolean diagonal = false;

            // Walks segments until the path ends or a second moveTo starts another sub-path; that
            // moveTo is not consumed, so the next pass starts with it.
            segments: while (!i.isDone()) {
                type = i.currentSegment(coords);
                length ++;

                int segment = type;
                if (segment == PathIterator.SEG_CLOSE) {
                    // Closing counts as a line back to the sub-path start.
                    coords[0] = moveToX;
                    coords[1] = moveToY;
                    segment = PathIterator.SEG_LINETO;
                }

                switch (segment) {
                    case PathIterator.SEG_MOVETO:
                        if (length > 1) {
                            // Next sub-path; handled on the next pass.
                            break segments;
                        }
                        moveToX = lastX = coords[0];
                        moveToY = lastY = coords[1];
                    break;
                    case PathIterator.SEG_LINETO:
                        // A line counts as diagonal only when both coordinates change. A line to
                        // the current point is not counted in length, so a line back to the start
                        // followed by a close counts once.
                        if (lastX != coords[0] && lastY != coords[1])
                            diagonal = true;
                        else if (lastX == coords[0] && lastY == coords[1])
                            length--;

                        lastX = coords[0];
                        lastY = coords[1];
                    break;
                    case PathIterator.SEG_QUADTO:
                        lastX = coords[2];
                        lastY = coords[3];
                        curve = true;
                    break;
                    case PathIterator.SEG_CUBICTO:
                        lastX = coords[4];
                        lastY = coords[5];
                        curve = true;
                    break;
                }
                i.next();
            }

            // A sub-path counts as closed only when the last segment read for it is SEG_CLOSE.
            boolean closed = type == PathIterator.SEG_CLOSE;

            int c = 0;

            if (curve) {
                c = 7;
            } else if (diagonal) {
                c = closed ? 5 : 3;
            } else if (closed) {
                // length counts the moveTo plus each non-degenerate line. A closed axis-aligned
                // sub-path with four corners gives 5 and is a plain rectangle (1); an L-shape with
                // six corners gives 7 and is a solid shape (2).
                c = length < 6 ? 1 : 2;
            } else {
                c = 3;
            }

            // Rectangles and solid shapes fold to 2 and lines fold to 4. A line mixed with a solid
            // shape, or any curve, ends the walk with 7. For example, two separate rectangles give
            // 1 and then 2.
            switch (c) {
                case 1:
                case 2:
                    switch (state) {
                        case 0:
                            state = c;
                        break;
                        case 1:
                        case 2:
                            state = 2;
                        break;
                        case 3:
                            return 7;
                        default:
                            state = 6;
                        break;
                    }
                break;
                case 3:
                    switch (state) {
                        case 0:
                            state = c;
                        break;
                        case 3:
                        case 4:
                            state = 4;
                        break;
                        default:
                            return 7;
                    }
                break;
                case 5:
                    switch (state) {
                        case 0:
                            state = c;
                        break;
                        case 5:
                        case 6:
                            state = 4;
                        break;
                        default:
                            return 7;
                    }
                break;
                case 7:
                    return c;
            }
        }
        return state;
    }

    /**
     * Splits a shape made of straight lines into rectangles along the grid of
     * its vertex coordinates.
     */
    private static RectRegion toRegion(Shape shape) {
        ArrayList<Rectangle> list = new ArrayList<Rectangle>();
        // Sorted, duplicate-free vertex coordinates: each neighbouring pair of y values bounds a
        // band, and each pair of x values bounds a cell within it.
        TreeSet<Float> setX = new TreeSet<Float>();
        TreeSet<Float> setY = new TreeSet<Float>();

        PathIterator i = shape.getPathIterator(null);
        while (!i.isDone()) {
            float[] coords = new float[6];
            int type = i.currentSegment(coords);
            switch (type) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    setX.add(coords[0]);
                    setY.add(coords[1]);
                break;
                case PathIterator.SEG_CLOSE:
                    // ignore
                break;
                case PathIterator.SEG_QUADTO:
                case PathIterator.SEG_CUBICTO:
                    // classifyShape puts any curve in class 7, and applyClip calls this only for
                    // classes 1 and 2.
                    throw new AssertionError("Can't convert curves to GDI region.");
            }
            i.next();
        }

        Iterator<Float> itX = setX.iterator();
        Iterator<Float> itY = setY.iterator();

        // A path with no vertices yields a single empty rectangle.
        if (!itX.hasNext() || !itY.hasNext()) {
            return new RectRegion(new Rectangle(0, 0, 0, 0));
        }

        float top = itY.next(), bottom;

        while (itY.hasNext()) {
            bottom = itY.next();

            // Band edges are rounded to whole pixels. A band that rounds to zero height is skipped
            // without moving top, so it merges into the next band.
            int y0 = Math.round(top);
            int h = Math.round(bottom) - y0;

            if (h != 0) {
                Iterator<Float> nIt = setX.iterator();

                float last = nIt.next(), x;
                // Each cell is tested at its centre with the shape's own contains, so the path's
                // winding rule decides which cells are inside.
                float middleY = (top + bottom) / 2;
                float left = Float.NaN;

                while (nIt.hasNext()) {
                    x = nIt.next();

                    float middleX = (last + x) / 2;
                    // A run of inside cells opens at the first inside cell and closes at the first
                    // outside one, giving one rectangle per run along the band.
                    if (shape.contains(middleX, middleY)) {
                        if (Float.isNaN(left)) {
                            left = last;
                        }
                    } else if (!Float.isNaN(left)) {
                        int x0 = Math.round(left);
                        int w = Math.round(last) - x0;
                        list.add(new Rectangle(x0, y0, w, h));
                        left = Float.NaN;
                    }
                    last = x;
                }

                // A run still open at the end of the row reaches the last x value. A 10x5
                // rectangle at the origin gives x {0, 10} and y {0, 5}; its one cell, centred at
                // (5, 2.5), is inside, so Rectangle(0, 0, 10, 5) is added here.
                if (!Float.isNaN(left)) {
                    int x0 = Math.round(left);
                    int w = Math.round(last) - x0;
                    list.add(new Rectangle(x0, y0, w, h));
                }
                top = bottom;
            }
        }
        return new RectRegion(list.toArray(new Rectangle[0]));
    }

    public void flush() {
    }

    public boolean drawSubImage(Image img, int dx1, int dy1, int dx2, int dy2,
            int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        // Only BufferedImage input is drawn; any other Image returns false. Corners may come in
        // either order, since the smaller corner and the absolute size are used: sx1 = 10 and sx2
        // = 2 pick x 2 with width 8, and the picture is not flipped.
        BufferedImage image = null;
        if (img instanceof BufferedImage) {
            image = ((BufferedImage) img).getSubimage(Math.min(sx1, sx2),
                    Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
        }
        return image != null ? drawScaledImage(image, Math.min(dx1, dx2),
                Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1),
                observer) : false;
    }

    public boolean drawScaledImage(Image img, int x, int y, int width, int height,
            ImageObserver observer) {
        // Maps the image's own pixel size onto width by height: it translates to (x, y), then
        // scales by width divided by the image width, so a 200-pixel-wide image drawn 50 wide
        // scales by 0.25.
        AffineTransform at = AffineTransform.getTranslateInstance(x, y);
        at.concatenate(AffineTransform.getScaleInstance((double) width
                / img.getWidth(observer), (double) height / img.getHeight(observer)));
        return drawTransformedImage(img, at, observer);
    }

    public boolean drawTransformedImage(Image img, AffineTransform xform,
            ImageObserver obs) {
        BufferedImage image = null;

        // A null image draws nothing and still reports true.
        if (img == null) {
            return true;
        }

        if (img instanceof BufferedImage) {
            image = (BufferedImage) img;
        } else if (img instanceof RenderedImage) {
            RenderedImage r = (RenderedImage) img;
            // Copies the pixels into a new BufferedImage with the same colour model, not marked as
            // premultiplied.
            image = new BufferedImage(r.getColorModel(), r.copyData(null), false, null);
        } else {
            Graphics g = null;
            try {
                // Paint the image into a buffer to get at its pixels.
                image = new BufferedImage(img.getWidth(obs), img.getHeight(obs),
                        BufferedImage.TYPE_4BYTE_ABGR);

                g = image.getGraphics();
                g.drawImage(img, 0, 0, obs);
            } catch (UnsupportedOperationException e) {
                // Logger.throwing records the exception at FINER level, and the call then reports
                // failure with false.
                Logger.getAnonymousLogger().throwing(getClass().getName(), "drawImage", e);
                return false;
            } finally {
                if (g != null) {
                    g.dispose();
                }
            }
        }
        // Sends the graphics transform combined with xform, followed by the clip, so the image is
        // placed by its own pixel grid in that space.
        applyTransform(xform);
        Rectangle r = new Rectangle(0, 0, image.getWidth(), image.getHeight());
        // Source and destination are the same full-image rectangle, so all scaling and placement
        // come from the matrix just sent.
        target.drawImage(image, r, r);

        return true;
    }

    public boolean drawSource(RasterImage source, int x1, int y1, int x2,
            int y2, int sx1, int sy1, int sx2, int sy2,
            ImageObserver observer) {

        // Only the normalised source region is converted; the resulting image is then drawn whole
        // into the destination corners.
        BufferedImage image = ImageConverter.toBufferedImage(source, new IntRect(Math.min(sx1,
                sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2
                - sy1)));

        return drawSubImage(image, x1, y1, x2, y2, 0, 0, image.getWidth(), image.getHeight(), observer);
    }


    // ---- the Graphics2D calls: shapes, text and images become EMF records through the target ----

    /**
     * Fills the shape, in user space, with the current paint: the transform and clip are sent,
     * then the path, a solid brush of the paint's colour and EMR_FILLPATH. A metafile brush is
     * solid here, so a gradient paints with the mean of its colours and another paint with the
     * foreground colour; a fully transparent colour draws nothing.
     */
    public void fill(Shape shape) {
        Color color = solidColor(this.paint);
        if (shape == null || color == null || color.getAlpha() == 0) {
            return;
        }
        // Passing null sends just the graphics transform and then the clip, ahead of the path.
        applyTransform(null);
        emitPath(shape);
        // The alpha byte is masked off, so a half-transparent colour fills opaque. The bounds
        // passed are the shape's integer bounds in user space.
        target.fillPath(new Color(color.getRGB() & 0xFFFFFF), shape.getBounds());
    }

    /** Draws the outline of the shape: the stroke's outline shape, filled. */
    public void draw(Shape shape) {
        if (shape != null) {
            // The outline is built in user space, so a scaling transform also widens the line: a
            // width-1 stroke under scale(3, 3) fills a band 3 device units wide.
            fill(this.stroke.createStrokedShape(shape));
        }
    }

    private Color solidColor(Paint p) {
        // A Color is used as it is.
        if (p instanceof Color) {
            return (Color) p;
        }
        if (p instanceof GradientPaint) {
            Color a = ((GradientPaint) p).getColor1();
            Color b = ((GradientPaint) p).getColor2();
            // Channel means use integer division, so opaque red and opaque blue give (127, 0, 127,
            // 255).
            return new Color((a.getRed() + b.getRed()) / 2, (a.getGreen() + b.getGreen()) / 2,
                    (a.getBlue() + b.getBlue()) / 2, (a.getAlpha() + b.getAlpha()) / 2);
        }
        if (p instanceof MultipleGradientPaint) {
            Color[] colors = ((MultipleGradientPaint) p).getColors();
            int r = 0, g = 0, b = 0, a = 0;
            for (Color c : colors) {
                r += c.getRed();
                g += c.getGreen();
                b += c.getBlue();
                a += c.getAlpha();
            }
            // Math.max keeps the divisor at least 1; an empty colour array then yields alpha 0,
            // which fill skips.
            int n = Math.max(1, colors.length);
            return new Color(r / n, g / n, b / n, a / n);
        }
        // Any other paint, such as a texture, is drawn with the foreground colour.
        return this.foreground;
    }

    public boolean hit(Rectangle rect, Shape shape, boolean onStroke) {
        // The shape, or its stroked outline, is mapped through the graphics transform before it is
        // tested against rect, so rect is taken in device space.
        Shape s = onStroke ? this.stroke.createStrokedShape(shape) : shape;
        if (this.transform != null) {
            s = this.transform.createTransformedShape(s);
        }
        return s.intersects(rect);
    }

    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    /** Text is drawn as the glyph outlines of the current font, filled. */
    public void drawString(String str, float x, float y) {
        // Null or empty strings draw nothing. The glyph vector is built with getFontRenderContext,
        // so the transform and the text hints shape the outlines.
        if (str != null && str.length() > 0) {
            drawGlyphVector(this.font.createGlyphVector(getFontRenderContext(), str), x, y);
        }
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        // An empty iterator draws nothing; TextLayout rejects zero-length text.
        if (iterator.getEndIndex() > iterator.getBeginIndex()) {
            fill(new TextLayout(iterator, getFontRenderContext()).getOutline(AffineTransform.getTranslateInstance(x, y)));
        }
    }

    public void drawGlyphVector(GlyphVector glyphs, float x, float y) {
        // (x, y) is the baseline origin of the first glyph; the outline is filled with the current
        // paint.
        fill(glyphs.getOutline(x, y));
    }

    /** The image through xform and then the current transform (drawTransformedImage combines them). */
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver observer) {
        // A null xform becomes the identity, so the image still goes through drawTransformedImage
        // and the graphics transform.
        return drawTransformedImage(img, xform == null ? new AffineTransform() : xform, observer);
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        // A non-null op filters into a new image, which is then drawn at (x, y).
        drawImage(op == null ? img : op.filter(img, null), x, y, null);
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        // Images that are not BufferedImage are copied into one that keeps their colour model.
        BufferedImage image = img instanceof BufferedImage ? (BufferedImage) img
                : new BufferedImage(img.getColorModel(), img.copyData(null), false, null);
        drawImage(image, xform, null);
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        drawRenderedImage(img.createDefaultRendering(), xform);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return drawImage(img, AffineTransform.getTranslateInstance(x, y), observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        // A null image draws nothing and reports true before its size is asked for.
        if (img == null) {
            return true;
        }
        AffineTransform at = AffineTransform.getTranslateInstance(x, y);
        // A 200x100 image drawn at 50x50 scales by 0.25 and 0.5.
        at.scale((double) width / img.getWidth(observer), (double) height / img.getHeight(observer));
        return drawImage(img, at, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        // The background rectangle, at the image's own size, is filled first through fillWith and
        // the image is drawn over it. The fill covers the whole rectangle whatever the image's
        // transparency.
        if (img != null && bgcolor != null) {
            fillWith(bgcolor, new Rectangle(x, y, img.getWidth(observer), img.getHeight(observer)));
        }
        return drawImage(img, x, y, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        if (bgcolor != null) {
            fillWith(bgcolor, new Rectangle(x, y, width, height));
        }
        return drawImage(img, x, y, width, height, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
            ImageObserver observer) {
        BufferedImage image = toBufferedImage(img, observer);
        // toBufferedImage returns null only for a null image, so this case returns true.
        if (image == null) {
            return img == null;
        }
        // Cuts the source rectangle, with corners in either order, then scales it into the
        // normalised destination rectangle.
        BufferedImage part = image.getSubimage(Math.min(sx1, sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
        return drawImage(part, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
            Color bgcolor, ImageObserver observer) {
        if (bgcolor != null) {
            fillWith(bgcolor, new Rectangle(Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1)));
        }
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    private static BufferedImage toBufferedImage(Image img, ImageObserver observer) {
        if (img == null) {
            return null;
        }
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        // Other images are painted into a new ARGB buffer of their reported size; dispose runs
        // even if drawImage throws.
        BufferedImage image = new BufferedImage(img.getWidth(observer), img.getHeight(observer), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        try {
            g.drawImage(img, 0, 0, observer);
        } finally {
            g.dispose();
        }
        return image;
    }

    private void fillWith(Color color, Shape shape) {
        // Swaps the colour in as paint for a single fill and restores the old paint in finally.
        // foreground is left alone, so getColor does not change.
        Paint saved = this.paint;
        this.paint = color;
        try {
            fill(shape);
        } finally {
            this.paint = saved;
        }
    }

    // ---- state ----

    public GraphicsConfiguration getDeviceConfiguration() {
        // Borrows the configuration of a 1x1 in-memory image's graphics and then disposes that
        // graphics.
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = probe.createGraphics();
        try {
            return g.getDeviceConfiguration();
        } finally {
            g.dispose();
        }
    }

    public void setComposite(Composite comp) {
        this.composite = comp;
    }

    public Composite getComposite() {
        return this.composite;
    }

    public void setPaint(Paint paint) {
        // A null paint is ignored. A Color also becomes the foreground; other paints leave the
        // foreground as it is, and solidColor uses it for paints that are not gradients.
        if (paint != null) {
            this.paint = paint;
            if (paint instanceof Color) {
                this.foreground = (Color) paint;
            }
        }
    }

    public Paint getPaint() {
        return this.paint;
    }

    public void setStroke(Stroke s) {
        if (s != null) {
            this.stroke = s;
        }
    }

    public Stroke getStroke() {
        return this.stroke;
    }

    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        this.renderingHints.put(hintKey, hintValue);
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return this.renderingHints.get(hintKey);
    }

    public void setRenderingHints(Map<?, ?> hints) {
        // Replaces every hint by clearing the map before the new entries go in; addRenderingHints
        // keeps the old ones.
        this.renderingHints.clear();
        this.renderingHints.putAll(hints);
    }

    public void addRenderingHints(Map<?, ?> hints) {
        this.renderingHints.putAll(hints);
    }

    public RenderingHints getRenderingHints() {
        // Returns a copy, so changes made by the caller do not reach this graphics.
        return (RenderingHints) this.renderingHints.clone();
    }

    public void translate(int x, int y) {
        translate((double) x, (double) y);
    }

    public void translate(double tx, double ty) {
        // translate, rotate, scale and shear all go through transform, so each is concatenated
        // onto the current matrix.
        transform(AffineTransform.getTranslateInstance(tx, ty));
    }

    public void rotate(double theta) {
        transform(AffineTransform.getRotateInstance(theta));
    }

    public void rotate(double theta, double x, double y) {
        transform(AffineTransform.getRotateInstance(theta, x, y));
    }

    public void scale(double sx, double sy) {
        transform(AffineTransform.getScaleInstance(sx, sy));
    }

    public void shear(double shx, double shy) {
        transform(AffineTransform.getShearInstance(shx, shy));
    }

    /** Concatenates tx; the clip stays where it is on the device. */
    public void transform(AffineTransform tx) {
        // The new matrix acts on points before the current one: after translate(10, 0), scale(2,
        // 2) maps user point (1, 0) to (2, 0) and then to (12, 0).
        AffineTransform next = this.transform == null ? new AffineTransform() : (AffineTransform) this.transform.clone();
        next.concatenate(tx);
        setTransform(next);
    }

    /** Replaces the transform; the clip, kept in user space, is moved so it stays on the device. */
    public void setTransform(AffineTransform tx) {
        // A null or identity matrix is stored as null, which the drawing code treats as no
        // transform.
        AffineTransform next = tx == null || tx.isIdentity() ? null : (AffineTransform) tx.clone();
        if (this.clip != null) {
            try {
                // move is the inverse of the new matrix times the old one, so new times move times
                // clip equals old times clip on the device. With old translate(10, 0) and new
                // identity, a clip at x 0 becomes one at x 10.
                AffineTransform move = next == null ? new AffineTransform() : next.createInverse();
                if (this.transform != null) {
                    move.concatenate(this.transform);
                }
                this.clip = this.clip.createTransformedArea(move);
            } catch (NoninvertibleTransformException e) {
                // A new matrix with no inverse, such as scale(0, 0), drops the clip.
                this.clip = null;
            }
        }
        this.transform = next;
        invalidateClip();
    }

    public AffineTransform getTransform() {
        // Returns a copy; a null transform reads as a new identity matrix.
        return this.transform == null ? new AffineTransform() : (AffineTransform) this.transform.clone();
    }

    public void setBackground(Color color) {
        this.background = color;
    }

    public Color getBackground() {
        return this.background;
    }

    public FontRenderContext getFontRenderContext() {
        // Text antialiasing and fractional metrics are on only when their hints hold the ON
        // values; a missing hint counts as off. A null transform gives the identity.
        boolean antialias = RenderingHints.VALUE_TEXT_ANTIALIAS_ON.equals(this.renderingHints.get(RenderingHints.KEY_TEXT_ANTIALIASING));
        boolean fractional = RenderingHints.VALUE_FRACTIONALMETRICS_ON.equals(this.renderingHints.get(RenderingHints.KEY_FRACTIONALMETRICS));
        return new FontRenderContext(this.transform, antialias, fractional);
    }

    public Color getColor() {
        return this.foreground;
    }

    public void setColor(Color c) {
        if (c != null) {
            this.foreground = c;
            // Sets the paint as well, so the next fill uses this colour; null is ignored.
            this.paint = c;
        }
    }

    /** Draws with the pen's colour as it is (R2_COPYPEN, 13). */
    public void setPaintMode() {
        this.colorIndex = 13;
    }

    /** Draws by XOR with the screen (R2_XORPEN, 7); a metafile has no second colour for it. */
    public void setXORMode(Color c1) {
        this.colorIndex = 7;
    }

    public Font getFont() {
        return this.font;
    }

    public void setFont(Font font) {
        if (font != null) {
            this.font = font;
        }
    }

    public FontMetrics getFontMetrics(Font f) {
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = probe.createGraphics();
        try {
            // Metrics come from an in-memory graphics given this graphics' hints, so fractional
            // metrics follow them.
            g.setRenderingHints(this.renderingHints);
            return g.getFontMetrics(f);
        } finally {
            g.dispose();
        }
    }

    // ---- clip, in user space ----

    public void clip(Shape s) {
        // A null shape removes the clip rather than clipping everything away.
        if (s == null) {
            setClip(null);
            return;
        }
        Area area = new Area(s);
        if (this.clip != null) {
            // The shape is taken in the current user space and intersected with the held clip:
            // clipRect(0, 0, 10, 10) and then clipRect(5, 5, 10, 10) leave 5, 5, 5, 5.
            area.intersect(this.clip);
        }
        this.clip = area;
        invalidateClip();
        // Set directly as well, because invalidateClip changes only a positive mode.
        this.clipMode = -1;
    }

    public Rectangle getClipBounds() {
        // Integer bounds of the user-space clip; null when there is no clip.
        return this.clip == null ? null : this.clip.getBounds();
    }

    public void clipRect(int x, int y, int width, int height) {
        clip(new Rectangle(x, y, width, height));
    }

    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x, y, width, height));
    }

    public Shape getClip() {
        // Returns a copy, so callers cannot change the held clip.
        return this.clip == null ? null : new Area(this.clip);
    }

    public void setClip(Shape clip) {
        // Area builds its own geometry from the shape, so later changes to the caller's shape do
        // not affect the clip; the next drawing call sends it.
        this.clip = clip == null ? null : new Area(clip);
        this.clipMode = -1;
    }

    /** A metafile holds no pixels to copy, so nothing is drawn. */
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    }

    // ---- the Graphics shapes ----

    public void drawLine(int x1, int y1, int x2, int y2) {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    public void fillRect(int x, int y, int width, int height) {
        fill(new Rectangle(x, y, width, height));
    }

    /** Fills the rectangle with the background colour. */
    public void clearRect(int x, int y, int width, int height) {
        // Fills with the background colour rather than the paint, and leaves the paint as it was.
        fillWith(this.background, new Rectangle(x, y, width, height));
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    public void drawOval(int x, int y, int width, int height) {
        draw(new Ellipse2D.Float(x, y, width, height));
    }

    public void fillOval(int x, int y, int width, int height) {
        fill(new Ellipse2D.Float(x, y, width, height));
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // OPEN: the outline is the arc alone, with no lines to the centre.
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        // PIE: the filled area is the wedge bounded by the arc and two radii.
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        // Fewer than two points draw nothing. The path is left open, while drawPolygon's Polygon
        // closes back to the first point.
        if (nPoints < 2) {
            return;
        }
        Path2D.Float path = new Path2D.Float();
        path.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < nPoints; i++) {
            path.lineTo(xPoints[i], yPoints[i]);
        }
        draw(path);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        draw(new Polygon(xPoints, yPoints, nPoints));
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fill(new Polygon(xPoints, yPoints, nPoints));
    }

    /** A graphics on the same target with a copy of this one's state. */
    public Graphics create() {
        // The class is abstract, so the copy is an empty anonymous subclass; the one-entry
        // pipeline made from the null rule is replaced straight away by this graphics' array.
        GdiGraphics2D copy = new GdiGraphics2D(this.target, null) {
        };
        // The pipeline array itself is shared, not copied.
        copy.pipeline = this.pipeline;
        // Clip, transform and hints are copied, so clipping or transforming one graphics does not
        // change the other.
        copy.clip = this.clip == null ? null : new Area(this.clip);
        copy.transform = this.transform == null ? null : (AffineTransform) this.transform.clone();
        copy.paint = this.paint;
        copy.stroke = this.stroke;
        copy.colorIndex = this.colorIndex;
        copy.renderingHints = (RenderingHints) this.renderingHints.clone();
        copy.background = this.background;
        copy.foreground = this.foreground;
        copy.font = this.font;
        copy.composite = this.composite;
        // The copy keeps the winding rule this graphics last sent, so it does not send that rule
        // again.
        copy.fillRule = this.fillRule;
        // A held clip is marked for sending on the copy's first drawing call; with no clip the
        // copy starts at 0.
        copy.clipMode = this.clip == null ? 0 : -1;
        return copy;
    }

    /** Releases nothing: the target stays with whoever made this graphics. */
    public void dispose() {
    }

}

package app.canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.logging.Logger;

import app.imaging.IntRect;
import app.imaging.RasterImage;
import imaging.convert.ImageConverter;

abstract class GdiGraphics2D extends Graphics2D {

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
    private Stroke stroke = new BasicStroke(1f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL);

    private int colorIndex = -1;
    private RenderingHints renderingHints = new RenderingHints(null);
    private Color background = Color.white;
    private Color foreground = Color.BLACK;

    /**
     * Pending states
     */
    private int pendingFontState = -2, pendingCompositeState = -2,
            pendingPaintState = -2, appliedColorIndex = -2;

    private int transformMode = 0, clipMode = 0;

    /**
     * Applied states
     */
    private int fillRule = -1;
    PathBuilder target;

    private PixelSource[] pipeline;

    GdiGraphics2D(PathBuilder target, PixelSource rule) {
        this.target = target;
        if (rule != null) {
            // The pipeline always ends with NullRecordHolder.INSTANCE, with the given rule, if
            // any, before it.
            this.pipeline = new PixelSource[] { rule, NullRecordHolder.INSTANCE };
        } else {
            this.pipeline = new PixelSource[] { NullRecordHolder.INSTANCE };
        }
    }

    private void invalidateClip() {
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
        // Runs when an earlier change invalidated the clip, or when nothing has been sent yet and
        // a clip exists; otherwise the target keeps its last clip.
        if (clipMode < 0 || clipMode == 0 && clip != null) {
            Shape s = clip;
            if (s == null) {
                target.close();
                clipMode = 0;
            } else {
                if (transformed) {
                    s = catm.createTransformedShape(s);
                }
                int type = classifyShape(s);
                // Only types 1 and 2 go to toRegion, because toRegion throws on curves.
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
        if (this.transform != null) {
            if (catm != null) {
                // The clone keeps this.transform unchanged; after concatenate, catm acts on
                // coordinates first and this.transform second.
                AffineTransform combined = (AffineTransform) this.transform.clone();
                combined.concatenate(catm);
                target.transform(combined);
                transformMode = -1;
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
        // Each outer pass classifies one sub-path and folds it into state; a path with no segments
        // returns 0.
        PathIterator i = shape.getPathIterator(null);
        int state = 0;

        while (!i.isDone()) {
            float[] coords = new float[6];
            int type = 0;
            float moveToX = 0, moveToY = 0;
            float lastX = 0, lastY = 0;
            int length = 0;
            boolean curve = false;
            boolean diagonal = false;

            segments: while (!i.isDone()) {
                type = i.currentSegment(coords);
                length ++;

                // The raw type is kept in type so that closed below can tell an explicit close
                // from a plain last line.
                int segment = type;
                if (segment == PathIterator.SEG_CLOSE) {
                    // Closing counts as a line back to the sub-path start.
                    coords[0] = moveToX;
                    coords[1] = moveToY;
                    segment = PathIterator.SEG_LINETO;
                }

                switch (segment) {
                    case PathIterator.SEG_MOVETO:
                        // The moveTo is left unconsumed (no i.next()), so the next outer pass
                        // reads it again as the first segment of its own sub-path.
                        if (length > 1) {
                            // Next sub-path; handled on the next pass.
                            break segments;
                        }
                        moveToX = lastX = coords[0];
                        moveToY = lastY = coords[1];
                    break;
                    case PathIterator.SEG_LINETO:
                        // A line is diagonal only when both x and y change; a line that changes
                        // nothing is not counted in length.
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

            boolean closed = type == PathIterator.SEG_CLOSE;

            int c = 0;

            // Curves win over everything, and a closed path with no diagonal is axis-aligned. For
            // example moveTo, four lineTo and a close back to the start count 5, since the close
            // adds no length, so they rate as a solid rectangle.
            if (curve) {
                c = 7;
            } else if (diagonal) {
                c = closed ? 5 : 3;
            } else if (closed) {
                c = length < 6 ? 1 : 2;
            } else {
                c = 3;
            }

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
                // A curve in any sub-path makes the whole shape 7 at once, without reading the
                // rest.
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
        // TreeSets sort the vertex coordinates and drop duplicates, so each pair of neighbouring
        // values bounds one grid band or column.
        ArrayList<Rectangle> list = new ArrayList<Rectangle>();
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
                    throw new AssertionError("Can't convert curves to GDI region.");
            }
            i.next();
        }

        Iterator<Float> itX = setX.iterator();
        Iterator<Float> itY = setY.iterator();

        // A shape with no vertices gives one empty rectangle rather than an empty region.
        if (!itX.hasNext() || !itY.hasNext()) {
            return new RectRegion(new Rectangle(0, 0, 0, 0));
        }

        float top = itY.next(), bottom;

        while (itY.hasNext()) {
            bottom = itY.next();

            int y0 = Math.round(top);
            int h = Math.round(bottom) - y0;

            // A band that rounds to zero height is skipped without moving top, so it merges into
            // the next band. For example y values 0, 0.2 and 10 give one band from 0 to 10.
            if (h != 0) {
                Iterator<Float> nIt = setX.iterator();

                float last = nIt.next(), x;
                float middleY = (top + bottom) / 2;
                float left = Float.NaN;

                while (nIt.hasNext()) {
                    x = nIt.next();

                    float middleX = (last + x) / 2;
                    // Each grid cell is tested at its centre; a run of inside cells becomes one
                    // rectangle, which is closed at the first outside cell or after the last
                    // column.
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
        BufferedImage image = null;
        if (img instanceof BufferedImage) {
            // Min and abs accept corners in either order, but the image is never mirrored. A
            // non-BufferedImage returns false and draws nothing.
            image = ((BufferedImage) img).getSubimage(Math.min(sx1, sx2),
                    Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
        }
        return image != null ? drawScaledImage(image, Math.min(dx1, dx2),
                Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1),
                observer) : false;
    }

    public boolean drawScaledImage(Image img, int x, int y, int width, int height,
            ImageObserver observer) {
        // Translate then scale maps the image onto the target box. For example a 100x50 image
        // drawn at width 200 and height 50 gets scale 2 by 1.
        AffineTransform at = AffineTransform.getTranslateInstance(x, y);
        at.concatenate(AffineTransform.getScaleInstance((double) width
                / img.getWidth(observer), (double) height / img.getHeight(observer)));
        return drawTransformedImage(img, at, observer);
    }

    public boolean drawTransformedImage(Image img, AffineTransform xform,
            ImageObserver obs) {
        BufferedImage image = null;

        // A null image counts as drawn.
        if (img == null) {
            return true;
        }

        if (img instanceof BufferedImage) {
            image = (BufferedImage) img;
        } else if (img instanceof RenderedImage) {
            RenderedImage r = (RenderedImage) img;
            // Copies the pixel data into a BufferedImage so that any RenderedImage can be handed
            // to the target.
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
                // An image that cannot be painted into the buffer is logged and reported as not
                // drawn; the finally block still disposes of the buffer's graphics.
                Logger.getAnonymousLogger().throwing(getClass().getName(), "drawImage", e);
                return false;
            } finally {
                if (g != null) {
                    g.dispose();
                }
            }
        }
        // The transform goes to the target first, so the image is then drawn at its own pixel size
        // with identical source and destination rectangles.
        applyTransform(xform);
        Rectangle r = new Rectangle(0, 0, image.getWidth(), image.getHeight());
        target.drawImage(image, r, r);

        return true;
    }

    public boolean drawSource(RasterImage source, int x1, int y1, int x2,
            int y2, int sx1, int sy1, int sx2, int sy2,
            ImageObserver observer) {

        // The conversion cuts out the source rectangle, so the sub-image drawn afterwards starts
        // at 0,0 and spans the whole converted image.
        BufferedImage image = ImageConverter.toBufferedImage(source, new IntRect(Math.min(sx1,
                sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2
                - sy1)));

        return drawSubImage(image, x1, y1, x2, y2, 0, 0, image.getWidth(), image.getHeight(), observer);
    }

}

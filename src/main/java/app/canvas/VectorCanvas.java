/*
 * Replays metafile records onto a Graphics2D. Records change the state: the selected brush, pen
 * and font, the mapping, clip, raster operation and text settings. Each drawing call rebuilds the
 * Graphics2D transform and clip from that state before it paints. Objects created by records go
 * into a table and are selected by index, and a set high bit picks a stock object instead. While
 * pathMode is set, lines, curves and shapes are collected in state.path rather than painted, and
 * fillPath and strokePath paint that path later.
 */
package app.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * GDI device context that the WMF and EMF records are replayed onto: the object table, the
 * saved states, the path under construction and the mapping from logical units to the
 * Graphics2D it draws on. Clip regions are kept in device units.
 */
final class VectorCanvas {
    /**
     * Paint used for the no-operation raster mode: a fully transparent colour leaves the target
     * unchanged under normal compositing.
     */
    private static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    /** The GDI stock objects, indexed by the stock object number (the select index without its high bit). */
    static final Object[] DEFAULT_OBJECTS = new Object[]{
            new SolidPaintOp(Color.WHITE),                  // WHITE_BRUSH
            new SolidPaintOp(new Color(0xC0, 0xC0, 0xC0)),  // LTGRAY_BRUSH
            new SolidPaintOp(new Color(0x80, 0x80, 0x80)),  // GRAY_BRUSH
            new SolidPaintOp(new Color(0x40, 0x40, 0x40)),  // DKGRAY_BRUSH
            new SolidPaintOp(Color.BLACK),                  // BLACK_BRUSH
            new SolidPaintOp(null),                         // NULL_BRUSH
            new PenBuilder(0, 0, Color.WHITE),              // WHITE_PEN
            new PenBuilder(0, 0, Color.BLACK),              // BLACK_PEN
            new PenBuilder(5, 0, Color.BLACK),              // NULL_PEN
            null,
            new FontState("Monospaced", 0, 0),              // OEM_FIXED_FONT
            new FontState("Monospaced", 0, 0),              // ANSI_FIXED_FONT
            new FontState("SansSerif", 0, 0),               // ANSI_VAR_FONT
            new FontState("SansSerif", 1, 0),               // SYSTEM_FONT
            new FontState("SansSerif", 0, 0),               // DEVICE_DEFAULT_FONT
            null,                                           // DEFAULT_PALETTE
            new FontState("Monospaced", 0, 0),              // SYSTEM_FIXED_FONT
            new FontState("SansSerif", 0, 0),               // DEFAULT_GUI_FONT
            new SolidPaintOp(Color.WHITE),                  // DC_BRUSH
            new PenBuilder(0, 0, Color.BLACK),              // DC_PEN
    };

    /**
     * The evaluation notice's hidden words. They are encoded in the original and not in this
     * source, so each stays empty: nothing is decoded and no plain text stands in.
     */
    static final String[] ENCODED_GLYPH_DATA = {"", "", "", "", "", ""};

    /** The library's version, shown in the evaluation notice. */
    static final String VERSION = app.geometry.util.VersionInfo.VERSION;

    /** Hands back what it is given: the notice's words are not decoded. */
    static String decodeText(String text) {
        return text;
    }

    private final Graphics2D graphics;
    /**
     * The transform and clip the Graphics2D had at construction; prepare starts from them on every
     * draw, so mappings never pile up.
     */
    private final AffineTransform baseTransform;
    private final Shape baseClip;
    private final List<GraphicsState> savedStates = new ArrayList<>();
    /**
     * Current position in logical units. It is moved by moveTo, lineTo, arcTo, polylineTo,
     * polyBezierTo and by text drawn in update mode.
     */
    private Point2D position = new Point2D.Double();

    /**
     * The live device-context state; saveState stores clones of it and restoreState swaps one back
     * in.
     */
    GraphicsState state = new GraphicsState();
    /**
     * The object table; slots freed by deleteObject hold null and are reused by addObject.
     */
    final ArrayList<Object> objects = new ArrayList<>();
    Dimension pageSize;
    Dimension deviceSize;
    /**
     * Device units per millimetre at 96 per inch, about 3.78, used to size the fixed map modes.
     */
    double dpiX = 96 / 25.4;
    double dpiY = 96 / 25.4;
    double scaleFactor = 1;
    /**
     * While true, drawing calls add to state.path instead of painting; EndPathRecord clears it.
     */
    boolean pathMode;
    boolean skipTransform;
    /**
     * Chooses the text decoder for the font's character set in drawText.
     */
    final Charsets textRenderMode = new Charsets();
    List<Object> traceList;

    VectorCanvas(Graphics2D graphics) {
        this.graphics = graphics;
        this.baseTransform = graphics.getTransform();
        this.baseClip = graphics.getClip();
        // The starting selection is stock entries 0, 7 and 13: the white brush, the black pen and
        // the system font. lineStyle holds the brush that fills use, and fillStyle holds the pen
        // that strokes use.
        state.lineStyle = (Renderer) DEFAULT_OBJECTS[0];
        state.fillStyle = (PenBuilder) DEFAULT_OBJECTS[7];
        state.fontInfo = (FontState) DEFAULT_OBJECTS[13];
    }

    Graphics2D getGraphics() {
        return graphics;
    }

    /** Puts the Graphics2D back to the transform and clip it had when the canvas was made. */
    void restoreGraphics() {
        graphics.setTransform(baseTransform);
        graphics.setClip(baseClip);
    }

    // ---- object table ----

    void addObject(Object value) {
        // The first null slot is reused before the table grows. Example: with [a, null, c], adding
        // d gives [a, d, c].
        int index = objects.indexOf(null);
        if (index < 0) {
            objects.add(value);
        } else {
            objects.set(index, value);
        }
    }

    void setObject(int index, Object value) {
        // Grows the table with null slots until the index exists; setting index 5 on an empty
        // table leaves slots 0 to 4 null.
        while (objects.size() <= index) {
            objects.add(null);
        }
        objects.set(index, value);
    }

    void deleteObject(int index) {
        // Out-of-range indexes are ignored. The slot is set to null rather than removed, so the
        // other indexes keep their place.
        if (index >= 0 && index < objects.size()) {
            objects.set(index, null);
        }
    }

    private Object getObject(int index) {
        // A set high bit selects a stock object: 0x80000005 gives entry 5, the null brush. Other
        // indexes read the table, and anything missing or out of range gives null.
        if ((index & 0x80000000) != 0) {
            int stock = index & 0x7FFFFFFF;
            return stock < DEFAULT_OBJECTS.length ? DEFAULT_OBJECTS[stock] : null;
        }
        return index >= 0 && index < objects.size() ? objects.get(index) : null;
    }

    RectRegion getPenObject(int index) {
        Object value = getObject(index);
        // Any other kind of object, or an empty slot, yields null.
        return value instanceof RectRegion ? (RectRegion) value : null;
    }

    void selectObject(int index) {
        Object value = getObject(index);
        // The object's class decides what it replaces. A region is not kept as a selection but
        // copied into the clip, and unknown or null objects change nothing.
        if (value instanceof Renderer) {
            state.lineStyle = (Renderer) value;
        } else if (value instanceof PenBuilder) {
            state.fillStyle = (PenBuilder) value;
        } else if (value instanceof FontState) {
            state.fontInfo = (FontState) value;
        } else if (value instanceof RectRegion) {
            clipRegion((RectRegion) value);
        }
    }

    // ---- state ----

    void saveState() {
        // A clone is pushed, so later changes to state do not reach the saved entry.
        savedStates.add((GraphicsState) state.clone());
    }

    /** A negative index counts back from the last saved state, a positive one is the absolute level. */
    void restoreState(int index) {
        // Example with three saved states: -1 gives level 2, restoring the third and leaving two;
        // 1 gives level 0, restoring the first and emptying the stack. Out-of-range values change
        // nothing.
        int level = index < 0 ? savedStates.size() + index : index - 1;
        if (level < 0 || level >= savedStates.size()) {
            return;
        }
        // The saved object itself becomes the live state; then it and every later entry are
        // dropped from the stack.
        state = savedStates.get(level);
        while (savedStates.size() > level) {
            savedStates.remove(savedStates.size() - 1);
        }
    }

    void setUnits(int mapMode) {
        state.mapMode = mapMode;
    }

    void setRasterOp(int rop2) {
        state.rop2 = rop2;
    }

    /** Sets the polygon fill mode: 1 alternate, 2 winding. */
    void setPolyFillMode(int fillMode) {
        state.fillMode = fillMode;
    }

    void setTextAlign(int align) {
        state.textMode = align;
    }

    void setTextColor(Color color) {
        // The text colour is kept in strokeColor, which drawText reads.
        state.strokeColor = color;
    }

    void setBackground(Color color) {
        // The background colour is kept in fillColor; drawText uses it to fill the box behind
        // opaque text.
        state.fillColor = color;
    }

    /** Sets the background mode: 1 transparent, 2 opaque. */
    void setTextOutline(int mode) {
        state.backgroundMode = mode;
    }

    // ---- mapping ----

    void setDeviceOrigin(Point origin) {
        // Sets state.origin, the window origin that logicalTransform subtracts from logical
        // coordinates; the point is copied.
        state.origin = new Point(origin);
    }

    void setWindowOrigin(int x, int y) {
        state.origin = new Point(x, y);
    }

    /**
     * Sets the viewport origin, the device offset that logicalTransform adds last.
     */
    void setOrigin(Point origin) {
        setViewportOrigin(origin.x, origin.y);
    }

    void setViewportOrigin(int x, int y) {
        state.originX = x;
        state.originY = y;
    }

    void setDeviceSize(Dimension windowExtent) {
        // Stored as a copy in windowExtent, the logical side of the isotropic and anisotropic
        // ratios.
        state.windowExtent = new Dimension(windowExtent);
    }

    void setPageSize(Dimension viewportExtent) {
        // Stored as a copy in viewportExtent, the device side of those ratios.
        state.viewportExtent = new Dimension(viewportExtent);
    }

    /** Scales the window extent by xNum / xDenom and yNum / yDenom. */
    void setWindowExtent(int xNum, int xDenom, int yNum, int yDenom) {
        state.windowExtent = scale(state.windowExtent, xNum, xDenom, yNum, yDenom);
    }

    /** Scales the viewport extent by xNum / xDenom and yNum / yDenom. */
    void scaleSize(int xNum, int xDenom, int yNum, int yDenom) {
        state.viewportExtent = scale(state.viewportExtent, xNum, xDenom, yNum, yDenom);
    }

    private static Dimension scale(Dimension extent, int xNum, int xDenom, int yNum, int yDenom) {
        if (extent == null || xDenom == 0 || yDenom == 0) {
            return extent;
        }
        // Integer arithmetic truncates, so a width of 100 scaled by 1/3 becomes 33. A null extent
        // or a zero denominator returns the extent unchanged.
        return new Dimension(extent.width * xNum / xDenom, extent.height * yNum / yDenom);
    }

    void setTransform(AffineTransform transform) {
        // Replaces the world transform with a copy of the given one.
        state.rotation = new AffineTransform(transform);
    }

    /** Modes: 1 identity, 2 left multiply, 3 right multiply, 4 set. */
    void modifyTransform(AffineTransform transform, int mode) {
        // The method works on a copy, so a transform held by a saved state is not changed in place
        // here.
        AffineTransform world = state.rotation != null ? new AffineTransform(state.rotation) : new AffineTransform();
        switch (mode) {
            case 1:
                world.setToIdentity();
                break;
            case 2:
                // Mode 2 concatenates, so the record's transform acts on points first; mode 3
                // pre-concatenates, so it acts after the current one. An unknown mode leaves the
                // state as it was.
                world.concatenate(transform);
                break;
            case 3:
                world.preConcatenate(transform);
                break;
            case 4:
                world.setTransform(transform);
                break;
            default:
                return;
        }
        state.rotation = world;
    }

    /** Size of one logical unit in millimetres for the fixed map modes, 0 for the others. */
    private static double unitMillimetres(int mapMode) {
        // Example: MM_LOMETRIC units are 0.1 mm, so one unit is 0.1 × 3.78, about 0.38 device
        // units at the default dpi.
        switch (mapMode) {
            case 2: return 0.1;          // MM_LOMETRIC
            case 3: return 0.01;         // MM_HIMETRIC
            case 4: return 0.254;        // MM_LOENGLISH
            case 5: return 0.0254;       // MM_HIENGLISH
            case 6: return 25.4 / 1440;  // MM_TWIPS
            default: return 0;
        }
    }

    /** Logical units to device units: world transform, window origin, scale, viewport origin. */
    private AffineTransform logicalTransform() {
        // Built outermost first, so points go through the world transform, then lose the window
        // origin, then are scaled, then gain the viewport origin.
        AffineTransform t = AffineTransform.getTranslateInstance(state.originX, state.originY);
        double mm = unitMillimetres(state.mapMode);
        if (mm > 0) {
            // Fixed modes use real sizes and flip y, so logical y grows upward.
            t.scale(mm * dpiX, -mm * dpiY);
        } else if ((state.mapMode == 7 || state.mapMode == 8) && state.windowExtent != null && state.viewportExtent != null
                && state.windowExtent.width != 0 && state.windowExtent.height != 0) {
            double sx = (double) state.viewportExtent.width / state.windowExtent.width;
            double sy = (double) state.viewportExtent.height / state.windowExtent.height;
            // Isotropic mode 7 uses the smaller absolute ratio on both axes and keeps each sign.
            // Example: a viewport of 200 × -100 over a window of 100 × 100 gives 2 and -1, which
            // become 1 and -1; mode 8 keeps 2 and -1. Other modes, or a missing or zero extent,
            // add no scale.
            if (state.mapMode == 7) {
                double s = Math.min(Math.abs(sx), Math.abs(sy));
                sx = Math.signum(sx) * s;
                sy = Math.signum(sy) * s;
            }
            t.scale(sx, sy);
        }
        t.translate(-state.origin.x, -state.origin.y);
        if (state.rotation != null) {
            t.concatenate(state.rotation);
        }
        return t;
    }

    /** Converts device bounds to the logical units of a fixed map mode, y pointing up. */
    static Rectangle2D.Float toPageUnits(Rectangle bounds, int mapMode, double unitsPerMillimetreX, double unitsPerMillimetreY) {
        // This is the inverse of the fixed-mode scale in logicalTransform. Example: MM_HIMETRIC at
        // 3.78 units per millimetre gives 1 / 0.0378, about 26.5, so x 10 becomes about 265. The
        // bottom edge is negated and becomes the top, so y points up. Other modes return the
        // bounds unchanged as floats.
        double mm = unitMillimetres(mapMode);
        if (mm <= 0) {
            return new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        double sx = 1 / (mm * unitsPerMillimetreX);
        double sy = 1 / (mm * unitsPerMillimetreY);
        return new Rectangle2D.Float((float) (bounds.x * sx), (float) (-(bounds.y + bounds.height) * sy),
                (float) (bounds.width * sx), (float) (bounds.height * sy));
    }

    /** Sets the Graphics2D up for drawing in logical units inside the current clip. */
    private void prepare() {
        // Starts from the construction transform and clip every time, so successive calls never
        // compound. The clip region is applied before the logical transform because it is kept in
        // device units.
        graphics.setTransform(baseTransform);
        graphics.setClip(baseClip);
        if (state.clipShape != null) {
            graphics.clip(state.clipShape);
        }
        graphics.transform(logicalTransform());
    }

    Paint mapColor(Color color) {
        // Only these raster operations change the colour; any other value passes it through.
        // Example: R2_NOTCOPYPEN turns (10, 20, 30) into (245, 235, 225) and keeps the alpha.
        switch (state.rop2) {
            case 1:  // R2_BLACK
                return Color.BLACK;
            case 16: // R2_WHITE
                return Color.WHITE;
            case 11: // R2_NOP
                return TRANSPARENT;
            case 4:  // R2_NOTCOPYPEN
                return new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue(), color.getAlpha());
            default:
                return color;
        }
    }

    // ---- clipping ----

    /** Modes: 1 and, 2 or, 3 xor, 4 diff, 5 copy. Regions are in device units, paths in logical units. */
    void combineRegion(Shape region, int mode) {
        // A RectRegion or null is taken as device units as it stands; any other shape is a logical
        // path and is mapped to device units first.
        Shape device = region == null || region instanceof RectRegion ? region : logicalTransform().createTransformedShape(region);
        combineDevice(device, mode);
    }

    void combineTransformedRegion(Rectangle bounds, int mode) {
        // The rectangle is in logical units and is mapped before it is combined.
        combineDevice(logicalTransform().createTransformedShape(bounds), mode);
    }

    void clipRegion(RectRegion region) {
        // Copy mode: the region replaces the clip.
        combineDevice(region, 5);
    }

    /** Moves the clip region by a logical offset. */
    void translatePath(int dx, int dy) {
        if (state.clipShape == null) {
            return;
        }
        // deltaTransform maps the offset without the translation part, so only scale and rotation
        // apply. Example: under MM_LOMETRIC a 10-unit offset moves the clip about 3.8 device
        // units, and a positive y moves it up.
        Point2D delta = logicalTransform().deltaTransform(new Point2D.Double(dx, dy), null);
        state.clipShape = AffineTransform.getTranslateInstance(delta.getX(), delta.getY()).createTransformedShape(state.clipShape);
    }

    private void combineDevice(Shape shape, int mode) {
        // Copy, or intersect when there is no clip yet, simply takes the new shape; copying null
        // removes the clip.
        if (mode == 5 || (state.clipShape == null && mode == 1)) {
            state.clipShape = shape == null ? null : new Area(shape);
            return;
        }
        // For the other modes a null shape leaves the clip unchanged.
        if (shape == null) {
            return;
        }
        // With no clip, combining starts from the whole device area, so subtracting a region clips
        // to everything except that region.
        Area current = state.clipShape != null ? new Area(state.clipShape) : new Area(deviceBounds());
        Area other = new Area(shape);
        switch (mode) {
            case 1: current.intersect(other); break;
            case 2: current.add(other); break;
            case 3: current.exclusiveOr(other); break;
            case 4: current.subtract(other); break;
            // An unknown mode leaves the clip unchanged.
            default: return;
        }
        state.clipShape = current;
    }

    private Rectangle deviceBounds() {
        if (state.viewBounds != null) {
            return state.viewBounds;
        }
        // Without view bounds, a square spanning -0x8000000 to 0x8000000 on each axis is used as
        // the whole device area.
        return new Rectangle(-0x8000000, -0x8000000, 0x10000000, 0x10000000);
    }

    // ---- drawing ----

    private void fillShape(Shape shape) {
        // lineStyle holds the selected brush. With no brush or no shape nothing is painted; the
        // brush's render call sets up the Graphics2D before the fill.
        Renderer brush = state.lineStyle;
        if (brush == null || shape == null) {
            return;
        }
        prepare();
        brush.render(this);
        graphics.fill(shape);
    }

    private void strokeShape(Shape shape) {
        // fillStyle holds the selected pen.
        PenBuilder pen = state.fillStyle;
        if (pen == null || shape == null) {
            return;
        }
        prepare();
        // A pen with its own renderer sets the paint through it. Otherwise a plain Color goes
        // through the raster operation mapping, and other paints are used as they are.
        if (pen.renderer != null) {
            pen.renderer.render(this);
        } else {
            graphics.setPaint(pen.paint instanceof Color ? mapColor((Color) pen.paint) : pen.paint);
        }
        graphics.setStroke(pen.stroke);
        // Geometric pens are stroked in logical units, so their width scales with the mapping.
        if (pen.geometric) {
            graphics.draw(shape);
        } else {
            // cosmetic pens are one device unit wide whatever the mapping
            Shape device = graphics.getTransform().createTransformedShape(shape);
            // The clip set by prepare stays in place; only the transform is cleared.
            graphics.setTransform(new AffineTransform());
            graphics.draw(device);
        }
    }

    /** Fills the shape with the brush; inside a path bracket nothing is drawn. */
    void fillPathShape(Shape shape) {
        // Closed-shape calls pair this with appendPath, so inside a bracket the shape goes into
        // the path once and is not filled.
        if (!pathMode) {
            fillShape(shape);
        }
    }

    /** Outlines the shape with the pen, or adds it to the path inside a path bracket. */
    void appendPath(Shape shape) {
        if (pathMode) {
            // connect false keeps the shape a separate figure in the path.
            path().append(shape, false);
        } else {
            strokeShape(shape);
        }
    }

    private GeneralPath path() {
        if (state.path == null) {
            // The winding rule is fixed when the path is first created; a later fill mode change
            // does not affect an existing path.
            state.path = new GeneralPath(windingRule());
        }
        return state.path;
    }

    private int windingRule() {
        // Fill mode 2 is winding; any other value is even-odd.
        return state.fillMode == 2 ? Path2D.WIND_NON_ZERO : Path2D.WIND_EVEN_ODD;
    }

    void fillPath() {
        fillShape(state.path);
    }

    void strokePath() {
        strokeShape(state.path);
    }

    void moveTo(int x, int y) {
        // Outside a bracket only the position changes.
        position = new Point2D.Double(x, y);
        if (pathMode) {
            path().moveTo(x, y);
        }
    }

    void lineTo(int x, int y) {
        if (pathMode) {
            // startSegment gives the bracket path a starting move from the current position if it
            // has no current point yet.
            startSegment().lineTo(x, y);
        } else {
            // Outside a bracket each call strokes one segment as its own shape.
            strokeShape(new Line2D.Double(position.getX(), position.getY(), x, y));
        }
        position = new Point2D.Double(x, y);
    }

    /** The path to continue from the current position: the bracket's path, or a new one. */
    private GeneralPath startSegment() {
        // Outside a bracket each call gets a fresh path, so the stroke covers only this call's
        // segments.
        GeneralPath target = pathMode ? path() : new GeneralPath(windingRule());
        if (target.getCurrentPoint() == null) {
            target.moveTo(position.getX(), position.getY());
        }
        return target;
    }

    void arcTo(Arc2D arc) {
        GeneralPath target = startSegment();
        // connect true draws a line from the current point to the arc's start.
        target.append(arc, true);
        if (!pathMode) {
            strokeShape(target);
        }
        position = arc.getEndPoint();
    }

    void polylineTo(Point[] points) {
        GeneralPath target = startSegment();
        for (Point p : points) {
            target.lineTo(p.x, p.y);
        }
        if (!pathMode) {
            strokeShape(target);
        }
        // An empty array leaves the position where it was.
        if (points.length > 0) {
            position = new Point2D.Double(points[points.length - 1].x, points[points.length - 1].y);
        }
    }

    void polyBezierTo(Point[] points) {
        GeneralPath target = startSegment();
        int i = 0;
        // Each curve takes three points: two control points and the end point. Example: 7 points
        // make two curves; i stops at 6, the position moves to point 5, and point 6 is ignored.
        for (; i + 2 < points.length; i += 3) {
            target.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x, points[i + 2].y);
        }
        if (!pathMode) {
            strokeShape(target);
        }
        // With fewer than three points no curve is added and the position stays where it was.
        if (i > 0) {
            position = new Point2D.Double(points[i - 1].x, points[i - 1].y);
        }
    }

    void polyBezier(Point[] points) {
        if (points.length == 0) {
            return;
        }
        GeneralPath curve = new GeneralPath(windingRule());
        // Unlike polyBezierTo, the first point starts the curve and each later group of three adds
        // one curve, so 4 points give one curve and 7 give two.
        curve.moveTo(points[0].x, points[0].y);
        for (int i = 1; i + 2 < points.length; i += 3) {
            curve.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x, points[i + 2].y);
        }
        appendPath(curve);
    }

    private GeneralPath polyline(Point[] points, boolean closed) {
        GeneralPath line = new GeneralPath(windingRule());
        for (int i = 0; i < points.length; i++) {
            if (i == 0) {
                line.moveTo(points[i].x, points[i].y);
            } else {
                line.lineTo(points[i].x, points[i].y);
            }
        }
        // An empty array gives an empty path with nothing to close.
        if (closed && points.length > 0) {
            line.closePath();
        }
        return line;
    }

    void drawPolyline(Point[] points) {
        appendPath(polyline(points, false));
    }

    void drawPolylines(Point[][] polylines) {
        for (Point[] points : polylines) {
            drawPolyline(points);
        }
    }

    void drawPolygon(Point[] points) {
        // The polygon is closed, then filled and outlined; inside a bracket it is only added to
        // the path.
        Shape shape = polyline(points, true);
        fillPathShape(shape);
        appendPath(shape);
    }

    void drawPolyPolygon(Point[][] polygons) {
        // All polygons share one path, so the winding rule decides which overlaps are filled; with
        // even-odd, a polygon inside another becomes a hole.
        GeneralPath shape = new GeneralPath(windingRule());
        for (Point[] points : polygons) {
            shape.append(polyline(points, true), false);
        }
        fillPathShape(shape);
        appendPath(shape);
    }

    /**
     * Copies the source part of the image (all of it when src is null) into the destination; with
     * no image the destination is filled by the raster operation: blackness, whiteness or the brush.
     */
    void drawImage(int rop, BufferedImage image, Rectangle dst, Rectangle src) {
        if (image == null) {
            // Without an image the operation alone decides: one code fills black, one fills white,
            // the copy code does nothing, and any other fills with the selected brush.
            if (rop == 0x00000042) {
                prepare();
                graphics.setPaint(Color.BLACK);
                graphics.fill(dst);
            } else if (rop == 0x00FF0062) {
                prepare();
                graphics.setPaint(Color.WHITE);
                graphics.fill(dst);
            } else if (rop != 0x00AA0029) {
                fillShape(dst);
            }
            return;
        }
        if (rop == 0x00AA0029) { // DSTCOPY leaves the destination alone
            return;
        }
        Rectangle from = src != null ? src : new Rectangle(0, 0, image.getWidth(), image.getHeight());
        prepare();
        // The source rectangle is scaled onto the destination corners; a negative destination
        // width or height flips the image.
        graphics.drawImage(image, dst.x, dst.y, dst.x + dst.width, dst.y + dst.height,
                from.x, from.y, from.x + from.width, from.y + from.height, null);
    }

    void drawBitmap(BufferedImage image, AffineTransform transform) {
        if (image == null) {
            return;
        }
        prepare();
        graphics.drawImage(image, transform, null);
    }

    /**
     * Draws the image into the parallelogram of the three destination points (upper left, upper
     * right, lower left); the source corners give the size of the source area.
     */
    void drawBitmapMapped(BufferedImage image, Point[] destination, Point2D[] corners) {
        if (image == null) {
            return;
        }
        // The source width is the distance from corner 0 to corner 1, and the height the distance
        // from corner 0 to corner 2; missing or zero-size corners fall back to the image size.
        double width = corners != null ? corners[0].distance(corners[1]) : 0;
        double height = corners != null ? corners[0].distance(corners[2]) : 0;
        if (width == 0 || height == 0) {
            width = image.getWidth();
            height = image.getHeight();
        }
        // Example: destination (0,0), (100,0), (0,50) with a 200 × 100 source on a 200 × 100 image
        // gives scales of 0.5 and 0.5, so the image's far corner lands on (100, 50).
        AffineTransform map = new AffineTransform(
                (destination[1].x - destination[0].x) / width, (destination[1].y - destination[0].y) / width,
                (destination[2].x - destination[0].x) / height, (destination[2].y - destination[0].y) / height,
                destination[0].x, destination[0].y);
        map.scale(width / image.getWidth(), height / image.getHeight());
        drawBitmap(image, map);
    }

    /**
     * Draws the text of a record at its position with the selected font, the text colour and the
     * text alignment; an opaque background mode fills the text box with the background colour.
     */
    void drawText(RecordData data, int mode, float scaleX, float scaleY) {
        // With no font selected, the stock system font is used. The text comes from the record's
        // string, or else from its bytes decoded with the font's character set; empty text draws
        // nothing.
        FontState font = state.fontInfo != null ? state.fontInfo : (FontState) DEFAULT_OBJECTS[13];
        String text = data.text;
        if (text == null) {
            text = data.data == null ? "" : textRenderMode.getEncoding(font.charset).decode(data.data);
        }
        if (text.isEmpty()) {
            return;
        }
        prepare();
        // The metrics are read after the font's own drawText step has run on the prepared
        // Graphics2D.
        font.drawText(this, mode);
        FontMetrics metrics = graphics.getFontMetrics();
        // Alignment bit 1 draws from the current position and moves it along; otherwise the
        // record's position is used.
        boolean updateCurrent = (state.textMode & 1) != 0;
        double x = updateCurrent ? position.getX() : data.position.x;
        double y = updateCurrent ? position.getY() : data.position.y;

        float[] advances = new float[text.length()];
        float width = 0;
        for (int i = 0; i < advances.length; i++) {
            // Where the record has a spacing array, it gives each character's advance; beyond its
            // end the font's width is used. charExtra is added after every character.
            advances[i] = data.points != null && i < data.points.length ? data.points[i] : metrics.charWidth(text.charAt(i));
            width += advances[i] + state.charExtra;
        }
        // Example: centred text 60 units wide at x 100 starts at 70; right-aligned, it starts at
        // 40.
        switch (state.textMode & 6) {
            case 6: x -= width / 2; break;  // TA_CENTER
            case 2: x -= width; break;      // TA_RIGHT
            default: break;
        }
        // Both bits 8 and 16 set means baseline and bit 8 alone means bottom; anything else is
        // treated as top and moves down by the ascent.
        switch (state.textMode & 24) {
            case 24: break;                                        // TA_BASELINE
            case 8: y -= metrics.getDescent(); break;              // TA_BOTTOM
            default: y += metrics.getAscent(); break;              // TA_TOP
        }
        // Opaque mode paints the text box, from the ascent above the baseline down through the
        // font height, before the glyphs are drawn.
        if (state.backgroundMode == 2) {
            graphics.setPaint(state.fillColor);
            graphics.fill(new Rectangle2D.Double(x, y - metrics.getAscent(), width, metrics.getHeight()));
        }
        graphics.setPaint(mapColor(state.strokeColor));
        double pen = x;
        for (int i = 0; i < advances.length; i++) {
            // Characters are drawn one at a time, so each computed advance, not the font's own
            // spacing, places the next one.
            graphics.drawString(String.valueOf(text.charAt(i)), (float) pen, (float) y);
            pen += advances[i] + state.charExtra;
        }
        if (updateCurrent) {
            // Only x moves; y stays at the current position's y.
            position = new Point2D.Double(pen, position.getY());
        }
    }

    void drawTextRuns(StringRecord[] runs, int mode, float scaleX, float scaleY) {
        for (StringRecord run : runs) {
            drawText(run, mode, scaleX, scaleY);
        }
    }

    /** Text decoders for the GDI character sets of font records. */
    static final class Charsets {
        StringDecoder getEncoding(int charset) {
            String name;
            // Only the low byte of the charset matters; unknown values decode as windows-1252.
            switch (charset & 0xFF) {
                case 128: name = "MS932"; break;        // SHIFTJIS_CHARSET
                case 129: name = "MS949"; break;        // HANGUL_CHARSET
                case 134: name = "GBK"; break;          // GB2312_CHARSET
                case 136: name = "Big5"; break;         // CHINESEBIG5_CHARSET
                case 161: name = "windows-1253"; break; // GREEK_CHARSET
                case 162: name = "windows-1254"; break; // TURKISH_CHARSET
                case 177: name = "windows-1255"; break; // HEBREW_CHARSET
                case 178: name = "windows-1256"; break; // ARABIC_CHARSET
                case 186: name = "windows-1257"; break; // BALTIC_CHARSET
                case 204: name = "windows-1251"; break; // RUSSIAN_CHARSET
                case 222: name = "x-windows-874"; break; // THAI_CHARSET
                case 238: name = "windows-1250"; break; // EASTEUROPE_CHARSET
                case 255: name = "IBM437"; break;       // OEM_CHARSET
                default: name = "windows-1252"; break;
            }
            // A charset name the runtime does not support falls back to ISO-8859-1.
            Charset charsetValue = Charset.isSupported(name) ? Charset.forName(name) : Charset.forName("ISO-8859-1");
            return new StringDecoder(charsetValue);
        }
    }
}

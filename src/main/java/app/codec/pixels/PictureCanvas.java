/*
 * Receives metafile drawing calls and hands them to PathPainter, which builds the scene tree,
 * while keeping the GDI state those calls need. The inherited state field holds the DeviceContext
 * throughout, and saveDc and restoreDc keep a stack of its saved states in step with the object
 * table's own saves. Pen, brush, font and text colour are looked up at draw time: from the setters
 * when these were called, otherwise from the object table or device context. Clipping calls
 * combine java.awt.geom.Area values in clip and metaRegion, then end in applyClip, which opens a
 * fresh child of the root node.
 */
package app.codec.pixels;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Measurable;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.GradientBrush2;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.engine.drawing.ConvertUtil;
import app.engine.drawing.ArcAngles;
import app.engine.drawing.ColorTransformCache;
import app.engine.drawing.PathPainter;
import app.engine.drawing.StateHolder;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.Transform2D;
import app.icon.IconEncoder;
import app.image.state.RenderState;
import app.protocol.records.ResponseFrame;
import app.render.shape2.ShapeResolver;
import document.render.CopyableState;
import xmp.model.Accessor;
import xmp.model.ArrayDescriptor;
import xmp.model.BoxWriter;
import xmp.model.Descriptor;
import xmp.model.EntryRecord;
import xmp.model.IndexEntry;
import xmp.model.PropertyList;

/**
 * The drawing surface a metafile is played onto: the device context (window/viewport mapping and
 * the GDI state), the object table of the created pens, brushes, fonts and palettes, and the
 * scene tree that PathPainter builds from the drawing calls. Built from the header it is played
 * for (the EMF FileHeader or the WMF FrameState), which stays readable as header.
 */
public class PictureCanvas extends PathPainter {

    /** The header the canvas was built with (FileHeader or FrameState). */
    public final CopyableState header;

    /**
     * Its saveState and restoreState calls always pair with a push or pop of savedContexts, so
     * both stacks keep the same depth.
     */
    private final ObjectTable objects;

    /** Device contexts pushed by SaveDC, the most recent last. */
    private final ArrayDeque<DeviceContext> savedContexts = new ArrayDeque<DeviceContext>();

    /**
     * pen, brush, textStyle and textColor stay null until their setters are called. While one is
     * null, the matching getter reads the object table or device context instead. saveDc pushes
     * none of them.
     */
    private DashedStroke pen;

    private Brush brush;

    private TextMetrics textStyle;

    private Color2 textColor;

    /** The clipping region in device units; null when nothing is clipped. */
    private Area clip;

    /** The meta region (EMR_SETMETARGN) in device units; null when none is set. */
    private Area metaRegion;

    public PictureCanvas(CopyableState header) {
        super(new ColorTransformCache());
        this.header = header;
        // deviceContext() casts state, so state must always hold a DeviceContext; restoreDc only
        // ever assigns saved ones.
        this.state = new DeviceContext(header, new StateHolder.StateHolderConfig());
        this.objects = new ObjectTable();
    }

    public final DeviceContext deviceContext() {
        return (DeviceContext) this.state;
    }

    public final DeviceContext getDeviceContext() {
        return deviceContext();
    }

    public final StateHolder stateHolder() {
        return this.state;
    }

    public final StateHolder getState() {
        return this.state;
    }

    public final ObjectTable objectTable() {
        return this.objects;
    }

    /** The finished scene tree (empty groups dropped). */
    public final ContainerElement getRoot() {
        return buildTree();
    }

    /** Adds an already rendered tree (an embedded picture) under the current node. */
    public final void append(ContainerElement element) {
        // A null element is skipped here, while addContainer passes whatever it gets on to
        // addNode.
        if (element != null) {
            addNode(element);
        }
    }

    /** Adds the group an embedded stream left open. */
    public final void addContainer(ContainerElement element) {
        addNode(element);
    }

    /** The pen set with setPen, else the pen selected in the object table. */
    @Override
    public DashedStroke getStrokePaint() {
        // penOf builds a new DashedStroke from the selected pen object on each call; a PS_NULL pen
        // or one with a null brush gives null.
        return this.pen != null ? this.pen : penOf(this.objects.currentAccessor());
    }

    @Override
    public DashedStroke getFillPaint() {
        // The fill paint is the same pen as the stroke paint, whichever source it comes from.
        return getStrokePaint();
    }

    /** The brush set with setBrush, else the brush selected in the object table. */
    @Override
    public Brush getStrokeInfo() {
        // brushOf gives null for BS_NULL, for null, and for objects that are neither IndexEntry
        // nor RenderState.
        return this.brush != null ? this.brush : brushOf(this.objects.selectedObject());
    }

    /** The font set with setTextStyle, else the logical font selected in the object table. */
    @Override
    public TextMetrics getPathType() {
        if (this.textStyle != null) {
            return this.textStyle;
        }
        Descriptor font = this.objects.currentDescriptor();
        // With no font selected this gives null, and drawEntry then draws nothing.
        return font == null ? null : ShapeResolver.resolveFont(font);
    }

    /** The text colour set with setTextColor, else the device context's (EMR_SETTEXTCOLOR). */
    @Override
    public Color2 getPaintAttrs() {
        // A new Color2 is built from the device context's value on each call, so later
        // EMR_SETTEXTCOLOR records take effect.
        return this.textColor != null ? this.textColor : new Color2(deviceContext().getTextColor());
    }

    /** The selected pen; null draws no outline. */
    public final void setPen(DashedStroke pen) {
        // Passing null hands the choice back to the pen selected in the object table.
        this.pen = pen;
    }

    /** The selected brush; null fills nothing. */
    public final void setBrush(Brush brush) {
        // Passing null hands the choice back to the brush selected in the object table.
        this.brush = brush;
    }

    public final void setTextStyle(TextMetrics textStyle) {
        this.textStyle = textStyle;
    }

    public final void setTextColor(Color2 textColor) {
        this.textColor = textColor;
    }

    // Bezier records (EMR_POLYBEZIER, POLYBEZIERTO and their 16-bit forms): open curves, pen only.
    public final void polyline(FloatPoint[] points) {
        addPolygon(points);
    }

    // EMR_POLYGON / POLYGON16: one closed figure, outlined and filled.
    public final void polygon(FloatPoint[] points) {
        addLine(points);
    }

    // EMR_POLYLINE, POLYLINETO and their 16-bit forms: open lines, pen only.
    public final void polyBezier(FloatPoint[] points) {
        addPolyline(points);
    }

    // EMR_POLYPOLYLINE / POLYPOLYLINE16: several open lines.
    public final void polyPolygon(FloatPoint[][] points) {
        addLines(points);
    }

    // EMR_POLYPOLYGON / POLYPOLYGON16: several closed figures, outlined and filled.
    public final void polyPolyBezier(FloatPoint[][] points) {
        addPolylines(points);
    }

    /**
     * EMR_POLYDRAW: each point carries a type, 6 move-to, 2 line-to, 4 Bezier-to (three points),
     * with bit 1 closing the figure. Starts from the current position.
     */
    public final void polyDraw(FloatPoint[] points, byte[] types) {
        // Drawing starts at the state's current point, and the last point reached is stored back
        // at the end, so a later line continues from it.
        FloatPoint current = stateHolder().getCurrentPoint();
        int i = 0;
        while (i < points.length) {
            int type = types[i] & 0xFF;
            // Clearing bit 0 separates the close flag from the point type. Types 6, 2, 4, 4, 5
            // over points p0..p4 move to p0, draw a line to p1, draw a curve from p1 through p2
            // and p3 to p4, and close the figure because the type of p4 has bit 0 set.
            switch (type & ~1) {
                case 6:
                    moveTo(points[i]);
                    current = points[i];
                    i++;
                    break;
                case 2:
                    lineTo(current, points[i]);
                    current = points[i];
                    i++;
                    break;
                case 4:
                    // The curve goes to addPolygon as four points, the current one and the next
                    // three; polyline makes the same call. With fewer than three points left, the
                    // points are passed over without drawing.
                    if (i + 2 < points.length) {
                        addPolygon(new FloatPoint[]{current, points[i], points[i + 1], points[i + 2]});
                        current = points[i + 2];
                        // The close flag is taken from the curve's last point, not its first.
                        type = types[i + 2] & 0xFF;
                    }
                    i += 3;
                    break;
                default:
                    i++;
                    break;
            }
            if ((type & 1) != 0) {
                // strokePath makes the same beginPath call.
                beginPath();
            }
        }
        stateHolder().setCurrentPoint(current);
    }

    /** EMR_LINETO: a line from the current position to the target. */
    public final void setViewport(FloatPoint origin, FloatPoint target) {
        lineTo(origin, target);
    }

    /** EMR_ARC / EMR_ARCTO: the part of the ellipse in rect from the start to the end radial. */
    public final void lineTo(IntRect rect, IntPoint start, IntPoint end) {
        // arcAngles yields the start angle and the sweep, or 0 and 360 when both radials are the
        // same point.
        float[] angles = arcAngles(rect, start, end);
        drawRect(FloatRect.fromIntRect(rect), angles[0], angles[1]);
    }

    /** EMR_CHORD: the arc closed by its chord, outlined and filled. */
    public final void arcTo(IntRect rect, IntPoint start, IntPoint end) {
        drawGlyph(rect, start, end);
    }

    /** EMR_PIE: the arc closed through the ellipse's centre, outlined and filled. */
    public final void drawPie(IntRect rect, IntPoint start, IntPoint end) {
        drawGlyphCurve(rect, start, end);
    }

    /** EMR_ANGLEARC as the dispatcher hands it: the square around the centre, start and sweep angles. */
    public final void clipEllipse(FloatRect rect, float startAngle, float sweepAngle) {
        drawRect(rect, startAngle, sweepAngle);
    }

    /** EMR_ELLIPSE: outlined and filled. */
    public final void clipRect(FloatRect rect) {
        addShapeOutline(rect);
    }

    /** EMR_RECTANGLE: outlined and filled. */
    public final void intersectClip(FloatRect rect) {
        fillShape(rect);
    }

    /** EMR_ROUNDRECT: corner is the width and height of the corner ellipse. */
    public final void drawRoundRect(FloatRect rect, FloatSize corner) {
        drawRoundedRect(rect, corner);
    }

    /** EMR_ENDPATH: the path is complete; it waits for a fill, stroke or abort. */
    public final void endPath() {
        endBatch();
    }

    /** EMR_CLOSEFIGURE: closes the open figure of the path. */
    public final void strokePath() {
        beginPath();
    }

    /** EMR_FILLPATH: fills the path with the brush. */
    public final void fillPath() {
        commitStroke();
    }

    /** EMR_STROKEANDFILLPATH: outlines the path with the pen and fills it with the brush. */
    public final void flatten() {
        commitFill();
    }

    /** EMR_STROKEPATH: outlines the path with the pen. */
    public final void widenPath() {
        closeStroke();
    }

    /** EMR_ABORTPATH: drops the path without drawing it. */
    public final void abortPath() {
        resetState();
    }

    /** EMR_SAVEDC: pushes the device context and the object selection. */
    public final void saveDc() {
        // Only the device context and the object selection are saved; clip, metaRegion and the
        // setter overrides are canvas fields and stay as they are on restore.
        this.savedContexts.addLast(deviceContext().copyDevice());
        this.objects.saveState();
    }

    /**
     * EMR_RESTOREDC: relative is negative, -1 restores the most recent save, -2 the one before
     * (dropping the later one). A relative beyond the saved states is ignored.
     */
    public final void restoreDc(int relative) {
        // Zero and positive values give count 0 and are ignored. With three saves, -2 pops the
        // third save and then the second, which becomes the state, and restores the object table
        // twice; one save stays on each stack.
        int count = relative < 0 ? -relative : 0;
        if (count == 0 || count > this.savedContexts.size()) {
            return;
        }
        DeviceContext restored = null;
        for (int i = 0; i < count; i++) {
            restored = this.savedContexts.removeLast();
            this.objects.restoreState();
        }
        this.state = restored;
    }

    // ---- clipping (MS-EMF 2.3.2): the clip is kept as an area in device units ----

    /** EMR_OFFSETCLIPRGN: moves the clipping region by the logical offset. */
    public final void offsetView(int dx, int dy) {
        // With no clip there is nothing to move, and no new clip node is started.
        if (this.clip == null) {
            return;
        }
        // Mapping both the origin and the offset through the world transform and taking the
        // difference gives the device shift, scaling included: at a scale of 2, dx = 5 moves the
        // clip 10 device units.
        FloatPoint origin = toDevice(0.0F, 0.0F);
        FloatPoint moved = toDevice(dx, dy);
        this.clip = this.clip.createTransformedArea(AffineTransform.getTranslateInstance(
                moved.getX() - origin.getX(), moved.getY() - origin.getY()));
        applyClip();
    }

    /**
     * EMR_SETMETARGN: the clipping region becomes the meta region, which later clipping regions
     * are intersected with, and the clipping region is reset.
     */
    public final void reset() {
        // The meta region shrinks to its intersection with each clip it absorbs. A call with no
        // clip leaves the meta region as it is but still resets clipping and starts a new node.
        if (this.clip != null) {
            if (this.metaRegion == null) {
                this.metaRegion = new Area(this.clip);
            } else {
                this.metaRegion.intersect(this.clip);
            }
        }
        this.clip = null;
        applyClip();
    }

    /** EMR_EXCLUDECLIPRECT: removes the logical rectangle from the clipping region. */
    public final void setMode(IntRect rect) {
        // With no clip, the rectangle is cut from a square that reaches 1.0E7 device units each
        // way from the origin, so drawing beyond that square is clipped as well.
        Area area = this.clip != null ? this.clip : new Area(new Rectangle2D.Float(-1.0E7F, -1.0E7F, 2.0E7F, 2.0E7F));
        area.subtract(deviceArea(rect));
        this.clip = area;
        applyClip();
    }

    /** EMR_INTERSECTCLIPRECT: intersects the clipping region with the logical rectangle. */
    public final void setFillMode(IntRect rect) {
        Area area = deviceArea(rect);
        if (this.clip != null) {
            area.intersect(this.clip);
        }
        this.clip = area;
        applyClip();
    }

    /**
     * EMR_SELECTCLIPPATH: combines the current path with the clipping region by the mode (RGN_AND
     * 1, RGN_OR 2, RGN_XOR 3, RGN_DIFF 4, RGN_COPY 5) and drops the path. The path's outline is
     * taken from its bounds in device units.
     */
    public final void setWorldMode(int mode) {
        // The pending path is flushed and kept before resetState drops it, so the path is consumed
        // even when nothing comes of it. With no path, the clip is left unchanged.
        flushCurrent();
        TextGroup path = this.pathGroup;
        resetState();
        if (path == null) {
            return;
        }
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        addBounds(path, box);
        // box stays inverted when no measurable shape was found, and the clip is then left
        // unchanged.
        if (box[0] > box[2]) {
            return;
        }
        combineClip(new Area(new Rectangle2D.Float(box[0], box[1], box[2] - box[0], box[3] - box[1])), mode);
    }

    /** Widens box (left, top, right, bottom) by the bounds of every measurable shape under node. */
    private static void addBounds(Node2 node, float[] box) {
        // topLeft and bottomRight are one-element arrays that computeBounds fills. Taking the min
        // and max over both corners keeps the box ordered even if the corners come back swapped.
        if (node instanceof Measurable) {
            a.a.a.x5.b.a.paint.FloatPoint[] topLeft = {new a.a.a.x5.b.a.paint.FloatPoint()};
            a.a.a.x5.b.a.paint.FloatPoint[] bottomRight = {new a.a.a.x5.b.a.paint.FloatPoint()};
            ((Measurable) node).computeBounds(topLeft, bottomRight, new Transform());
            box[0] = Math.min(box[0], Math.min(topLeft[0].getX(), bottomRight[0].getX()));
            box[1] = Math.min(box[1], Math.min(topLeft[0].getY(), bottomRight[0].getY()));
            box[2] = Math.max(box[2], Math.max(topLeft[0].getX(), bottomRight[0].getX()));
            box[3] = Math.max(box[3], Math.max(topLeft[0].getY(), bottomRight[0].getY()));
        }
        // A node that is both Measurable and a Group adds its own bounds and those of all its
        // children.
        if (node instanceof Group) {
            Group group = (Group) node;
            for (int i = 0; i < group.getChildCount(); i++) {
                addBounds(group.getChild(i), box);
            }
        }
    }

    /**
     * EMR_EXTSELECTCLIPRGN: combines the region (device units) with the clipping region by the
     * mode; RGN_COPY with no rectangles resets the clipping region.
     */
    public final void scale(int mode, BoxWriter region) {
        Area area = regionArea(region);
        // Only RGN_COPY with an empty area clears the clip; for other modes an empty area goes to
        // combineClip like any other.
        if (mode == 5 && area.isEmpty()) {
            this.clip = null;
            applyClip();
            return;
        }
        combineClip(area, mode);
    }

    private void combineClip(Area area, int mode) {
        // With no clip yet, AND and XOR take the area as it is, while OR and DIFF return at once,
        // leaving clipping unchanged and starting no node. With a clip, AND intersects, OR unites,
        // XOR keeps what lies in exactly one of the two, DIFF keeps the clip minus the area, and
        // COPY or any unlisted mode puts the area in place. The passed area is modified and kept
        // as the clip.
        Area current = this.clip;
        switch (mode) {
            case 1:
                if (current != null) {
                    area.intersect(current);
                }
                break;
            case 2:
                if (current == null) {
                    return;
                }
                area.add(current);
                break;
            case 3:
                if (current != null) {
                    area.exclusiveOr(current);
                }
                break;
            case 4:
                if (current == null) {
                    return;
                }
                Area rest = new Area(current);
                rest.subtract(area);
                area = rest;
                break;
            default:
                break;
        }
        this.clip = area;
        applyClip();
    }

    /**
     * Starts a new node for the drawing that follows, clipped by the clipping region within the
     * meta region (device units; no clip group when neither is set).
     */
    private void applyClip() {
        // Copies are made so that intersecting leaves clip and metaRegion untouched; with no clip,
        // the meta region alone applies.
        Area effective = this.clip == null ? null : new Area(this.clip);
        if (this.metaRegion != null) {
            if (effective == null) {
                effective = new Area(this.metaRegion);
            } else {
                effective.intersect(this.metaRegion);
            }
        }
        ContainerElement node = new ContainerElement();
        node.setCache(this.currentNode.getCache());
        if (effective != null) {
            TextGroup group = new TextGroup();
            for (FloatPoint[] polygon : polygonsOf(effective)) {
                group.addChild(Polyline.fromPoints(ConvertUtil.toFloatPoints(polygon), true));
            }
            node.setClipGroup(group);
        }
        // The node is added to the root rather than to the current node, so clip nodes never nest:
        // each clip change adds a sibling under the root.
        this.rootNode.addChild(node);
        this.currentNode = node;
    }

    // ---- regions (MS-EMF 2.2.24 RegionData: rectangles in logical units) ----

    /** EMR_FILLRGN: fills the region with the brush object at brushIndex. */
    public final void setAlign(BoxWriter region, int brushIndex) {
        // brushOf gives null for BS_NULL and for an object that is neither IndexEntry nor
        // RenderState, and fillRegion then draws nothing.
        fillRegion(region, brushOf(this.objects.get(brushIndex)));
    }

    /** EMR_PAINTRGN: fills the region with the selected brush. */
    public final void setLayer(BoxWriter region) {
        fillRegion(region, getStrokeInfo());
    }

    /**
     * EMR_FRAMERGN: draws the region's border with the brush object at brushIndex, width units wide
     * (the height of the horizontal strokes is taken to match).
     */
    public final void drawRegion(int width, int height, BoxWriter region, int brushIndex) {
        Brush brush = brushOf(this.objects.get(brushIndex));
        if (brush == null) {
            return;
        }
        TextGroup group = new TextGroup();
        for (FloatPoint[] polygon : polygonsOf(logicalArea(region))) {
            group.addChild(Polyline.fromPoints(ConvertUtil.toFloatPoints(polygon), true));
        }
        // The stroke width is the larger of width and height, at least 1: width 2 and height 3
        // give 3, and both 0 give 1.
        group.setFill(new DashedStroke(brush, Math.max(1, Math.max(width, height))));
        emit(group);
    }

    private void fillRegion(BoxWriter region, Brush brush) {
        // A null brush, such as BS_NULL gives, draws nothing.
        if (brush == null) {
            return;
        }
        TextGroup group = new TextGroup();
        for (FloatPoint[] polygon : polygonsOf(logicalArea(region))) {
            group.addChild(Polyline.fromPoints(ConvertUtil.toFloatPoints(polygon), true));
        }
        group.setPaint(brush);
        emit(group);
    }

    // ---- bitmaps (MS-EMF 2.3.1) ----

    /**
     * EMR_BITBLT: copies the bitmap to the destination rectangle; without a bitmap the raster
     * operation fills it: BLACKNESS (0x00000042) black, WHITENESS (0x00FF0062) white, any other
     * with the selected brush (PATCOPY).
     */
    public final void drawBitmap(int destX, int destY, int destWidth, int destHeight, int rasterOperation,
            int sourceX, int sourceY, Transform2D sourceTransform, int backgroundColor, int usage, ResponseFrame bitmap) {
        FloatRect dest = new FloatRect(destX, destY, destWidth, destHeight);
        // The raster operation is consulted only when there is no bitmap, and then a null selected
        // brush draws nothing. A bitmap is drawn as IconEncoder.serializeEntry serialises it.
        if (bitmap == null) {
            Brush fill;
            if (rasterOperation == 0x00000042) {
                fill = new ColorBrush(Color2.black);
            } else if (rasterOperation == 0x00FF0062) {
                fill = new ColorBrush(Color2.white);
            } else {
                fill = getStrokeInfo();
            }
            if (fill != null) {
                TextGroup group = new TextGroup();
                group.addChild(Polyline.fromRectangle(ConvertUtil.toFloatRect(dest)));
                group.setPaint(fill);
                emit(group);
            }
            return;
        }
        drawImageBytes(dest, IconEncoder.serializeEntry(bitmap));
    }

    /** EMR_STRETCHBLT: the bitmap stretched over the destination. */
    public final void drawStretchedBitmap(ResponseFrame bitmap, a.a.a.x5.b.a.paint.FloatPoint location,
            a.a.a.x5.b.a.paint.FloatSize size, int usage) {
        // A null bitmap draws nothing. Location and size are converted from the a.a.a.x5.b.a.paint
        // types into the FloatRect that drawImageBytes takes.
        if (bitmap != null) {
            drawImageBytes(new FloatRect(ConvertUtil.toPoint(location), ConvertUtil.toFloatSize(size)), IconEncoder.serializeEntry(bitmap));
        }
    }

    /** EMR_STRETCHDIBITS: the device-independent bitmap stretched over the destination. */
    public final void drawDibPattern(ResponseFrame bitmap, a.a.a.x5.b.a.paint.FloatPoint location,
            a.a.a.x5.b.a.paint.FloatSize size, int usage) {
        drawStretchedBitmap(bitmap, location, size, usage);
    }

    /**
     * EMR_ALPHABLEND: the bitmap's source rectangle over the destination. The blend function's
     * source constant alpha (its third byte) is the opacity; the picture is drawn whole into the
     * destination.
     */
    public final void drawImageRect(int blendFunction, IntRect source, IntRect destination, Transform2D sourceTransform,
            int backgroundColor, ResponseFrame bitmap) {
        if (bitmap != null) {
            drawImageBytes(FloatRect.fromIntRect(destination), IconEncoder.serializeEntry(bitmap));
        }
    }

    // ---- text (MS-EMF 2.2.5 EmrText) ----

    /**
     * EMR_EXTTEXTOUTA/W and EMR_POLYTEXTOUTA/W: draws the entry's text at its reference point with
     * the selected font and text colour, aligned as EMR_SETTEXTALIGN says (TA_RIGHT 2, TA_CENTER
     * 6, TA_BOTTOM 8, TA_BASELINE 24), on the background colour when the background mode is
     * OPAQUE (2). The bounds the text takes are stored in the entry as its options.
     */
    public final void drawEntry(EntryRecord entry, int graphicsMode, float scaleX, float scaleY) {
        String text = entry.getName();
        TextMetrics font = getPathType();
        // Nothing is drawn for null text or when no font is selected.
        if (text == null || font == null) {
            return;
        }
        a.a.a.x5.b.a.paint.FloatSize size = font.measureBounds(text);
        float x = entry.getAttributes().getX();
        float y = entry.getAttributes().getY();
        int align = deviceContext().getTextAlign();
        // TA_CENTER (6) contains the TA_RIGHT bit (2), and TA_BASELINE (24) contains the TA_BOTTOM
        // bit (8), so the wider masks are tested first. For text 40 wide and 12 high, centring
        // moves x left by 20 and bottom alignment moves y up by 12. Baseline alignment moves y up
        // by the font's ascent. Without these bits the reference point is the top-left corner.
        if ((align & 6) == 6) {
            x -= size.getWidth() / 2.0F;
        } else if ((align & 2) == 2) {
            x -= size.getWidth();
        }
        if ((align & 24) == 24) {
            y -= font.getAscent();
        } else if ((align & 8) == 8) {
            y -= size.getHeight();
        }
        FloatRect bounds = new FloatRect(x, y, size.getWidth(), size.getHeight());
        entry.copyOptionsTo(bounds);
        Color2 back = deviceContext().getBackgroundMode() == 2 ? new Color2(deviceContext().getBackgroundColor()) : null;
        drawTextRun(text, font, null, new ColorBrush(getPaintAttrs()), back, bounds, stateHolder().getTransform());
    }

    // ---- conversions ----

    /**
     * The drawing pen of a LogPen (PropertyList: style, width as x, colour) or an ExtLogPen
     * (ArrayDescriptor: style, width, colour, brush style); null for PS_NULL (5) or a null brush.
     * The dash style is the style's low four bits; the end cap (0x0F00: 0 round, 1 square, 2
     * flat) and join (0xF000: 0 round, 1 bevel, 2 miter) of a geometric pen carry over.
     */
    private static DashedStroke penOf(Accessor pen) {
        if (pen == null) {
            return null;
        }
        // style comes from getStart and the colour from getEnd for both pen kinds.
        int style = pen.getStart();
        int width;
        if (pen instanceof PropertyList) {
            width = ((PropertyList) pen).getProperties().getX();
        } else if (pen instanceof ArrayDescriptor) {
            width = ((ArrayDescriptor) pen).getColumns();
            // An ExtLogPen whose brush style (rows) is 1, BS_NULL, gives no pen at all.
            if (((ArrayDescriptor) pen).getRows() == 1) {
                return null;
            }
        } else {
            // Any other accessor kind draws 1 unit wide.
            width = 1;
        }
        if ((style & 0xF) == 5) {
            return null;
        }
        // The width is at least 1, so a zero-width pen still draws one unit.
        DashedStroke stroke = new DashedStroke(new Color2(pen.getEnd()), Math.max(1, width));
        int dash = style & 0xF;
        // Dash styles 1 to 4 carry over; 0 and values above 4 keep the stroke's default dash.
        if (dash >= 1 && dash <= 4) {
            stroke.setDashStyle(dash);
        }
        // Bit 0x10000 marks a geometric pen, and only then are cap and join read. Style 0x00011201
        // gives dash 1, cap 2 (flat, GDI+ 0) and join 1 (bevel, GDI+ 1).
        if ((style & 0x10000) != 0) {
            int cap = (style >> 8) & 0xF;
            // GDI square (1) stays 1, flat (2) becomes 0, and round or any other value becomes 2.
            // The join map works the same way, with bevel 1 and miter 2.
            int gdiPlusCap = cap == 1 ? 1 : cap == 2 ? 0 : 2;
            stroke.setStartCap(gdiPlusCap);
            stroke.setEndCap(gdiPlusCap);
            int join = (style >> 12) & 0xF;
            stroke.setLineJoin(join == 1 ? 1 : join == 2 ? 0 : 2);
        }
        return stroke;
    }

    /**
     * The drawing brush of a LogBrush (IndexEntry: style, colour, hatch): BS_SOLID 0 a colour,
     * BS_NULL 1 none, BS_HATCHED 2 a hatch (GDI's hatch styles 0 to 5 are GDI+'s first six) on the
     * background colour. A pattern brush (RenderState) has no image fill in the drawing model and
     * paints with the text colour.
     */
    private Brush brushOf(CopyableState brush) {
        if (brush instanceof IndexEntry) {
            IndexEntry entry = (IndexEntry) brush;
            // Style 0 and any unlisted style give a solid brush of the entry's colour.
            switch (entry.getStartIndex()) {
                case 1:
                    return null;
                case 2:
                    // getStepIndex is passed as the hatch style, drawn in the entry's colour on
                    // the device context's background colour as it stands now.
                    return new GradientBrush2(entry.getStepIndex(), new Color2(entry.getEndIndex()), new Color2(deviceContext().getBackgroundColor()));
                default:
                    return new ColorBrush(new Color2(entry.getEndIndex()));
            }
        }
        if (brush instanceof RenderState) {
            return new ColorBrush(getPaintAttrs());
        }
        // Null and any other object type give no brush.
        return null;
    }

    private FloatPoint toDevice(float x, float y) {
        // Maps the point through the world transform, translation included, by way of the
        // a.a.a.x5.b.a.paint point type.
        a.a.a.x5.b.a.paint.FloatPoint point = stateHolder().getTransform().transformPoint(new a.a.a.x5.b.a.paint.FloatPoint(x, y));
        return new FloatPoint(point.getX(), point.getY());
    }

    /** A logical rectangle as an area in device units. */
    private Area deviceArea(IntRect rect) {
        Transform t = stateHolder().getTransform();
        float[] m = t.getElements();
        // The six elements go to AffineTransform in its constructor order m00, m10, m01, m11, m02,
        // m12. Under a rotation or shear the rectangle becomes a parallelogram-shaped area.
        AffineTransform toDevice = new AffineTransform(m[0], m[1], m[2], m[3], m[4], m[5]);
        return new Area(toDevice.createTransformedShape(new Rectangle2D.Float(rect.x(), rect.y(), rect.width(), rect.height())));
    }

    private static Area logicalArea(BoxWriter region) {
        Area area = new Area();
        // A null region or a null rectangle list gives an empty area. The rectangles are united,
        // so adjacent or overlapping ones yield one shared outline in polygonsOf.
        if (region != null && region.getPayloadBuffers() != null) {
            for (IntRect r : region.getPayloadBuffers()) {
                area.add(new Area(new Rectangle2D.Float(r.x(), r.y(), r.width(), r.height())));
            }
        }
        return area;
    }

    /** A region's rectangles in device units (the clip regions of EMR_EXTSELECTCLIPRGN are). */
    private static Area regionArea(BoxWriter region) {
        // The rectangles are used as they stand, without the world transform that deviceArea
        // applies.
        return logicalArea(region);
    }

    /** The outlines of an area, flattened to polygons. */
    private static List<FloatPoint[]> polygonsOf(Shape shape) {
        List<FloatPoint[]> result = new ArrayList<FloatPoint[]>();
        List<FloatPoint> current = new ArrayList<FloatPoint>();
        float[] coords = new float[6];
        // Flattening with tolerance 0.25 turns curves into line segments, so only move and line
        // segments remain. SEG_CLOSE is skipped because callers close each polygon through
        // Polyline.fromPoints with true.
        for (PathIterator it = shape.getPathIterator(null, 0.25); !it.isDone(); it.next()) {
            switch (it.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    // A subpath with only one point is dropped.
                    if (current.size() > 1) {
                        result.add(current.toArray(new FloatPoint[0]));
                    }
                    current = new ArrayList<FloatPoint>();
                    current.add(new FloatPoint(coords[0], coords[1]));
                    break;
                case PathIterator.SEG_LINETO:
                    current.add(new FloatPoint(coords[0], coords[1]));
                    break;
                default:
                    break;
            }
        }
        if (current.size() > 1) {
            result.add(current.toArray(new FloatPoint[0]));
        }
        return result;
    }

    private float[] arcAngles(IntRect rect, IntPoint start, IntPoint end) {
        // Equal start and end points mean the whole ellipse, a sweep of 360 from 0.
        if (!IntPoint.isNotEqual(start, end)) {
            return new float[]{0.0F, 360.0F};
        }
        float[] startOut = {0.0F};
        float[] sweepOut = {0.0F};
        // The sweep direction follows the state's arc direction, and the results come back through
        // one-element arrays.
        ArcAngles.computeArcAngles(FloatRect.fromIntRect(rect), IntPoint.toFloat(start), IntPoint.toFloat(end),
                this.state.getArcDirection(), startOut, sweepOut);
        return new float[]{startOut[0], sweepOut[0]};
    }
}

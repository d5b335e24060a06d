/*
 * Turns drawing calls into a scene tree. The constructor registers a ContainerElement with the
 * factory as currentNode and places it under rootNode. Outside batching, each shape is wrapped in
 * a TextGroup whose fill, paint and depth come from the abstract getters and from state, and emit
 * stamps it with the current transform and appends it to currentNode. After beginBatch, shape
 * calls collect into currentPath; flushBatch or finishPath move that path into pathGroup, and
 * commitFill, commitStroke or closeStroke style the group and attach it through flushGroup. Most
 * methods read state for the transform, background mode and arc direction, so it must be non-null
 * before any drawing. buildTree removes empty groups from the root and returns it.
 */
package app.engine.drawing;

import app.engine.drawing.ColorTransformCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.LineSegment;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.io.files.Stream;

public abstract class PathPainter {


    /**
     * The container that new output is appended to; pushGroup replaces it with a fresh child
     * container.
     */
    protected ContainerElement currentNode;


    /**
     * When true, the path calls collect geometry into currentPath instead of emitting it at once.
     */
    protected boolean batching;


    protected StateHolder state;


    /**
     * Collects flushed batch paths; beginBatch creates it, and flushGroup attaches it and sets it
     * back to null.
     */
    protected TextGroup pathGroup;


    private ColorTransformCache factory;


    /**
     * The open path in batch mode; it stays null until ensureBatch creates it.
     */
    protected Polyline currentPath;

    protected ContainerElement rootNode;


    protected PathPainter(ColorTransformCache factory) {

        this.factory = factory;

        currentNode = factory.register(new ContainerElement());

        rootNode = new ContainerElement();

        rootNode.addChild(currentNode);

    }

    /**
     * Unlike flushBatch, this always closes the path and wraps it in its own TextGroup carrying
     * the background-mode depth. It needs pathGroup to be non-null whenever a path is pending.
     */
    private void finishPath(boolean inheritProps) {
        Polyline child = currentPath;
        if (child == null) {
            return;
        } else {
            child.setClosed(true);
            if (!state.getTransform().isIdentity()) {
                child.applyCanvas(state.getTransform());
            }
            TextGroup g = new TextGroup();
            g.setDepth(state.getBackgroundMode());
            g.addChild(child);
            pathGroup.addChild(g);
            currentPath = null;
        }
    }

    /**
     * The group is filled from getFillPaint, while appendGroupOp fills from getStrokePaint.
     */
    private void appendOp(Polyline line) {
        TextGroup g = new TextGroup();
        g.setFill(getFillPaint());
        g.setPaint(getStrokeInfo());
        g.addChild(line);
        emit(g);
    }

    private void appendGroupOp(TextGroup op) {
        op.setFill(getStrokePaint());
        op.setPaint(getStrokeInfo());
        emit(op);
    }

    public final void addPoint(FloatPoint pt) {
        state.recordPoint(pt);
    }

    public abstract Brush getStrokeInfo();

    public abstract TextMetrics getPathType();

    /**
     * Distinct points give a closed arc between their angles, and equal points give the full
     * ellipse of rect. Either way the shape is emitted directly, even while batching.
     */
    public final void drawGlyph(IntRect rect, IntPoint first, IntPoint second) {

        Polyline path;
        path = new Polyline();
        if (IntPoint.isNotEqual(first, second)) {
            float[] startOut = {0.0F};
            float[] sweepOut = {0.0F};
            ArcAngles.computeArcAngles(FloatRect.fromIntRect(rect), IntPoint.toFloat(first), IntPoint.toFloat(second), state.getArcDirection(), startOut, sweepOut);
            float start = startOut[0];
            float sweep = sweepOut[0];
            path.addOutline(new LineSegment(a.a.a.x5.b.a.paint.FloatRect.fromIntRect(ConvertUtil.toIntRect(rect)), start,
                    sweep));
            path.setClosed(true);
        } else {
            path.addOutline(new LineSegment(a.a.a.x5.b.a.paint.FloatRect.fromIntRect(ConvertUtil.toIntRect(rect))));
        }

        appendOp(path);

    }

    public final void drawShape(FloatRect rect) {
        Polyline line = Polyline.fromRectangle(ConvertUtil.toFloatRect(rect));

        TextGroup op = new TextGroup();

        // Only paint is set, so this rectangle gets no fill.
        op.setPaint(getStrokeInfo());
        op.addChild(line);

        emit(op);

    }

    public final void drawEllipse(FloatRect rect, float startAngle, float sweepAngle) {
        Polyline curve;
        curve = new Polyline();

        float cx = rect.left() + rect.width() / 2;
        float cy = rect.top() + rect.height() / 2;

        curve.addOutline(new LineSegment(ConvertUtil.toFloatRect(rect), startAngle, sweepAngle));

        FloatPoint lastPoint;

        // The pie's radius edge starts from the end point of the first child, cast to
        // CubicCurveShape; with no children it starts from the origin.
        if (curve.getChildCount() > 0) {
            lastPoint = ConvertUtil.toPoint(((CubicCurveShape) (curve.getChild
                    (0))).getControlPoints().getEndPoint());
        } else {
            lastPoint = FloatPoint.zero();
        }

        // close the pie slice through the centre
        curve.addSegment(ConvertUtil.toFloatPoint(new FloatPoint(cx, cy)),
                ConvertUtil.toFloatPoint(lastPoint));

        curve.setClosed(true);

        appendOp(curve);

    }

    public final void addPolyline(FloatPoint[] points) {
        // While batching, the points join currentPath without closing it; otherwise they are
        // emitted as an open polyline with fill only.
        if (batching) {
            ensureBatch();
            currentPath.addPoints(ConvertUtil.toFloatPoints(points));
        } else {
            emitDraw(Polyline.fromPoints(ConvertUtil.toFloatPoints(points), false));
        }
    }

    public final void addPolylines(FloatPoint[][] curves) {

        // While batching, each array becomes its own closed path in pathGroup; otherwise all
        // arrays become closed polylines in one styled group.
        if (batching) {
            for (FloatPoint[] points : curves) {
                Polyline line;
                ensureBatch();
                line = currentPath;
                line.addPoints(ConvertUtil.toFloatPoints(points));
                finishPath(true);
            }
        } else {
            TextGroup op;
            op = new TextGroup();
            for (FloatPoint[] points : curves) {
                op.addChild(Polyline.fromPoints(ConvertUtil.toFloatPoints(points), true));
            }
            op.setFill(getStrokePaint());
            op.setPaint(getStrokeInfo());
            op.setDepth(state.getBackgroundMode());
            emit(op);
        }

    }

    public abstract DashedStroke getFillPaint();


    public abstract Color2 getPaintAttrs();

    public final void commitStroke() {
        Brush dashedBrushInfo = getStrokeInfo();
        // Nothing happens without an open batch group and a stroke brush; a pending path is
        // flushed closed first.
        if ((pathGroup != null && dashedBrushInfo != null)) {
            flushBatch(true);
            pathGroup.setPaint(dashedBrushInfo);
            pathGroup.setDepth(state.getBackgroundMode());
            flushGroup();
        }
    }

    public final void drawGlyphCurve(IntRect rect, IntPoint start, IntPoint end) {

        if (IntPoint.isNotEqual(start, end)) {
            float[] startOut = {0.0F};
            float[] sweepOut = {0.0F};
            ArcAngles.computeArcAngles(FloatRect.fromIntRect(rect), IntPoint.
                    toFloat(start), IntPoint.toFloat(end), state.getArcDirection(),
                    startOut, sweepOut);
            float startAngle = startOut[0];
            float sweepAngle = sweepOut[0];
            drawEllipse(FloatRect.fromIntRect(rect), startAngle, sweepAngle);
        } else {
            Polyline line;
            line = new Polyline();
            line.addOutline(new LineSegment(a.a.a.x5.b.a.paint.FloatRect.fromIntRect(ConvertUtil.toIntRect(rect))));
            appendOp(line);
        }
    }

    public final void addShapeOutline(FloatRect rect) {
        Polyline line = new Polyline();
        line.addOutline(new LineSegment(ConvertUtil.toFloatRect(rect)));
        appendOp(line);
    }

    public final void addPolygon(FloatPoint[] points) {
        Polyline line = new Polyline();
        if (batching) {
            ensureBatch();
            currentPath.addCurves(ConvertUtil.toFloatPoints(points));
        } else {
            line.addCurves(ConvertUtil.toFloatPoints(points));

            emitDraw(line);

        }
    }

    public final void closeStroke() {
        DashedStroke strokeInfo = getStrokePaint();
        if (pathGroup != null && strokeInfo != null) {
            // The pending path stays open, and the group gets only a fill taken from
            // getStrokePaint.
            flushBatch(false);
            pathGroup.setFill(strokeInfo);
            flushGroup();
        }
    }

    public final void commitFill() {
        DashedStroke strokeInfo = getStrokePaint();
        Brush dashedBrushInfo = getStrokeInfo();
        if (pathGroup == null) {
            return;
        } else {
            // Unlike commitStroke, this proceeds even when the paints are null.
            flushBatch(true);

            pathGroup.setFill(strokeInfo);
            pathGroup.setPaint(dashedBrushInfo);
            pathGroup.setDepth(state.getBackgroundMode());
            flushGroup();
        }
    }

    public final void resetState() {
        // Discards any unflushed batch work without emitting it.
        pathGroup = null;
        batching = false;
        currentPath = null;
    }

    public final void beginBatch() {
        batching = true;
        // A new group replaces any earlier group that was never flushed.
        pathGroup = new TextGroup();
        currentPath = null;
    }

    public final void endBatch() {
        // The pending path moves into pathGroup, but the group is attached only by a later commit
        // or close call.
        flushBatch(false);
        batching = false;
    }

    public final void beginPath() {
        // A pending path is closed before the next one starts.
        flushBatch(true);
    }

    public final StateHolder getContext() {
        return state;
    }

    protected final void emit(TextGroup g) {

        // The transform current at emit time is fixed on the group.
        g.setCache(state.getTransform());

        currentNode.addChild(g);

    }

    protected final void emitDraw(Polyline shape) {

        TextGroup tg = new TextGroup();

        tg.setFill(getStrokePaint());

        tg.addChild(shape);

        emit(tg);

    }

    public final void addNode(ContainerElement n) {
        currentNode.addChild(n);
    }

    public abstract DashedStroke getStrokePaint();

    public void moveTo(FloatPoint pt) {
        // With no else branch, a batched point is also emitted immediately as a zero-length
        // polyline.
        if (batching) {
            ensureBatch();
            currentPath.addPoints(new a.a.a.x5.b.a.paint.FloatPoint[]{ConvertUtil.toFloatPoint(pt)});
        }
        emitDraw(Polyline.fromEndpoints(ConvertUtil.toFloatPoint(pt), ConvertUtil
                .toFloatPoint(pt)));
    }

    public void lineTo(FloatPoint corner1, FloatPoint corner2) {
        if (batching) {
            ensureBatch();
            currentPath.addPoints(ConvertUtil.toFloatPoints(new FloatPoint[]{corner1,
                    corner2}));
        } else {
            emitDraw(Polyline.fromEndpoints(ConvertUtil.toFloatPoint
                    (corner1), ConvertUtil.toFloatPoint(corner2)));
        }
    }

    public final void drawText(IntRect rect, IntPoint start, IntPoint end) {

        Polyline path;
        path = new Polyline();
        // Unlike drawGlyph, the arc is not closed and gets only a fill through emitDraw.
        if (IntPoint.isNotEqual(start, end)) {
            float[] startOut = {0.0F};
            float[] sweepOut = {0.0F};
            ArcAngles.computeArcAngles(FloatRect.fromIntRect(rect), IntPoint.
                    toFloat(start), IntPoint.toFloat(end), state.getArcDirection(),
                    startOut, sweepOut);
            float startAngle = startOut[0];
            float sweepAngle = sweepOut[0];
            path.addOutline(new LineSegment(a.a.a.x5.b.a.paint.FloatRect.fromIntRect(ConvertUtil.toIntRect(rect)), startAngle, sweepAngle));
        } else {
            path.addOutline(new LineSegment(a.a.a.x5.b.a.paint.FloatRect.fromIntRect(ConvertUtil.toIntRect(rect))));
        }
        emitDraw(path);
    }

    public final void fillShape(FloatRect rect) {
        Polyline shape = Polyline.fromRectangle(ConvertUtil.toFloatRect(rect));
        appendOp(shape);
    }

    public final void drawRect(FloatRect rect, float startAngle, float sweepAngle) {

        // While batching, the arc joins currentPath; otherwise it is emitted alone.
        if (batching) {
            ensureBatch();
            LineSegment line = new LineSegment(ConvertUtil.toFloatRect(rect), startAngle, sweepAngle);
            currentPath.addOutline(line);
        } else {
            Polyline outline;
            outline = new Polyline();
            outline.addOutline(new LineSegment(
                    ConvertUtil.toFloatRect(rect), startAngle,
                    sweepAngle));
            emitDraw(outline);
        }
    }

    public final void drawImageStream(FloatRect destRect, RasterImageBase bitmap) {
        Stream stream = PatternSource.streamOf(bitmap);
        try {
            // The stream is rewound so the whole image is read, and it is disposed even if drawing
            // throws.
            stream.setPosition(0L);
            drawFromStream(destRect, stream);
        } finally {
            stream.dispose();
        }
    }

    public final void drawRoundedRect(FloatRect rect, FloatSize cornerSize) {
        Polyline outline;
        FloatRect corner = new FloatRect(rect.location(), cornerSize);
        TextGroup op = new TextGroup();

        // An empty corner size falls back to a plain rectangle.
        if (cornerSize.isEmpty()) {
            op.addChild(Polyline.fromRectangle(ConvertUtil.toFloatRect(rect)));
        } else {
            outline = new Polyline();

            // one quarter arc per corner, moving the corner box clockwise
            outline.addOutline(new LineSegment(ConvertUtil.toFloatRect
                    (corner), 180.0, 90.0));
            corner.setX(rect.right() - cornerSize.getWidth());
            outline.addOutline(new LineSegment(ConvertUtil.toFloatRect
                    (corner), 270.0, 90.0));
            corner.setY(rect.bottom() - cornerSize.getHeight());
            outline.addOutline(new LineSegment(ConvertUtil.toFloatRect(corner), 0.0, 90.0));
            corner.setX(rect.x());
            outline.addOutline(new LineSegment(ConvertUtil
                    .toFloatRect(corner), 90.0, 90.0));

            outline.setClosed(true);
            op.addChild(outline);
        }

        appendGroupOp(op);
    }

    public final void drawFromStream(FloatRect rect, Stream stream) {
        // The full length is cast to int and read with a single read call.
        int dataLength = (int) (stream.getLength());
        byte[] imageData = new byte[dataLength];
        stream.read(imageData, 0, dataLength);
        drawImageBytes(rect, imageData);
    }

    public final void drawImageBytes(FloatRect location, byte[] imageData) {
        // The image gets its own container carrying the transform and is added directly to
        // currentNode, even while batching.
        CacheHandle handle = new CacheHandle(ConvertUtil.toFloatPoint(location.location()),
                ConvertUtil.toFloatSize(location.size()), imageData);
        ContainerElement node = new ContainerElement();
        node.setCache(state.getTransform());
        node.addChild(handle);
        currentNode.addChild(node);
    }

    public final void drawTextRun(String text, TextMetrics typeface,
                                  DashedStroke dashedBrush, Brush brush, Color2 backColor,
                                  FloatRect bounds, Transform transform) {

        GlyphRun run = new GlyphRun(typeface, brush, dashedBrush,
                ConvertUtil.toFloatPoint(bounds.location()), text,
                ConvertUtil.toFloatSize(bounds.size()), 0.0F);
        run.applyCanvas(transform);

        // The background rectangle is added before the run so the text draws over it; it is
        // skipped for a null color or for paletteColor142.
        if (backColor != null && Color2.isDifferent(backColor, Color2.paletteColor142)) {
            TextGroup op = buildOp(run, backColor);
            currentNode.addChild(op);
        }
        currentNode.addChild(run);
    }

    public static TextGroup buildOp(GlyphRun run, Color2 backColor) {
        TextGroup result;
        result = TextGroup.fromBounds(run.getTextBounds());
        result.setPaint(new ColorBrush(backColor));
        return result;
    }

    public final void drawLabel(String label, FloatRect bounds,
                                Transform transform) {
        Color2 white = Color2.paletteColor141;

        // The same palette color serves as both the dashed stroke and the background.
        drawTextRun(label, getPathType(), new DashedStroke(white),
                new ColorBrush(getPaintAttrs()), white, bounds, transform);
    }

    protected final void flushBatch(boolean inheritProps) {
        Polyline child = currentPath;
        if (child == null) {
            return;
        } else {
            // inheritProps becomes the closed flag; non-identity transforms are applied to the
            // geometry itself. pathGroup must be non-null here.
            child.setClosed(inheritProps);
            Transform transform = state.getTransform();
            if (!transform.isIdentity()) {
                child.applyCanvas(transform);
            }
            pathGroup.addChild(currentPath);
            currentPath = null;

        }
    }

    public final void addLine(FloatPoint[] points) {
        if (batching) {
            // Points join whatever is pending in currentPath, and finishPath closes the result.
            ensureBatch();
            currentPath.addPoints(ConvertUtil.toFloatPoints(points));
            finishPath(true);
        } else {
            Polyline line;
            line = Polyline.fromPoints(ConvertUtil
                    .toFloatPoints(points), true);

            TextGroup op;
            op = new TextGroup();
            op.setFill(getStrokePaint());
            op.setPaint(getStrokeInfo());
            op.setDepth(state.getBackgroundMode());
            op.addChild(line);
            emit(op);
        }

    }

    public final void addLines(FloatPoint[][] curves) {

        if (batching) {
            for (FloatPoint[] points : curves) {
                Polyline line;
                ensureBatch();
                line = currentPath;
                line.addPoints(ConvertUtil.toFloatPoints(points));
                // Each array is flushed as its own open path.
                flushBatch(false);
            }
            return;
        }

        TextGroup op;
        op = new TextGroup();
        for (FloatPoint[] points : curves) {
            op.addChild(Polyline.fromPoints(ConvertUtil.toFloatPoints(points), false));
        }
        op.setFill(getStrokePaint());
        emit(op);
    }

    /** The rendered tree, as buildTree. */
    public final ContainerElement render() {
        return this.buildTree();
    }

    public final ContainerElement buildTree() {

        // The parent transform is settled before the tree is returned.
        ensureParent();

        int rootCount = rootNode.getChildCount();

        // drop empty groups from the root
        for (int i = 0; i < rootCount; i++) {
            Node2 n = rootNode.getChild(i);

            Group g = ValueConverter.coerce(n, Group.class);

            // After a removal the next child shifts down, so i is stepped back. Example: with
            // children [empty, X], removing index 0 makes X index 0, which is checked next.
            if (g != null && g.getChildCount() == 0) {
                rootNode.removeChild(n);
                rootCount--;
                i--;
            }
        }

        return rootNode;

    }

    protected final void ensureBatch() {
        if (currentPath == null) {
            currentPath = new Polyline();
        }
    }

    /**
     * pathGroup must be non-null; after its fill and paint are adjusted with the current transform
     * it is attached and cleared.
     */
    protected void flushGroup() {
        if ((pathGroup.getFill() != null)) {
            ConvertUtil.applyFill(pathGroup.getFill(), state.getTransform());
        }
        if ((pathGroup.getPaint() != null)) {
            ConvertUtil.applyPaint(pathGroup.getPaint(), state.getTransform());
        }
        currentNode.addChild(pathGroup);
        pathGroup = null;
    }

    public final void flushCurrent() {
        flushBatch(false);
    }

    protected final void pushGroup() {
        ensureParent();
        ContainerElement node = new ContainerElement();
        // The new container copies the current cache, is added to currentNode's owner, which must
        // be a non-null Group, and becomes currentNode.
        node.setCache(currentNode.getCache());

        Group g = (Group) (currentNode.getOwner());
        Log2.requireTrueMessage(g != null, "Parent must be not null.");
        g.addChild(node);

        currentNode = node;

    }

    protected final void ensureParent() {

        // The transform is only touched while currentNode has no parent or its parent is empty.
        if ((currentNode.getParent() != null && currentNode.getParent().getChildCount()
                != 0)) {
            return;
        } else {

            // The matrix is copied onto currentNode unless the matrix is set and the state is
            // default.
            if (!state.isMatrixSet() || !state.isDefault()) {
                currentNode.setTransform(state.getMatrix());
            }

        }
    }

}

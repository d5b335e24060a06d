/*
 * Converts metafile bytes into a tree of scene containers. convert picks a player from the
 * metafile type and creates a renderer whose constructor scales the metafile bounds onto the
 * target size. The player then calls this renderer's record handlers. Most handlers style a shape
 * immediately from the player's DrawingState and add it to currentGroup. While recording is true,
 * line and polygon handlers instead collect points into pendingPath, which is flushed into
 * currentShape and later committed. onBegin, onEnd and onFinish swap currentGroup, with stateStack
 * holding the groups saved by onEnd.
 */
package graphics.metafile;

import a.a.a.x5.b.a.array.SystemArray;
import app.collections.ObjectStack;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.fonts.render.ShapeRegions;
import a.a.a.x5.b.a.scene.ArcFactory;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.LineSegment;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.Transform;

/**
 * Receives drawing callbacks from a MetafilePlayer and turns them into children of the current
 * container; instances are created only through convert.
 */
final class MetafileRenderer extends MetafileSink {
    /**
     * Subpath being collected while recording, or null when none is open; flushPendingPath moves
     * it into currentShape.
     */
    private Polyline pendingPath;
    /**
     * Set by closeFigure and cleared by beginPath; while true, lineTo and the poly handlers append
     * to pendingPath instead of emitting shapes.
     */
    private boolean recording;
    /**
     * Collects flushed subpaths; created by closeFigure and handed to currentGroup by
     * commitCurrentShape or beginFill, which also null it.
     */
    private TextGroup currentShape;
    private final MetafilePlayer reader;
    /**
     * Container that receives every new child; replaced by onBegin, onEnd and onFinish.
     */
    private ContainerElement currentGroup;
    /**
     * Returned by convert; its first child is the scaled container built in the constructor.
     */
    private final ContainerElement rootGroup;
    /**
     * Origin of the last drawText call, compared with the next origin to decide whether text
     * continues from the player's current point.
     */
    private FloatPoint currentPoint = FloatPoint.ORIGIN.copy();
    /**
     * Groups saved by onEnd and restored by onFinish, so each onFinish relies on an earlier onEnd.
     */
    private final ObjectStack stateStack = new ObjectStack();

    /**
     * Scales by target over bounds on each axis and then translates by the negated bounds origin.
     * For example, bounds (100,50,200,100) and target 400x300 give scaleX 2, scaleY 3 and a
     * translate of (-100,-50). Groups made later by onBegin are given this group's transform.
     */
    private MetafileRenderer(Metafile metafile, MetafilePlayer reader, FloatSize targetSize) {
        this.reader = reader;
        rootGroup = new ContainerElement();
        ContainerElement container = new ContainerElement();
        rootGroup.addChild(container);
        currentGroup = container;
        // Map the metafile bounds onto the requested target size.
        FloatRect bounds = metafile.getBounds();
        float scaleX = targetSize.getWidth() / bounds.getWidth();
        float scaleY = targetSize.getHeight() / bounds.getHeight();
        currentGroup.setTransform(new Transform(scaleX, 0.0f, 0.0f, scaleY, 0.0f, 0.0f));
        currentGroup.getTransform().translate(-bounds.getX(), -bounds.getY(), 0);
    }

    /**
     * Types 1 and 2 use RecordInterpreter, types 3 to 5 use RecordParser, and any other type
     * throws. The returned rootGroup holds whatever the player added through the callbacks during
     * start.
     */
    public static ContainerElement convert(byte[] data, FloatSize size, RenderOptions options) {
        Metafile metafile = new Metafile(data);
        MetafilePlayer parser;
        switch (metafile.getType()) {
            case 1:
            case 2:
                parser = new RecordInterpreter();
                break;
            case 3:
            case 4:
            case 5:
                parser = new RecordParser();
                break;
            default:
                throw new InvalidStateException("Unknown metafile type.");
        }

        MetafileRenderer renderer = new MetafileRenderer(metafile, parser, size);
        parser.start(metafile, renderer, options);
        return renderer.rootGroup;
    }

    /**
     * A transform cached on the shape is applied with applyCanvas and then cleared before the
     * shape is added. Clip regions and the shape finished by beginFill arrive here.
     */
    private void addShape(TextGroup shape) {
        if (shape.getCache() != null) {
            shape.applyCanvas(shape.getCache());
            shape.setCache(null);
        }

        currentGroup.addChild(shape);
    }

    /**
     * A shape with neither pen nor brush is dropped. Otherwise it stores the pen via setFill and
     * the brush via setPaint. It takes its depth from the current fill mode and caches a copy of
     * the current transform before joining currentGroup.
     */
    private void addStyledShape(TextGroup shapeGroup, DashedStroke dashedStroke, Brush brush) {
        if (dashedStroke != null || brush != null) {
            shapeGroup.setFill(dashedStroke);
            shapeGroup.setPaint(brush);
            DrawingState drawingState = reader.getState();
            shapeGroup.setDepth(MetafilePlayer.toFillModeIndex(drawingState.getFillMode()));
            shapeGroup.setCache(drawingState.getTransformData().copyTransform());
            currentGroup.addChild(shapeGroup);
        }
    }

    private void emit(TextGroup shape, boolean usePen, boolean useBrush) {
        emitStyled(shape, usePen, useBrush, false);
    }

    /**
     * With useFillColor, an existing brush becomes a solid brush in the text color, but a null
     * brush stays null. So fillRect, which passes no pen, adds nothing when the state has no
     * brush.
     */
    private void emitStyled(TextGroup shape, boolean usePen, boolean useBrush, boolean useFillColor) {
        DrawingState state = reader.getState();
        DashedStroke pen = usePen ? state.getPen() : null;
        Brush brush = useBrush ? state.getBrush() : null;
        // Replace an existing brush with a solid one in the current text color.
        if (useFillColor && brush != null) {
            brush = new ColorBrush(state.getTextColor());
        }

        addStyledShape(shape, pen, brush);
    }

    private void ensurePendingPath() {
        if (pendingPath == null) {
            pendingPath = new Polyline();
        }
    }

    /**
     * Stamps the recording shape with the current transform only once; later calls keep the first
     * copy. It relies on closeFigure having created currentShape whenever recording is true.
     */
    private void applyPaintToPath() {
        if (recording && currentShape.getCache() == null) {
            DrawingState drawingState = reader.getState();
            currentShape.setCache(drawingState.getTransformData().copyTransform());
        }
    }

    /**
     * Adds the shape as is; unlike addShape, any cached transform stays on the shape.
     */
    private void commitCurrentShape() {
        currentGroup.addChild(currentShape);
        currentShape = null;
    }

    /**
     * Adds the clip, converted to regions, only when a clip exists and currentGroup's last child
     * is missing or has no children. onBegin and onFinish call it before leaving the group.
     */
    private void ensureBackground() {
        DrawingState drawingState = reader.getState();
        if (drawingState.hasClip() && (currentGroup.getLastChild() == null || currentGroup.getLastChild().getChildCount() == 0)) {
            addShape(ShapeRegions.toRegions(drawingState.getClip()));
        }
    }

    private void drawText(FloatPoint origin, String text) {
        // Text alignment bit 1 (TA_UPDATECP): text output starts at and advances the current point.
        boolean updatePoint = (reader.getState().getTextAlign() & 1) != 0;
        // When the flag is set and this origin equals the previous text origin, the caller's
        // origin object is overwritten with the player's current point, so text continues where
        // the last call left off.
        if (updatePoint && FloatPoint.equalLocation(origin, currentPoint)) {
            reader.getCurrentPoint().copyTo(origin);
        }

        // Remembers the possibly adjusted origin for the next comparison.
        origin.copyTo(currentPoint);
        DrawingState drawingState = reader.getState();
        FloatSize textSize = drawingState.measureText(text);
        GlyphRun glyphRun = new GlyphRun(drawingState.getFontMetrics(), drawingState.getTextFillColor(), Color2.paletteColor142, origin, text, textSize, drawingState.getCharSpace());
        // One-element array passed to computeGlyphs; the resulting points[0] becomes the glyph run
        // position.
        FloatPoint[] points = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), 1));
        origin.copyTo(points[0]);
        glyphRun.setTransform(drawingState.computeGlyphs(points, textSize, glyphRun.getMetrics()));
        glyphRun.setPosition(points[0]);
        // Box covering the glyph run, painted in the text color. Its cache is a copy of the run's,
        // shifted by minus the ascent in y.
        TextGroup textGroup = TextGroup.fromBounds(new FloatRect(glyphRun.getOrigin(), glyphRun.getSize()));
        textGroup.setPaint(new ColorBrush(reader.getState().getTextColor()));
        textGroup.setCache(glyphRun.getCache().copy());
        textGroup.getCache().translate(0.0f, -glyphRun.getMetrics().getAscent(), 0);
        // The box is added before the run so it precedes the glyphs in child order.
        currentGroup.addChild(textGroup);
        currentGroup.addChild(glyphRun);
        // Moves the player's point by the measured width; for example, origin (10,20) with width
        // 35 gives (45,20).
        if (updatePoint) {
            reader.updatePoint(new FloatPoint(origin.getX() + textSize.getWidth(), origin.getY()));
        }
    }

    @Override
    final void onBegin() {
        ensureBackground();
        ContainerElement container = new ContainerElement();
        Group parent = (Group) currentGroup.getParent();
        container.setTransform(currentGroup.getTransform());
        if (parent != null) {
            parent.addChild(container);
        }

        currentGroup = container;
    }

    @Override
    final void drawArc(FloatRect bounds, FloatPoint start, FloatPoint end) {
        TextGroup shapeGroup = new TextGroup();
        Polyline polyline = new Polyline();
        shapeGroup.addChild(polyline);
        LineSegment lineSegment = new ArcFactory().createArcWithMode(bounds, start, end, 1);
        polyline.addOutline(lineSegment);
        Curve curveSegment = new Curve();
        curveSegment.getPoints().add(lineSegment.getStart());
        curveSegment.getPoints().add(lineSegment.getEnd());
        polyline.addChild(curveSegment);
        emit(shapeGroup, true, true);
    }

    @Override
    final void restore() {
        applyPaintToPath();
    }

    @Override
    final void drawRectangle(FloatRect rect) {
        TextGroup textGroup = TextGroup.fromBounds(rect);
        emit(textGroup, true, true);
    }

    @Override
    final void closeFigure() {
        recording = true;
        currentShape = new TextGroup();
    }

    @Override
    final void fillRect(FloatRect rect) {
        TextGroup textGroup = TextGroup.fromBounds(rect);
        emitStyled(textGroup, false, true, true);
    }

    @Override
    final void beginPath() {
        flushPendingPath(false);
        applyPaintToPath();
        recording = false;
    }

    @Override
    final void drawRect(FloatRect rect) {
        TextGroup textGroup = TextGroup.fromBounds(rect);
        emit(textGroup, false, true);
    }

    @Override
    final void endFigure() {
        flushPendingPath(true);
    }

    @Override
    final void endDraw() {
        Brush brush = reader.getState().getBrush();
        if (currentShape != null && brush != null) {
            flushPendingPath(true);
            currentShape.setPaint(brush);
            commitCurrentShape();
        }
    }

    @Override
    final void onStart() {
        FloatSize size = reader.getMetafile().getSize();
        reader.setSize(size);
        reader.getState().setWindowSize(size);
    }

    @Override
    final void drawImage(MetafileTarget targetInfo, DashedStroke dashedStroke, Brush brush) {
        TextGroup shapeGroup = new TextGroup();
        for (int i = 0; i < targetInfo.getPoints().size(); ++i) {
            shapeGroup.addChild(Polyline.fromRectangle(targetInfo.getPoints().get(i)));
        }

        addStyledShape(shapeGroup, dashedStroke, brush);
    }

    @Override
    final void intersectClipRect(FloatRect rect) {
        onBegin();
        reader.getState().getClip().intersectRect(rect);
    }

    @Override
    final void drawBitmapData(FloatRect targetArea, Transform transform, byte[] imageData) {
        ContainerElement imageContainer = new ContainerElement();
        FloatPoint imagePoint = new FloatPoint(targetArea.getMinX(), targetArea.getMinY());
        FloatSize imageSize = new FloatSize(targetArea.getWidth(), targetArea.getHeight());
        imageContainer.addChild(new CacheHandle(imagePoint, imageSize, imageData));
        imageContainer.setTransform(reader.getState().getTransformData().copyTransform());
        imageContainer.getTransform().multiply(transform, 0);
        currentGroup.addChild(imageContainer);
    }

    @Override
    final void drawRoundRect(FloatRect bounds, FloatSize cornerRadius) {
        TextGroup shapeGroup = new TextGroup();
        Polyline polyline = new Polyline();
        shapeGroup.addChild(polyline);
        FloatSize halfRadius = new FloatSize(cornerRadius.getWidth() / 2.0f, cornerRadius.getHeight() / 2.0f);
        Curve topCurve = new Curve();
        topCurve.getPoints().add(new FloatPoint(bounds.getMinX() + halfRadius.getWidth(), bounds.getMinY()));
        topCurve.getPoints().add(new FloatPoint(bounds.getMaxX() - halfRadius.getWidth(), bounds.getMinY()));
        polyline.addChild(topCurve);
        ArcFactory arcHelper = new ArcFactory();
        polyline.addOutline(arcHelper.createArc(
            new FloatRect(bounds.getMaxX() - cornerRadius.getWidth(), bounds.getMinY(), cornerRadius.getWidth(), cornerRadius.getHeight()),
            new FloatPoint(bounds.getMaxX() - halfRadius.getWidth(), bounds.getMinY()),
            new FloatPoint(bounds.getMaxX(), bounds.getMinY() + halfRadius.getHeight())
        ));

        Curve rightCurve = new Curve();
        rightCurve.getPoints().add(new FloatPoint(bounds.getMaxX(), bounds.getMaxY() - halfRadius.getHeight()));
        polyline.addChild(rightCurve);
        polyline.addOutline(arcHelper.createArc(
            new FloatRect(bounds.getMaxX() - cornerRadius.getWidth(), bounds.getMaxY() - cornerRadius.getHeight(), cornerRadius.getWidth(), cornerRadius.getHeight()),
            new FloatPoint(bounds.getMaxX(), bounds.getMaxY() - halfRadius.getHeight()),
            new FloatPoint(bounds.getMaxX() - halfRadius.getWidth(), bounds.getMaxY())
        ));

        Curve bottomCurve = new Curve();
        bottomCurve.getPoints().add(new FloatPoint(bounds.getMinX() + halfRadius.getWidth(), bounds.getMaxY()));
        polyline.addChild(bottomCurve);
        polyline.addOutline(arcHelper.createArc(
            new FloatRect(bounds.getMinX(), bounds.getMaxY() - cornerRadius.getHeight(), cornerRadius.getWidth(), cornerRadius.getHeight()),
            new FloatPoint(bounds.getMinX() + halfRadius.getWidth(), bounds.getMaxY()),
            new FloatPoint(bounds.getMinX(), bounds.getMaxY() - halfRadius.getHeight())
        ));

        Curve leftCurve = new Curve();
        leftCurve.getPoints().add(new FloatPoint(bounds.getMinX(), bounds.getMinY() + halfRadius.getHeight()));
        polyline.addChild(leftCurve);
        polyline.addOutline(arcHelper.createArc(
            new FloatRect(bounds.getMinX(), bounds.getMinY(), cornerRadius.getWidth(), cornerRadius.getHeight()),
            new FloatPoint(bounds.getMinX(), bounds.getMinY() + halfRadius.getHeight()),
            new FloatPoint(bounds.getMinX() + halfRadius.getWidth(), bounds.getMinY())
        ));

        emit(shapeGroup, true, true);
    }

    @Override
    final void setPixels(FloatRect rect, byte[] pixelData) {
        ContainerElement pixelContainer = new ContainerElement();
        FloatPoint pixelPoint = new FloatPoint(rect.getMinX(), rect.getMinY());
        FloatSize pixelSize = new FloatSize(rect.getWidth(), rect.getHeight());
        pixelContainer.addChild(new CacheHandle(pixelPoint, pixelSize, pixelData));
        pixelContainer.setTransform(reader.getState().getTransformData().copyTransform());
        currentGroup.addChild(pixelContainer);
    }

    @Override
    final void lineTo(FloatPoint endPoint) {
        if (recording) {
            ensurePendingPath();
            FloatPoint[] points = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), 2));
            reader.getCurrentPoint().copyTo(points[0]);
            endPoint.copyTo(points[1]);
            pendingPath.addPoints(points);
        } else {
            TextGroup shapeGroup = TextGroup.fromCorners(reader.getCurrentPoint(), endPoint);
            emitStyled(shapeGroup, true, false, false);
        }

    }

    @Override
    final void setPixel(FloatPoint origin, Color2 color) {
        TextGroup shapeGroup = TextGroup.fromCorners(origin, origin);
        addStyledShape(shapeGroup, new DashedStroke(color), null);
    }

    @Override
    final void drawString(FloatPoint origin, String text) {
        drawText(origin, text);
    }

    /**
     * Closes or leaves open the pending subpath according to the flag,
     * moves it into currentShape and clears it. Whenever pendingPath is non-null, currentShape
     * must be non-null too.
     */
    @Override
    public final void flushPendingPath(boolean closed) {
        if (pendingPath == null) {
            return;
        }

        pendingPath.setClosed(closed);
        currentShape.addChild(pendingPath);
        pendingPath = null;
    }

    @Override
    final void polyLine(FloatPoint[] points) {
        if (points.length > 0) {
            if (recording) {
                ensurePendingPath();
                pendingPath.addCurves(points);
            } else {
                TextGroup shapeGroup = new TextGroup();
                Polyline polyline = Polyline.fromOpenPoints(points);
                shapeGroup.addChild(polyline);
                emit(shapeGroup, true, false);
            }
        }
    }

    @Override
    final void polyPolygon(FloatPoint[][] segments) {
        if (segments.length > 0) {
            if (recording) {
                for (FloatPoint[] segment : segments) {
                    ensurePendingPath();
                    pendingPath.addPoints(segment);
                    flushPendingPath(true);
                }
            } else {
                TextGroup shapeGroup = PathBuilder.buildPaths(segments, true);
                emit(shapeGroup, true, true);
            }
        }
    }

    @Override
    final void saveState() {
        DrawingState drawingState = reader.getState();
        DashedStroke dashedStroke = drawingState.getPen();
        if (currentShape == null || dashedStroke == null) {
            return;
        }

        flushPendingPath(false);
        currentShape.setFill(dashedStroke);
        commitCurrentShape();
    }

    @Override
    final void restoreState() {
        DrawingState drawingState = reader.getState();
        Brush brush = drawingState.getBrush();
        DashedStroke dashedStroke = drawingState.getPen();
        if (currentShape != null && (brush != null || dashedStroke != null)) {
            flushPendingPath(false);
            currentShape.setPaint(brush);
            currentShape.setFill(dashedStroke);
            commitCurrentShape();
        }
    }

    @Override
    final void onEnd() {
        stateStack.push(currentGroup);
        ContainerElement container = new ContainerElement();
        currentGroup.addChild(container);
        currentGroup = container;
    }

    @Override
    final void excludeClipRect(FloatRect rect) {
        onBegin();
        reader.getState().getClip().excludeRect(rect);
    }

    @Override
    final void fillArc(FloatRect rect, FloatPoint start, FloatPoint end) {
        TextGroup shapeGroup = new TextGroup();
        Polyline polyline = new Polyline();
        shapeGroup.addChild(polyline);
        polyline.addOutline(new ArcFactory().createArc(rect, start, end));
        emit(shapeGroup, true, false);
    }

    @Override
    final void drawTextAt(FloatPoint origin, String text) {
        drawText(origin, text);
    }

    @Override
    final void fillPolyline(FloatPoint[] points) {
        if (points.length > 0) {
            if (recording) {
                ensurePendingPath();
                pendingPath.addPoints(points);
                flushPendingPath(true);
            } else {
                TextGroup shapeGroup = PathBuilder.buildPath(points, true);
                emit(shapeGroup, true, true);
            }
        }
    }

    @Override
    final void fillPolyPolygon(FloatPoint[][] segments) {
        if (segments != null) {
            if (recording) {
                for (FloatPoint[] segment : segments) {
                    ensurePendingPath();
                    pendingPath.addPoints(segment);
                    flushPendingPath(false);
                }
            } else {
                TextGroup shapeGroup = PathBuilder.buildPaths(segments, false);
                emit(shapeGroup, true, false);
            }
        }
    }

    @Override
    final void onFinish() {
        ensureBackground();
        currentGroup = (ContainerElement) stateStack.pop();
    }

    @Override
    final void drawEllipse(FloatRect rect) {
        TextGroup shapeGroup = new TextGroup();
        Polyline polyline = new Polyline();
        shapeGroup.addChild(polyline);
        polyline.addOutline(new LineSegment(rect));
        emit(shapeGroup, true, true);
    }

    @Override
    final void drawPie(FloatRect bounds, FloatPoint start, FloatPoint end) {
        TextGroup shapeGroup = new TextGroup();
        Polyline polyline = new Polyline();
        shapeGroup.addChild(polyline);
        LineSegment lineSegment = new ArcFactory().createArcWithMode(bounds, start, end, 1);
        polyline.addOutline(lineSegment);
        Curve curveSegment = new Curve();
        curveSegment.getPoints().add(lineSegment.getEnd());
        polyline.addChild(curveSegment);
        emit(shapeGroup, true, true);
    }

    @Override
    final void polyBezier(FloatPoint[] points) {
        if (points.length > 0) {
            if (recording) {
                ensurePendingPath();
                pendingPath.addPoints(points);
            } else {
                TextGroup shapeGroup = PathBuilder.buildPath(points, false);
                emit(shapeGroup, true, false);
            }
        }
    }

    @Override
    final void beginFill() {
        if (currentShape == null) {
            return;
        }

        flushPendingPath(true);
        addShape(currentShape);
        currentShape = null;
    }

    @Override
    final void endFill() {
        if (recording) {
            DrawingState drawingState = reader.getState();
            currentShape.setDepth(MetafilePlayer.toFillModeIndex(drawingState.getFillMode()));
        }
    }
}

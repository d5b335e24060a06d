package app.codec.pixels;

import java.util.ArrayDeque;

import a.a.a.x5.b.a.scene.ContainerElement;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.TextMetrics;
import app.engine.drawing.ArcAngles;
import app.engine.drawing.ColorTransformCache;
import app.engine.drawing.PathPainter;
import app.engine.drawing.StateHolder;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import document.render.CopyableState;

/**
 * The drawing surface a metafile is played onto: the device context (window/viewport mapping and
 * the GDI state), the object table of the created pens, brushes, fonts and palettes, and the
 * scene tree that PathPainter builds from the drawing calls. Built from the header it is played
 * for (the EMF FileHeader or the WMF FrameState), which stays readable as header.
 */
public class PictureCanvas extends PathPainter {

    /** The header the canvas was built with (FileHeader or FrameState). */
    public final CopyableState header;

    private final ObjectTable objects;

    /** Device contexts pushed by SaveDC, the most recent last. */
    private final ArrayDeque<DeviceContext> savedContexts = new ArrayDeque<DeviceContext>();

    private DashedStroke pen;

    private Brush brush;

    private TextMetrics textStyle;

    private Color2 textColor;

    public PictureCanvas(CopyableState header) {
        super(new ColorTransformCache());
        this.header = header;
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
        if (element != null) {
            addNode(element);
        }
    }

    /** Adds the group an embedded stream left open. */
    public final void addContainer(ContainerElement element) {
        addNode(element);
    }

    @Override
    public DashedStroke getStrokePaint() {
        return this.pen;
    }

    @Override
    public DashedStroke getFillPaint() {
        return this.pen;
    }

    @Override
    public Brush getStrokeInfo() {
        return this.brush;
    }

    @Override
    public TextMetrics getPathType() {
        return this.textStyle;
    }

    @Override
    public Color2 getPaintAttrs() {
        return this.textColor;
    }

    /** The selected pen; null draws no outline. */
    public final void setPen(DashedStroke pen) {
        this.pen = pen;
    }

    /** The selected brush; null fills nothing. */
    public final void setBrush(Brush brush) {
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
        FloatPoint current = stateHolder().getCurrentPoint();
        int i = 0;
        while (i < points.length) {
            int type = types[i] & 0xFF;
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
                    if (i + 2 < points.length) {
                        addPolygon(new FloatPoint[]{current, points[i], points[i + 1], points[i + 2]});
                        current = points[i + 2];
                        type = types[i + 2] & 0xFF;
                    }
                    i += 3;
                    break;
                default:
                    i++;
                    break;
            }
            if ((type & 1) != 0) {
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
    public final void selectPathClip() {
        this.savedContexts.addLast(deviceContext().copyDevice());
        this.objects.saveState();
    }

    /**
     * EMR_RESTOREDC: relative is negative, -1 restores the most recent save, -2 the one before
     * (dropping the later one). A relative beyond the saved states is ignored.
     */
    public final void setBackgroundMode(int relative) {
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

    private float[] arcAngles(IntRect rect, IntPoint start, IntPoint end) {
        if (!IntPoint.isNotEqual(start, end)) {
            return new float[]{0.0F, 360.0F};
        }
        float[] startOut = {0.0F};
        float[] sweepOut = {0.0F};
        ArcAngles.computeArcAngles(FloatRect.fromIntRect(rect), IntPoint.toFloat(start), IntPoint.toFloat(end),
                this.state.getArcDirection(), startOut, sweepOut);
        return new float[]{startOut[0], sweepOut[0]};
    }
}

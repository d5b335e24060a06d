/*
 * Metafile sink that draws nothing and instead grows an axis-aligned bounding box around every
 * primitive played into it. Geometry passes through the owner's current transform before it widens
 * the box, and shapes are padded by half the owner's current pen width. Text is boxed from its
 * measured size using the state's text transform. State and path operations such as save, restore,
 * begin path and fill brackets throw InvalidStateException. After playback, getBounds builds the
 * box from the four running extremes.
 */
package graphics.metafile;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.Transform;

final class PathBoundsCalculator extends MetafileSink {
    /**
     * floating point minimum.
     */
    private float minX = Float.MAX_VALUE;

    /**
     * floating point minimum.
     */
    private float minY = Float.MAX_VALUE;

    /**
     * floating point maximum.
     */
    private float maxX = -Float.MAX_VALUE;

    /**
     * floating point maximum.
     */
    private float maxY = -Float.MAX_VALUE;

    /**
     * Supplies the drawing state (transform, pen, text metrics, character extra and text
     * alignment) and the current point used by lineTo. The state is read anew for each primitive,
     * so every record is bounded with the state in force when it plays.
     */
    private MetafilePlayer owner;

    PathBoundsCalculator(final MetafilePlayer owner) {
        super();
        this.owner = owner;
    }

    /**
     * Method AddPoints.
     *
     * @param points FloatPoint[]
     * @param halfPen float
     */
    private void addPoints(final FloatPoint[] points, final float halfPen) {
        // The owner's transform is applied to the array in place, and the loop then reads the
        // transformed points, so the bounds are in transformed space. Each point widens the box by
        // halfPen in all four directions.
        owner.getState().getTransform().transformPoints(points);
        for (int i = 0; i < points.length; i++)
            expandBounds(points[i], halfPen);
    }

    /**
     * Each sub-array, such as one polygon of a poly-polygon, is transformed and added on its own
     * with the same padding; an empty outer array adds nothing.
     */
    private void addPointGroups(final FloatPoint[][] points, final float halfPen) {
        for (int i = 0; i < points.length; i++)
            addPoints(points[i], halfPen);
    }

    /**
     * Shared by every operation this sink does not bound, and it always throws, so playing a
     * record that reaches it stops the scan with this exception.
     */
    private static void unsupported() {
        throw new InvalidStateException(
                "Metafile size scanning is expected to be used for WMF only.");
    }

    /**
     * Gets half of current pen width.
     *
     * @return float
     */
    private float getStrokeHalfWidth() {
        // With no pen the padding is 0; a pen of width 4 pads each point by 2.
        final DashedStroke pen = owner.getState().getPen();
        return pen != null ? pen.getWidth() / 2 : 0;
    }

    /**
     * Method AddPoint.
     *
     * @param point FloatPoint
     * @param halfPen float
     */
    private void addPoint(final FloatPoint point, final float halfPen) {
        // A one-element array lets a single point go through the array-based transformPoints. The
        // transformed value is copied back into point, so the argument itself holds transformed
        // coordinates before it widens the box.
        final FloatPoint[] local = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(
                ValueConverter.typeOf(FloatPoint.class), 1));
        point.copyTo(local[0]);
        owner.getState().getTransform().transformPoints(local);
        local[0].copyTo(point);
        expandBounds(point, halfPen);
    }

    /**
     * Boxes a text run from its measured size: the width is the measured width plus the character
     * extra once per character, and the height is the measured height. For example, a measured
     * size of 50 by 12 with an extra of 2 and five characters gives 60 by 12.
     */
    private void addText(FloatPoint outOrigin, final String text) {
        final FloatPoint origin = outOrigin.copy();
        final DrawingState state = owner.getState();
        final FloatSize metrics = state.measureText(text);
        final FloatSize size = new FloatSize(metrics.getWidth() + state.getCharExtra() *
                text.length(), metrics.getHeight());
        final FloatPoint[] point = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(
                ValueConverter.typeOf(FloatPoint.class), 1));
        origin.copyTo(point[0]);
        // textTransform receives the origin in a one-element array and its result is copied back,
        // so the corners start from the origin as that call leaves it. The returned transform, not
        // the state transform used by addPoint, then maps the corners.
        final Transform tr = state.textTransform(point, size, state.getTextAlign());
        point[0].copyTo(origin);
        final FloatPoint[] vertexes = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(
                ValueConverter.typeOf(FloatPoint.class),
                4));
        vertexes[0] = new FloatPoint(origin.getX(), origin.getY());
        vertexes[1] = new FloatPoint(origin.getX() + size.getWidth(), origin.getY());
        // The height is multiplied by MathOps.signFloat of the origin's y, so the direction of the
        // vertical extent depends on which side of y = 0 the origin lies.
        vertexes[2] = new FloatPoint(
                origin.getX(), origin.getY() + MathOps.signFloat(origin.getY()) * size.getHeight());
        vertexes[3] = new FloatPoint(
                origin.getX() + size.getWidth(),
                origin.getY() + MathOps.signFloat(origin.getY()) * size.getHeight());
        tr.transformPoints(vertexes);
        // Text corners are added with no pen padding.
        for (int i = 0; i < vertexes.length; i++)
            expandBounds(vertexes[i], 0);
    }

    /**
     * Widens the running extremes. A point (10, 20) with halfPen 2 makes the box include x from 8
     * to 12 and y from 18 to 22. The first point always replaces the initial Float.MAX_VALUE and
     * -Float.MAX_VALUE values.
     */
    private void expandBounds(final FloatPoint point, final float halfPen) {
        minX = MathOps.minFloat(minX, point.getX() - halfPen);
        minY = MathOps.minFloat(minY, point.getY() - halfPen);
        maxX = MathOps.maxFloat(maxX, point.getX() + halfPen);
        maxY = MathOps.maxFloat(maxY, point.getY() + halfPen);
    }

    /**
     * Bounds an elliptical arc from its bounding rectangle and two end points. The end points are
     * added first. Then, depending on the quarters of the end vectors around the rectangle's
     * centre, up to four midpoints of the rectangle's sides are added through addPoint, so they
     * are transformed and padded like the ends.
     */
    private void addCurve(final FloatRect rect, final FloatPoint start, final FloatPoint finish) {
        final float halfPen = getStrokeHalfWidth();
        addPoints(new FloatPoint[]{start, finish}, halfPen);
        // origin and corner are the rectangle's minimum and maximum corners, and the side
        // midpoints used below are built from them and the centre. For a rectangle at (0, 0) sized
        // 10 by 20, the centre is (5, 10) and the midpoints are (10, 10), (5, 20), (0, 10) and (5,
        // 0).
        final FloatPoint origin = new FloatPoint(rect.getX(), rect.getY());
        final FloatPoint corner = new FloatPoint(rect.getX() + rect.getWidth(), rect.getY() +
                rect.getHeight());
        final FloatPoint center = new FloatPoint(
                (origin.getX() + corner.getX()) / 2, (origin.getY() + corner.getY()) / 2);
        FloatPoint startVector = new FloatPoint(start.getX() - center.getX(), start.getY() - center.getY());
        FloatPoint finishVector = new FloatPoint(finish.getX() - center.getX(), finish.getY() - center.getY());
        final int startPos = quarterOf(startVector);
        final int finishPos = quarterOf(finishVector);
        FloatPoint nextPoint;
        // Each start quarter ends with a fixed midpoint held in nextPoint and added after the
        // switch. The finish quarter decides how many midpoints come before it, giving (finish −
        // start) mod 4 midpoints in total when the quarters differ. Example with the 10 by 20
        // rectangle: start (10, 10) is in quarter 1 and finish (0, 10) in quarter 3, so (0, 10)
        // and then (5, 0) are added.
        switch (startPos) {
            case 1:
                switch (finishPos) {
                    case 1:
                        // When both ends share a quarter, the early return keeps only the two end
                        // points if the finish vector lies past the start on both axes in the
                        // directions tested here. Otherwise all four midpoints are added.
                        if (finishVector.getX() < startVector.getX() && finishVector.getY() <
                                startVector.getY())
                            return;
                        addPoint(new FloatPoint(corner.getX(), center.getY()), halfPen);
                        addPoint(new FloatPoint(center.getX(), corner.getY()), halfPen);
                        addPoint(new FloatPoint(origin.getX(), center.getY()), halfPen);
                        nextPoint = new FloatPoint(center.getX(), origin.getY());
                        break;
                    case 2:
                        nextPoint = new FloatPoint(center.getX(), origin.getY());
                        break;
                    case 3:
                        addPoint(new FloatPoint(origin.getX(), center.getY()), halfPen);
                        nextPoint = new FloatPoint(center.getX(), origin.getY());
                        break;
                    case 4:
                        addPoint(new FloatPoint(center.getX(), corner.getY()), halfPen);
                        addPoint(new FloatPoint(origin.getX(), center.getY()), halfPen);
                        nextPoint = new FloatPoint(center.getX(), origin.getY());
                        break;
                    default:
                        // quarterOf only returns 1 to 4, so no value it returns reaches this
                        // branch.
                        throw new InvalidStateException("Unknown quarter.");
                }
                break;
            case 2:
                switch (finishPos) {
                    case 1:
                        addPoint(new FloatPoint(corner.getX(), center.getY()), halfPen);
                        addPoint(new FloatPoint(center.getX(), corner.getY()), halfPen);
                        nextPoint = new FloatPoint(origin.getX(), center.getY());
                        break;
                    case 2:
                        // The same-quarter test for quarter 2, with the y comparison reversed
                        // relative to quarter 1.
                        if (finishVector.getX() < startVector.getX() && finishVector.getY() >
                                startVector.getY())
                            return;
                        addPoint(new FloatPoint(center.getX(), origin.getY()), halfPen);
                        addPoint(new FloatPoint(corner.getX(), center.getY()), halfPen);
                        addPoint(new FloatPoint(center.getX(), corner.getY()), halfPen);
                        nextPoint = new FloatPoint(origin.getX(), center.getY());
                        break;
                    case 3:
                        nextPoint = new FloatPoint(origin.getX(), center.getY());
                        break;
                    case 4:
                        addPoint(new FloatPoint(center.getX(), corner.getY()), halfPen);
                        nextPoint = new FloatPoint(origin.getX(), center.getY());
                        break;
                    default:
                        throw new InvalidStateException("Unknown quarter.");
                }
                break;
            case 3:
                switch (finishPos) {
                    case 1:
                        addPoint(new FloatPoint(corner.getX(), center.getY()), halfPen);
                        nextPoint = new FloatPoint(center.getX(), corner.getY());
                        break;
                    case 2:
                        addPoint(new FloatPoint(center.getX(), origin.getY()), halfPen);
                        addPoint(new FloatPoint(corner.getX(), center.getY()), halfPen);
                        nextPoint = new FloatPoint(center.getX(), corner.getY());
                        break;
                    case 3:
                        // In quarter 3 both comparisons point the other way from quarter 1.
                        if (finishVector.getX() > startVector.getX() && finishVector.getY() >
                                startVector.getY())
                            return;
                        addPoint(new FloatPoint(origin.getX(), center.getY()), halfPen);
                        addPoint(new FloatPoint(center.getX(), origin.getY()), halfPen);
                        addPoint(new FloatPoint(corner.getX(), center.getY()), halfPen);
                        nextPoint = new FloatPoint(center.getX(), corner.getY());
                        break;
                    case 4:
                        nextPoint = new FloatPoint(center.getX(), corner.getY());
                        break;
                    default:
                        throw new InvalidStateException("Unknown quarter.");
                }
                break;
            case 4:
                switch (finishPos) {
                    case 1:
                        nextPoint = new FloatPoint(corner.getX(), center.getY());
                        break;
                    case 2:
                        addPoint(new FloatPoint(center.getX(), origin.getY()), halfPen);
                        nextPoint = new FloatPoint(corner.getX(), center.getY());
                        break;
                    case 3:
                        addPoint(new FloatPoint(origin.getX(), center.getY()), halfPen);
                        addPoint(new FloatPoint(center.getX(), origin.getY()), halfPen);
                        nextPoint = new FloatPoint(corner.getX(), center.getY());
                        break;
                    case 4:
                        // In quarter 4 the x comparison is reversed relative to quarter 1.
                        if (finishVector.getX() > startVector.getX() && finishVector.getY() <
                                startVector.getY())
                            return;
                        addPoint(new FloatPoint(center.getX(), corner.getY()), halfPen);
                        addPoint(new FloatPoint(origin.getX(), center.getY()), halfPen);
                        addPoint(new FloatPoint(center.getX(), origin.getY()), halfPen);
                        nextPoint = new FloatPoint(corner.getX(), center.getY());
                        break;
                    default:
                        throw new InvalidStateException("Unknown quarter.");
                }
                break;
            default:
                throw new InvalidStateException("Unknown quarter.");
        }

        // The fixed final midpoint for the start quarter is added on every path that did not
        // return early.
        addPoint(nextPoint, halfPen);
    }

    /**
     * Only the rectangle's minimum corner and its opposite corner are transformed and added,
     * padded by half the pen width; the other two corners are not added.
     */
    private void addRect(final FloatRect rect) {
        final float halfPen = getStrokeHalfWidth();
        addPoints(new FloatPoint[]{
                new FloatPoint(rect.getX(), rect.getY()),
                new FloatPoint(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight())
        }, halfPen);
    }

    /**
     * Calculates the number of the quarter.
     *
     * @param vector structure
     * @return int
     */
    private static int quarterOf(final FloatPoint vector) {
        // Sorts vectors around the centre into quarters 1 to 4, with each axis boundary belonging
        // to one quarter. (5, 0) is 1, (0, 5) is 2, (-5, 0) is 3, and both (0, -5) and the zero
        // vector fall into 4.
        if (vector.getX() > 0 && vector.getY() >= 0)
            return 1;
        else if (vector.getX() <= 0 && vector.getY() > 0)
            return 2;
        else if (vector.getX() < 0 && vector.getY() <= 0)
            return 3;
        else
            return 4;
    }

    /**
     * Arcs, filled arcs and pies all go through addCurve with the same rectangle and end points.
     */
    @Override
    final void drawArc(final FloatRect rect, final FloatPoint start, final FloatPoint end) {
        addCurve(rect.copy(), start.copy(), end.copy());
    }

    /**
     * Like the other state and path operations in this sink, restore throws through unsupported.
     */
    @Override
    final void restore() {
        unsupported();
    }

    /**
     * Rectangle outlines are bounded by the two-corner rule in addRect.
     */
    @Override
    final void drawRectangle(final FloatRect rect) {
        addRect(rect.copy());
    }

    @Override
    final void closeFigure() {
        unsupported();
    }

    /**
     * Method FillRect.
     *
     * @param rect FloatRect
     */
    @Override
    final void fillRect(final FloatRect rect) {
        // Fills are padded by half the current pen width, just as outlines are.
        addRect(rect.copy());
    }

    @Override
    final void beginPath() {
        unsupported();
    }

    /**
     * Method DrawRect.
     *
     * @param rect FloatRect
     */
    @Override
    final void drawRect(final FloatRect rect) {
        // Handled exactly like drawRectangle.
        addRect(rect.copy());
    }

    @Override
    final void endFigure() {
        unsupported();
    }

    @Override
    final void endDraw() {
        unsupported();
    }

    /**
     * Gets bounding rectangle.
     *
     * @return FloatRect structure
     */
    final FloatRect getBounds() {
        // Builds the rectangle from the running extremes. Before any point is added they still
        // hold Float.MAX_VALUE and -Float.MAX_VALUE, so this result is meaningful only after at
        // least one bounded record has played.
        return FloatRect.fromCorners(minX, minY, maxX, maxY);
    }

    /**
     * Method DrawImage.
     *
     * @param origin MetafileTarget
     * @param colors DashedStroke
     * @param size Brush
     */
    @Override
    final void drawImage(final MetafileTarget origin, final DashedStroke colors,
                         final Brush size) {
        // Only the target's origin rectangle counts. The stroke and brush arguments are not read,
        // though addRect still pads by the current pen.
        addRect(origin.getOrigin());
    }

    /**
     * Method DrawBitmapData.
     *
     * @param rect FloatRect
     * @param frame Transform
     * @param colorTable byte[]
     */
    @Override
    final void drawBitmapData(final FloatRect rect, final Transform frame, final byte[] colorTable) {
        // Bitmap-data records are not bounded and throw.
        unsupported();
    }

    /**
     * Method DrawRoundRect.
     *
     * @param source FloatRect
     * @param cornerSize FloatSize
     */
    @Override
    final void drawRoundRect(final FloatRect source, final FloatSize cornerSize) {
        // The corner size is not read; the whole source rectangle bounds the rounded shape.
        addRect(source.copy());
    }

    /**
     * Method SetPixels.
     *
     * @param source FloatRect
     * @param fill byte[]
     */
    @Override
    final void setPixels(final FloatRect source, final byte[] fill) {
        // Pixel data is not read; only the target rectangle counts.
        addRect(source.copy());
    }

    /**
     * Method LineTo.
     *
     * @param point FloatPoint
     */
    @Override
    final void lineTo(final FloatPoint point) {
        // A segment is bounded by the owner's current point and the new point, both transformed
        // and padded.
        float halfPen = getStrokeHalfWidth();
        addPoints(new FloatPoint[]{owner.getCurrentPoint(), point}, halfPen);
    }

    /**
     * Method SetPixel.
     *
     * @param point FloatPoint
     * @param color Color
     */
    @Override
    final void setPixel(final FloatPoint point, final Color2 color) {
        // Only the pixel's point is added, padded by half the pen width.
        addPoint(point.copy(), getStrokeHalfWidth());
    }

    /**
     * Method DrawString.
     *
     * @param origin FloatPoint
     * @param text string
     */
    @Override
    final void drawString(final FloatPoint origin, final String text) {
        // Placement and measurement are done by addText, without pen padding.
        addText(origin, text);
    }

    /**
     * Has no effect on the bounds.
     *
     * @param closed boolean
     */
    @Override
    public final void flushPendingPath(final boolean closed) {
    }

    /**
     * Method PolyLine.
     *
     * @param points FloatPoint[]
     */
    @Override
    final void polyLine(final FloatPoint[] points) {
        // The caller's array goes straight to addPoints, which transforms it in place.
        addPoints(points, getStrokeHalfWidth());
    }

    /**
     * Method PolyPolygon.
     *
     * @param points FloatPoint[][]
     */
    @Override
    final void polyPolygon(final FloatPoint[][] points) {
        // Each polygon is added separately through addPointGroups.
        addPointGroups(points, getStrokeHalfWidth());
    }

    /**
     * Saving state throws, since every record is bounded with the owner's state as it stands when
     * played.
     */
    @Override
    final void saveState() {
        unsupported();
    }

    @Override
    final void restoreState() {
        unsupported();
    }

    /**
     * Method FillArc.
     *
     * @param rect FloatRect
     * @param start FloatPoint
     * @param finish FloatPoint
     */
    @Override
    final void fillArc(final FloatRect rect, final FloatPoint start, final FloatPoint finish) {
        // A filled arc gets the same curve bounds and pen padding as drawArc.
        addCurve(rect.copy(), start.copy(), finish.copy());
    }

    @Override
    final void drawTextAt(final FloatPoint origin, final String text) {
        // Handled exactly like drawString.
        addText(origin, text);
    }

    /**
     * Method FillPolyline.
     *
     * @param points FloatPoint[]
     */
    @Override
    final void fillPolyline(final FloatPoint[] points) {
        // Handled like polyLine, including pen padding.
        addPoints(points, getStrokeHalfWidth());
    }

    /**
     * Method FillPolyPolygon.
     *
     * @param points FloatPoint[][]
     */
    @Override
    final void fillPolyPolygon(final FloatPoint[][] points) {
        // Handled like polyPolygon.
        addPointGroups(points, getStrokeHalfWidth());
    }

    /**
     * Method DrawEllipse.
     *
     * @param rect FloatRect
     */
    @Override
    final void drawEllipse(final FloatRect rect) {
        // An ellipse is bounded by its enclosing rectangle through addRect.
        addRect(rect.copy());
    }

    /**
     * Method DrawPie.
     *
     * @param rect FloatRect
     * @param start FloatPoint
     * @param finish FloatPoint
     */
    @Override
    final void drawPie(final FloatRect rect, final FloatPoint start, final FloatPoint finish) {
        // Only the arc's end points and the selected side midpoints bound a pie; its centre is not
        // added separately.
        addCurve(rect.copy(), start.copy(), finish.copy());
    }

    /**
     * Method PolyBezier.
     *
     * @param points FloatPoint[]
     */
    @Override
    final void polyBezier(final FloatPoint[] points) {
        // Control points are added as they are. A Bezier curve lies inside the convex hull of its
        // control points, so their box contains the curve.
        addPoints(points, getStrokeHalfWidth());
    }

    /**
     * Fill brackets throw like the other path operations.
     */
    @Override
    final void beginFill() {
        unsupported();
    }

    @Override
    final void endFill() {
        unsupported();
    }
}

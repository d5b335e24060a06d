/*
 * Builds a glyph outline as a list of ContourPoint objects. Each addPoint call takes a relative
 * move in font units, scales it, converts it with UnitConverter.toTwips and adds it to a running
 * position, so the stored points carry absolute coordinates. Points are read back by index or by
 * enumeration.
 */
package app.font;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import app.util.UnitConverter;

import java.util.Iterator;

final class PathBuilder implements Enumerable<ContourPoint> {

    private final GrowableList<ContourPoint> points = new GrowableList<ContourPoint>();
    private final float scale;
    /**
     * Running absolute position; it starts at 0,0 and is advanced by every addPoint call.
     */
    private int currentX;
    private int currentY;

    // Constructor.
    public PathBuilder(float scale) {
        super();
        this.scale = scale;
    }

    // Get last point.
    private ContourPoint lastPoint() {
        return pointAt(points.size() - 1);
    }

    // Add point; consecutive contour ends collapse into one.
    public final void addPoint(int argX, int argY, boolean onCurve, boolean isEndOfContour) {
        int dx = UnitConverter.toTwips(argX * scale);
        int dy = UnitConverter.toTwips(argY * scale);
        currentX = currentX + dx;
        currentY = currentY + dy;

        ContourPoint point = new ContourPoint(dx, dy, currentX, currentY, onCurve, isEndOfContour);
        // A contour end that directly follows another contour end is dropped, but the running
        // position above has already moved, so its offset still counts toward later points.
        if (lastPoint() == null || !lastPoint().isEndOfContour() || !point.isEndOfContour())
            points.add(point);
    }

    // Get enumerator.
    @Override
    public final Enumerator<ContourPoint> enumerator() {
        return points.enumerator();
    }

    // Get enumerator.
    @Override
    public final Iterator iterator() {
        return enumerator();
    }

    // Get point count.
    public final int pointCount() {
        return points.size();
    }

    // Get point, or null when the index is out of range.
    public final ContourPoint pointAt(int index) {
        if (index >= 0 && index < points.size())
            return points.get(index);
        else return null;
    }
}

package app.render.shape2;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.model.Binding;
import a.a.a.x5.model.Flags;
import doc.render.convert.PointConverter;

public final class SegmentBuilder {
    public static TextGroup buildSegments(Binding b) {
        // A binding with bit 0x1000 set yields null rather than an empty group.
        if ((b.getFlag() & 0x1000) == 0x1000)
            return null;

        FloatPoint[] points = PointConverter.toPoints(b.getFaces());
        Flags[] flags = ValueConverter.castArray(b.getSubs(), Flags[].class);
        return buildSegmentsFrom(points, flags);
    }

    /**
     * Points and flags are read by the same index, so flags needs at least as many entries as
     * points.
     */
    public static TextGroup buildSegmentsFrom(FloatPoint[] points, Flags[] flags) {
        TextGroup result = new TextGroup();
        result.setDepth(1);
        GrowableList<FloatPoint> accumulator = new GrowableList<>();
        Polyline p = null;
        int action = 0;
        int finalMetrics = 0;

        // types:
        // 0 = starts a new polyline
        // 1 = line (data contain points of contour)
        // 3 = curve (data contain points of curve piece)
        // low flag 8 closes the polyline.

        for (int i = 0; i < points.length; i++) {
            // type changed: flush the accumulated points
            if (action != 0 && action != flags[i].getType()) {
                // break previous accumulator. if any.
                addSegment(p, accumulator, action);
                // The last point of the flushed run starts the next run, so runs join; types
                // 0,1,1,3,3 give a line of points 0 to 2 and a curve of points 2 to 4.
                accumulator.clear();

                // reuse last node as first node of new branch
                if (flags[i].getType() != 0 && i > 0)
                    accumulator.append(points[i - 1].copy());
            }

            // type 0 starts a new polyline
            if (flags[i].getType() == 0) {
                accumulator.clear();
                // add finished poly
                if (p != null && p.getPointCount() > 0) {
                    // Closing follows bit 3 of the low flags of the previous polyline's last
                    // point.
                    p.setClosed((finalMetrics & (1 << 3)) == (1 << 3));
                    result.addChild(p);
                }

                // create new empty poly to continue sequence.
                p = new Polyline();
            }

            accumulator.append(points[i].copy());
            action = flags[i].getType();
            finalMetrics = flags[i].getLow();
        }

        if (accumulator.size() > 0)
            addSegment(p, accumulator, action);

        // add finished poly
        if (p != null && p.getPointCount() > 0) {
            p.setClosed((finalMetrics & (1 << 3)) == (1 << 3));
            result.addChild(p);
        }

        return result;
    }

    /**
     * Type 3 runs are always added, type 1 runs only with two or more points, and other types are
     * dropped.
     */
    private static void addSegment(Polyline p, GrowableList<FloatPoint> accumulator, int action) {
        switch (action) {
            case 3:
                p.addCurves(accumulator.toArray(new FloatPoint[0]));
                break;
            case 1:
                if (accumulator.size() > 1)
                    p.addPoints(accumulator.toArray(new FloatPoint[0]));
                break;
            default:
                break;
        }
    }
}

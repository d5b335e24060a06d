/*
 * Turns the inherited point list into cubic segments. Consecutive segments share endpoints, and
 * every four points starting at index 3i form one DualBuffer. A closed path whose last used point
 * differs from the first gets one extra two-point RegionPair back to the start.
 */
package app.geom.shape;

import app.fax.tasks.Annotation2;
import app.imaging.FloatPoint;
import app.imaging.RegionPair;
import app.pair.DualBuffer;

@Annotation2
public final class CubicPath extends Path
{
    public CubicPath()
    {
    }


    public CubicPath(final FloatPoint[] points)
    {
        super(points);
    }


    public CubicPath(final FloatPoint[] points, final boolean closed)
    {
        super(points, closed);
    }


    @Override
    public final boolean isActive()
    {
        // A path needs at least four points to make one cubic segment, so it is only active from
        // that count.
        return this.getPoints().length > 3;
    }


    public final RegionPair[] getSegments()
    {
        FloatPoint[] points = this.getPoints();

        RegionPair[] segments;

        if (points.length > 3)
        {
            // Example: 7 points give (7-1)/3 = 2 segments using points 0..6. With 8 points the
            // count is still 2, so the last point is ignored.
            int count = (points.length - 1) / 3;
            int n = count * 3;

            // Here n is the last point any segment uses, so this compares the real end of the
            // curve with the start. It does not use the final array element.
            if (this.isClosed() && FloatPoint.isNotEqual(points[n], points[0]))
            {
                segments = new RegionPair[count + 1];
                segments[count] = new RegionPair(points[n].copy(), points[0].copy());
            }
            else
            {
                segments = new RegionPair[count];
            }

            for (int i = 0; i < count; i++)
            {
                // Segment i runs from point 3i to point 3i+3, so its end point is also the start
                // of segment i+1.
                n = i * 3;
                segments[i] = new DualBuffer(points[n].copy(), points[n + 1].copy(), points[n + 2].copy(), points[n + 3].copy());
            }
        }
        else
        {
            segments = new RegionPair[0];
        }

        return segments;
    }
}

/*
 * Holds an ordered list of points and a closed flag. The constructors and setPoints fill the list,
 * getPoints hands it out as an array, and apply runs a transform over the points. CubicPath builds
 * its segments from getPoints.
 */
package app.geom.shape;

import app.convert.NullArgumentException;
import a.a.a.x5.collections.GrowableList;
import app.fax.tasks.Annotation2;
import app.imaging.Filter;
import app.imaging.FloatPoint;
import app.imaging.Transform2D;

@Annotation2

public class Path extends Filter
{
    /**
     * The list is final, so every constructor and setPoints fills this same list instead of
     * replacing it.
     */
    private final GrowableList<FloatPoint> points = new GrowableList<FloatPoint>();
    private boolean closed;

    public Path()
    {
    }


    public Path(final FloatPoint[] points)
    {
        this(points, false);
    }


    public Path(final FloatPoint[] points, boolean closed)
    {
        // The constructor rejects a null array, while setPoints treats null as a request to empty
        // the list.
        if (points == null)
        {
            throw new NullArgumentException("points");
        }

        this.points.appendArray(points);
        this.closed = closed;
    }


    @Override
    public final void apply(final Transform2D transform)
    {
        if (transform == null)
        {
            throw new NullArgumentException("transform");
        }

        FloatPoint[] pds = this.points.toArray(new FloatPoint[0]);
        transform.transformPoints(pds);

        for (int i = 0; i < pds.length; i++)
        {
            this.points.insert(i, pds[i]);
        }
    }


    @Override
    public boolean isActive()
    {
        // A single point or an empty list is inactive. At least two points are needed.
        return this.points.size() > 1;
    }


    public final boolean isClosed()
    {
        return this.closed;
    }


    public final void setPoints(final FloatPoint[] value)
    {
        this.points.clear();

        // A null value leaves the list cleared, so getPoints then yields an empty array.
        if (value != null)
        {
            this.points.appendArray(value);
        }
    }


    public final FloatPoint[] getPoints()
    {
        // Each call builds its array from the current list contents, so CubicPath sees whatever
        // setPoints or the constructors last stored.
        return this.points.toArray(new FloatPoint[0]);
    }


    public final void setClosed(final boolean value)
    {
        this.closed = value;
    }
}

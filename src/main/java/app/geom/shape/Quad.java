/*
 * A four-corner shape kept as four mutable points. A rectangle maps first to (x, y), second to
 * (right, y), third to (x, bottom) and fourth to (right, bottom). Width is measured along
 * first–second and height along first–third, and the shape is active only if both are non-zero.
 * apply transforms the corners and writes the results back into the same point objects, and the
 * getters return those objects themselves.
 */
package app.geom.shape;

import app.convert.NullArgumentException;
import app.geometry.util.GeometryUtil;
import app.fax.tasks.Annotation2;
import app.imaging.Filter;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.Transform2D;

@Annotation2

public abstract class Quad extends Filter
{
    /**
     * The default points let the no-argument constructor produce four points at FloatPoint's
     * default value.
     */
    private FloatPoint first = new FloatPoint();
    private FloatPoint second = new FloatPoint();
    private FloatPoint third = new FloatPoint();
    private FloatPoint fourth = new FloatPoint();

    public Quad()
    {
    }


    public Quad(final FloatRect rect)
    {
        // The rect's location is written into the existing first point, while the other three
        // corners get new point objects.
        rect.location().copyTo(this.first);
        this.second = new FloatPoint(rect.right(), rect.y());
        // The fourth corner is set before the third. This follows the corners around the
        // rectangle: first, second, fourth, third.
        this.fourth = new FloatPoint(rect.right(), rect.bottom());
        this.third = new FloatPoint(rect.x(), rect.bottom());
    }


    @Override
    public void apply(final Transform2D transform)
    {
        if (transform == null)
        {
            throw new NullArgumentException("transform");
        }

        // The array holds the field objects themselves, in the order first, second, third, fourth.
        FloatPoint[] pds = new FloatPoint[]{this.first, this.second, this.third, this.fourth};
        transform.transformPoints(pds);
        // Copying back into the existing objects means references taken earlier from the getters
        // see the transformed positions.
        pds[0].copyTo(this.first);
        pds[1].copyTo(this.second);
        pds[2].copyTo(this.third);
        pds[3].copyTo(this.fourth);
    }


    @Override
    public boolean isActive()
    {
        // Both edges from the first corner must have positive length. A rectangle with width 4 and
        // height 0 is inactive.
        return GeometryUtil.distance(this.first.copy(), this.second.copy()) > 0 &&
                GeometryUtil.distance(this.first.copy(), this.third.copy()) > 0;
    }


    public final FloatPoint getFirst()
    {
        return this.first;
    }


    public final FloatPoint getSecond()
    {
        return this.second;
    }


    public final FloatPoint getThird()
    {
        return this.third;
    }


    public final FloatPoint getFourth()
    {
        return this.fourth;
    }


    public FloatRect toPath()
    {
        // Built from all four corners, so it does not rely on the corners still being
        // axis-aligned.
        return GeometryUtil.boundsOfFloatPoints(new FloatPoint[]{this.first, this.second, this.third, this.fourth});
    }


    public final double getWidth()
    {
        // Example: a rect at (0,0) of width 4 and height 3 gives distance((0,0),(4,0)) = 4.
        return GeometryUtil.distance(this.first.copy(), this.second.copy());
    }


    public final double getHeight()
    {
        // The same example gives distance((0,0),(0,3)) = 3. After a rotation this is still the
        // edge length, not a vertical extent.
        return GeometryUtil.distance(this.first.copy(), this.third.copy());
    }
}

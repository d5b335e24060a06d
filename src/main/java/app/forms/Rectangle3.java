/*
 * An axis-aligned rectangle with double corners, normalized so that minimums do not exceed
 * maximums after construction and after intersect. Rectangles are ordered by comparing minX, minY,
 * maxX and maxY in turn. The setters write a single field without normalizing.
 */
package app.forms;

import a.a.a.x5.b.a.calendar.Locale2;
import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;

public final class Rectangle3 implements Comparable
{
    /**
     * This is a shared, mutable instance, so the setters or intersect called on it affect every
     * user; zero() returns a fresh rectangle instead.
     */
    public static Rectangle3 ZERO = new Rectangle3(0.0,0.0,0.0,0.0,true);

    private double minX=0;

    private double minY=0;

    private double maxX=0;

    private double maxY=0;

    /**
     * Only records the flag passed to the constructor, and only ZERO passes true; normalize does
     * not change it.
     */
    private boolean normalized = false;

    public Rectangle3(double minX, double minY, double maxX, double maxY)
    {
        this(minX, minY, maxX, maxY, false);
    }

    /**
     * Swapped corners are reordered: (5, 1, 2, 4) becomes minX 2, minY 1, maxX 5, maxY 4.
     */
    private Rectangle3(double minX, double minY, double maxX, double maxY, boolean normalized)
    {
        this.minX=minX;
        this.minY=minY;
        this.maxX=maxX;
        this.maxY=maxY;
        this.normalized = normalized;
        normalize();
    }

    public static Rectangle3 zero()
    {
        return new Rectangle3(0.0, 0.0, 0.0, 0.0);
    }

    // Orders the corners so that the minimum values are never greater than the maximum ones.
    private void normalize()
    {
        double newMinX = MathUtils.minDouble(minX,maxX);
        double newMinY = MathUtils.minDouble(minY,maxY);
        double newMaxX = MathUtils.maxDouble(minX,maxX);
        double newMaxY = MathUtils.maxDouble(minY,maxY);

        minX=newMinX;
        minY=newMinY;
        maxX=newMaxX;
        maxY=newMaxY;
    }

    public final double getHeight()
    {
        // abs keeps the result non-negative even if a setter has left the corners reversed.
        return MathUtils.abs(getMaxY()-getMinY());
    }

    public final double getMinX()
    {
        return minX;
    }

    public final double getMinY()
    {
        return minY;
    }

    @Override
    public final Object clone()
    {
        return new Rectangle3(getMinX(), getMinY(), getMaxX(), getMaxY());
    }

    @Override
    public final int compareTo(Object other)
    {
        Rectangle3 o = (Rectangle3)other;
        // The order is descending: comparing this with minX 5 against another with minX 2 returns
        // -1, so the larger minX sorts first.
        if (o.getMinX() > getMinX()) {
			return 1;
		}

		if (o.getMinX() < getMinX()) {
			return -1;
		}

		if (o.getMinY() > getMinY()) {
			return 1;
		}

		if (o.getMinY() < getMinY()) {
			return -1;
		}

		if (o.getMaxX() > getMaxX()) {
			return 1;
		}

		if (o.getMaxX() < getMaxX()) {
			return -1;
		}

		if (o.getMaxY() > getMaxY()) {
			return 1;
		}

		if (o.getMaxY() < getMaxY()) {
			return -1;
		}

		return 0;
    }

    public final double getMaxX()
    {
        return maxX;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj==null) {
			return false;
		}
        if (!(obj instanceof Rectangle3)) {
			return false;
		}

        double minXValue = getMinX();
        return minXValue == ((Rectangle3)obj).getMinX() && getMinY() == ((Rectangle3)obj).getMinY() && getMaxX() == ((Rectangle3)obj).getMaxX() && getMaxY() == ((Rectangle3)obj).getMaxY();
    }

    public final double getMaxY()
    {
        return maxY;
    }

    public final double getWidth()
    {
        return MathUtils.abs(getMaxX()-getMinX());
    }

    /**
     * Takes the larger minimum and the smaller maximum on each axis, then normalizes. For x ranges
     * [0,2] and [5,8], this gives minX 5 and maxX 2, which normalize reorders to 2 and 5.
     */
    public final void intersect(Rectangle3 rect)
    {
        minX = Math.max(getMinX(), rect.getMinX());
        maxX = Math.min(getMaxX(), rect.getMaxX());
        minY = Math.max(getMinY(), rect.getMinY());
        maxY = Math.min(getMaxY(), rect.getMaxY());
        normalize();
    }

    public final boolean isNormalized()
    {
        return normalized;
    }

    public final boolean isEmpty()
    {
        // Requires both width and height to be zero; a line with zero height but non-zero width is
        // not empty.
        return minX == maxX && minY == maxY;
    }

    public final void setMinX(double value)
    {
        minX=value;
    }

    public final void setMinY(double value)
    {
        minY=value;
    }

    public final void setMaxX(double value)
    {
        maxX=value;
    }

    public final void setMaxY(double value)
    {
        maxY=value;
    }

    @Override
    public final String toString() {
        return StringUtil.format(Locale2.getInvariant(),"{0},{1},{2},{3}", minX, minY, maxX, maxY);
    }
}

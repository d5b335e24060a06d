package app.spline;

import a.a.a.x5.b.a.convert.BaseHolder;

/**
 * Stores the coefficients of one cubic spline segment
 */
public class SplineNode extends BaseHolder<SplineNode> implements Cloneable
{
    /**
     * Taylor terms at position: value, then first, second and third derivative.
     */
    public double value;
	public double slope;
	public double secondDerivative;
	public double cubicCoeff;
	public double position;

	/**
	 * Creates a copy of an object.
	 */
	@Override
	public Object clone()
	{
		return this.copy();
	}

	/**
	 * Compares an object to the current object.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		SplineNode tv = obj instanceof SplineNode ? (SplineNode)obj : null;
		// Exact double comparison of all five fields; a NaN field never compares equal.
		return tv != null && tv.value == this.value && tv.slope == this.slope &&
				tv.secondDerivative == this.secondDerivative && tv.cubicCoeff == this.cubicCoeff &&
				tv.position == this.position;
	}

	/**
	 * Computes a hash code for the object
	 */
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * Creates a copy of an object.
	 */
	@Override
	public Object cloneValue()
	{
		return this.copy();
	}

	@Override
	public void assign(Object obj)
	{
		// Copies this node into obj, not obj into this; obj must be a SplineNode.
		this.copyTo((SplineNode)obj);
	}

	/**
	 * Creates a copy of an object.
	 */
	public SplineNode copy()
	{
		SplineNode ts = new SplineNode();
		this.copyTo(ts);
		return ts;
	}

	public void copyTo(SplineNode target)
	{
		target.value = this.value;
		target.slope = this.slope;
		target.secondDerivative = this.secondDerivative;
		target.cubicCoeff = this.cubicCoeff;
		target.position = this.position;
	}
}

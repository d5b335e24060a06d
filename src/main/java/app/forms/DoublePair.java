/*
 * Pair of doubles that has no setters, compares with a small tolerance and prints as a
 * parenthesised tuple.
 */
package app.forms;

import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public final class DoublePair
{
	private double first;
	private double second;

	public DoublePair(double firstEndpoint, double secondEndPoint)
	{
		this.first = firstEndpoint;
		this.second = secondEndPoint;
	}

	public final double getFirst()
	{
		return this.first;
	}

	public final double getSecond()
	{
		return this.second;
	}

	@Override
	public final boolean equals(Object o)
	{
		// Two pairs are equal when each component differs by less than 0.0001, so (1.0, 2.0)
		// equals (1.00005, 2.0). Any object that is not a DoublePair falls back to Object identity
		// equality.
		DoublePair v = ValueConverter.coerceTo(o, DoublePair.class);
		if (v != null)
		{
			return MathUtils.abs(v.getFirst() - this.getFirst()) < 0.0001 &&
				MathUtils.abs(v.getSecond() - this.getSecond()) < 0.0001;
		}
		else
		{
			return super.equals(o);
		}
	}

	@Override
	public final String toString()
	{
		return StringUtil.format("( {0}, {1} )", this.first, this.second);
	}
}

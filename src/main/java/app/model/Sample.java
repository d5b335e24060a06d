/*
 * Mutable bag of per-sample parameters: scale and offset, a byte level, a start and a count, an
 * index array, lower and upper Spacing bounds, a ratio and a ModelValue. No field depends on
 * another, and count is stored apart from indices.length.
 */
package app.model;

import font.codec.ObjectDescriber;
import xfa.geometry.Spacing;

public class Sample
{
	private float scale;
	private float offset;
	/**
	 * A byte, so level holds -128 to 127, and an int passed to setLevel needs an explicit cast.
	 */
	private byte level;
	private int start;
	private int count;
	private int[] indices;
	private Spacing lower;
	private Spacing upper;
	private double ratio;
	private ModelValue sampleValue;

	public final double getRatio()
	{
		return ratio;
	}

	public final int getCount()
	{
		return count;
	}

	public final float getScale()
	{
		return scale;
	}

	public final void setLower(Spacing lower)
	{
		this.lower = lower;
	}

	public final void setUpper(Spacing upper)
	{
		this.upper = upper;
	}

	public final void setIndices(int[] indices)
	{
		// Keeps the caller's array itself, so later writes to it show through getIndices.
		this.indices = indices;
	}

	public final byte getLevel()
	{
		return level;
	}

	public final int getStart()
	{
		return start;
	}

	public final float getOffset()
	{
		return offset;
	}

	public final ModelValue getSampleValue()
	{
		return sampleValue;
	}

	public final int[] getIndices()
	{
		return indices;
	}

	public final Spacing getLower()
	{
		return lower;
	}

	public final Spacing getUpper()
	{
		return upper;
	}

	public final void setLevel(byte level)
	{
		this.level = level;
	}

	public final void setSampleValue(ModelValue sampleValue)
	{
		this.sampleValue = sampleValue;
	}

	public final void setStart(int start)
	{
		this.start = start;
	}

	public final void setOffset(float offset)
	{
		this.offset = offset;
	}

	public final void setRatio(double ratio)
	{
		this.ratio = ratio;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final void setScale(float scale)
	{
		this.scale = scale;
	}

	@Override
	public String toString()
	{
		return ObjectDescriber.describe(this);
	}
}

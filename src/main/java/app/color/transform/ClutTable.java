/*
 * Base tag type for lookup-table tags. It lazily allocates up to three tone-curve arrays, a
 * ColorMatrix and one ClutInterpolator, each created on first request and then cached. The get
 * methods allocate, while the peek methods only return what exists, which may be null. Array sizes
 * come from inputSpace and the channel counts at first allocation, so subclasses must set those
 * fields before calling them.
 */
package app.color.transform;

import app.convert.NotSupportedException;

//Color lookup table
abstract class ClutTable extends TagType
{
	protected boolean inputSpace = true;
	protected byte inputChannels = 0;
	protected byte outputChannels = 0;
	private ToneCurve[] firstTable = null;
	private ClutInterpolator interpolator = null;
	protected ToneCurve[] secondTable = null;
	private ColorMatrix matrix = null;

	protected ToneCurve[] thirdTable = null;

	public final ColorMatrix getMatrix(float[] params)
	{
		// params is used only on the first call; later calls return the cached matrix.
		if(matrix == null)
		{
			matrix = new ColorMatrix(params);
		}

		return matrix;
	}

	public final ToneCurve[] getFirstTable()
	{
		if(firstTable == null)
		{
			// The first table uses outputChannels when inputSpace is true and inputChannels
			// otherwise; the second and third tables use the opposite count.
			firstTable = new ToneCurve[(!inputSpace ? inputChannels : outputChannels) & 255];
		}

		return firstTable;
	}

	public final ToneCurve[] getSecondTable()
	{
		if(secondTable == null)
		{
			secondTable = new ToneCurve[(inputSpace ? inputChannels : outputChannels) & 255];
		}

		return secondTable;
	}

	public final ToneCurve[] getThirdTable()
	{
		if(thirdTable == null)
		{
			thirdTable = new ToneCurve[(inputSpace ? inputChannels : outputChannels) & 255];
		}

		return thirdTable;
	}

	public final boolean isInputSpace()
	{
		return inputSpace;
	}

	public final byte getOutputChannels()
	{
		return outputChannels;
	}

	public final ToneCurve[] peekFirstTable()
	{
		return firstTable;
	}

	public final ToneCurve[] peekSecondTable()
	{
		return secondTable;
	}

	public final ToneCurve[] peekThirdTable()
	{
		return thirdTable;
	}

	public final ClutInterpolator getInterpolator()
	{
		return interpolator;
	}

	public final ColorMatrix peekMatrix()
	{
		return matrix;
	}

	public boolean usesCustomMatrix()
	{
		return false;
	}

	/**
	 * Passes inputChannels as the interpolator's dimension count and outputChannels as its
	 * per-point value count; only 3 or 4 inputs are accepted, and later calls return the cached
	 * interpolator and ignore their arguments.
	 */
	public final ClutInterpolator createInterpolator(byte gridPoints, byte precision)
	{
		if(interpolator == null)
		{
			switch(inputChannels)
			{
				case 3:
				{
					interpolator = new ClutInterpolator(inputChannels, outputChannels, gridPoints, precision);
				}
				break;

				case 4:
				{
					interpolator = new QuadClutInterpolator(inputChannels, outputChannels, gridPoints, precision);
				}
				break;

				default:
				{
					throw new NotSupportedException("Only 3D and 4D CLUT are supported");
				}

			}
		}

		return interpolator;
	}

	/**
	 * Hook with no default action; IccProfileReader.readTag calls it with the two spaces ordered
	 * by the tag's direction.
	 */
	public void applyGridOffsets(long colorSpace, long pcs)
	{
	}
}

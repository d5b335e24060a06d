package app.forms;

import app.convert.ValueSupplier;

/**
 * Rectangle given by its lower-left and upper-right corners, all 0 by default. No order between
 * the corners is enforced.
 */
public final class Rectangle2 implements ValueSupplier
{
	private double llx = 0;
	private double lly = 0;
	private double urx = 0;
	private double ury = 0;

	/**
	 * @return the llx
	 */
	public final double getLlx()
	{
		return llx;
	}

	/**
	 * @param value the llx to set
	 */
	public final void setLlx(double value)
	{
		llx = value;
	}

	/**
	 * @return the lly
	 */
	public final double getLly()
	{
		return lly;
	}

	/**
	 * @param value the lly to set
	 */
	public final void setLly(double value)
	{
		lly = value;
	}

	/**
	 * @return the urx
	 */
	public final double getUrx()
	{
		return urx;
	}

	/**
	 * @param value the urx to set
	 */
	public final void setUrx(double value)
	{
		urx = value;
	}

	/**
	 * @return the ury
	 */
	public final double getUry()
	{
		return ury;
	}

	/**
	 * @param value the ury to set
	 */
	public final void setUry(double value)
	{
		ury = value;
	}

	/**
	 * Returns an independent copy, so changing the copy leaves this rectangle unchanged.
	 */
	@Override
	public final Object getValue2()
	{
		Rectangle2 rect = new Rectangle2();
		rect.setLlx(getLlx());
		rect.setLly(getLly());
		rect.setUrx(getUrx());
		rect.setUry(getUry());
		return rect;
	}

	/** Margin names for the corners: left is Llx, bottom Lly, right Urx and top Ury. */
	public final double getLeft()
	{
		return getLlx();
	}

	public final double getBottom()
	{
		return getLly();
	}

	public final double getRight()
	{
		return getUrx();
	}

	public final double getTop()
	{
		return getUry();
	}
}

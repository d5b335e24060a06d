package font.table;

/**
 * A plain holder. The arrays are stored as passed, so later changes by the caller show through.
 */
final class GlyphStyle
{
	/**
	 * Starts as an empty list, so getStyle returns null only after setStyle(null).
	 */
	private EntryList style = new EntryList();

	/**
	 * @param xs the xs to set
	 */
	public final void setXs(double[] xs)
	{
		this.xs = xs;
	}

	/**
	 * @return the style
	 */
	public final EntryList getStyle()
	{
		return this.style;
	}

	/**
	 * @return the xs
	 */
	public final double[] getXs()
	{
		return this.xs;
	}

	/**
	 * @return the ys
	 */
	public final double[] getYs()
	{
		return this.ys;
	}

	/**
	 * @return the scale
	 */
	public final double getScale()
	{
		return this.scale;
	}

	/**
	 * @return the start
	 */
	public final int getStart()
	{
		return this.start;
	}

	/**
	 * @return the end
	 */
	public final int getEnd()
	{
		return this.end;
	}

	/**
	 * @param style the style to set
	 */
	public final void setStyle(EntryList style)
	{
		this.style = style;
	}

	/**
	 * @param ys the ys to set
	 */
	public final void setYs(double[] ys)
	{
		this.ys = ys;
	}

	/**
	 * @param start the start to set
	 */
	public final void setStart(int start)
	{
		this.start = start;
	}

	/**
	 * @param end the end to set
	 */
	public final void setEnd(int end)
	{
		this.end = end;
	}

	/**
	 * @param scale the scale to set
	 */
	public final void setScale(double scale)
	{
		this.scale = scale;
	}

	/**
	 * Creates a new element.
	 */
	public GlyphStyle()
	{

	}

	private double[] xs;

	private double[] ys;

	private double scale;

	private int start;

	private int end;
}

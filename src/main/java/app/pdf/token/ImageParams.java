package app.pdf.token;

/**
 * Mutable holder of image placement, sampling and flag values. Only kind and offset have getters.
 * No setter checks its value, and null arrays are accepted.
 */
public class ImageParams
{
	/** The kind.
	 */
	private int kind;

	/** The x0.
	 */
	private double x0;

	/** The y0.
	 */
	private double y0;

	/** The x1.
	 */
	private double x1;

	/** The y1.
	 */
	private double y1;

	/** The width.
	 */
	private int width;

	/** The height.
	 */
	private int height;

	/** The depth.
	 */
	private int depth;

	/** The matrix elements.
	 */
	private double matrixA[];

	/** Second matrix elements.
	 */
	private double matrixB[];

	/** Third matrix elements.
	 */
	private double matrixC[];

	/** The rows.
	 */
	private int rows;

	/** The cols.
	 */
	private int cols;

	/** The stride length.
	 */
	private int stride;

	/** The offset.
	 */
	private double offset;

	/** The scale.
	 */
	private double scale;

	/** The slope.
	 */
	private double slope;

	/** true for vertical flip.
	 */
	private boolean flipped;

	/** The visible flag.
	 */
	private boolean visible;

	/** The locked flag.
	 */
	private boolean locked;

	/** Whether the image is clipped.
	 */
	private boolean clipped;

	/** First weights array.
	 */
	private double weightsA[];

	/**
	 * Second weights array, set alongside weightsA.
	 */
	private double weightsB[];

	/** get kind.
	 */
	public int getKind() { return kind; }

	/** Set x0.
	 *  @param value x0.
	 */
	public void setX0(double value)
	{
		this.x0 = value;
	}

	/** Set kind.
	 *  @param value kind.
	 */
	public void setKind(int value)
	{
		this.kind = value;
	}

	/** Set flip flag.
	 *  @param value flip flag.
	 */
	public void setFlipped(boolean value)
	{
		this.flipped = value;
	}

	/** Set first matrix elements.
	 *  @param value elements.
	 */
	public void setMatrixA(double value[])
	{
		// The array is kept by reference, not copied, so later changes by the caller are seen
		// here.
		this.matrixA = value;
	}

	/** Get offset value.
	 */
	public double getOffset() { return offset; }

	/** Set y0.
	 *  @param value y0.
	 */
	public void setY0(double value)
	{
		this.y0 = value;
	}

	/** Set width.
	 *  @param value width.
	 */
	public void setWidth(int value)
	{
		this.width = value;
	}

	/** Set visible flag.
	 *  @param value visible flag.
	 */
	public void setVisible(boolean value)
	{
		this.visible = value;
	}

	/** Set second matrix elements.
	 *  @param value elements.
	 */
	public void setMatrixB(double value[])
	{
		// Kept by reference, like matrixA.
		this.matrixB = value;
	}

	/** Set x1.
	 *  @param value x1.
	 */
	public void setX1(double value)
	{
		this.x1 = value;
	}

	/** Set height.
	 *  @param value height.
	 */
	public void setHeight(int value)
	{
		this.height = value;
	}

	/** Set locked flag.
	 *  @param value locked flag.
	 */
	public void setLocked(boolean value)
	{
		this.locked = value;
	}

	/** Set third matrix elements.
	 *  @param value elements.
	 */
	public void setMatrixC(double value[])
	{
		// Kept by reference, like matrixA.
		this.matrixC = value;
	}

	/** Set y1.
	 *  @param value y1.
	 */
	public void setY1(double value)
	{
		this.y1 = value;
	}

	/** Set rows.
	 *  @param value rows.
	 */
	public void setRows(int value)
	{
		this.rows = value;
	}

	/** Set clipped flag.
	 */
	public void setClipped(boolean value)
	{
		this.clipped = value;
	}

	/** Set first weights array.
	 *  @param value weights array.
	 */
	public void setWeightsA(double[] value)
	{
		// Kept by reference, like matrixA.
		this.weightsA = value;
	}

	/** Set slope value.
	 */
	public void setSlope(double value)
	{
		this.slope = value;
	}

	/** Set columns.
	 *  @param value columns.
	 */
	public void setCols(int value)
	{
		this.cols = value;
	}

	/** Set second weights array.
	 *  @param value weights array.
	 */
	public void setWeightsB(double[] value)
	{
		// Kept by reference, like matrixA.
		this.weightsB = value;
	}

	/** Set scale value.
	 */
	public void setScale(double value)
	{
		this.scale = value;
	}

	/** Set depth.
	 *  @param value depth.
	 */
	public void setDepth(int value)
	{
		this.depth = value;
	}

	/** Set offset.
	 *  @param value offset value.
	 */
	public void setOffset(double value)
	{
		this.offset = value;
	}

	/** Set stride length.
	 *  @param value stride length.
	 */
	public void setStride(int value)
	{
		this.stride = value;
	}
}

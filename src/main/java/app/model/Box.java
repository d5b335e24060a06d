/*
 * Plain holder for four float edges and an int flags value. The accessors read and write the
 * fields directly with no checks and no link between edges, so left may exceed right.
 */
package app.model;

public class Box
{
	private float	left;
	private float	right;
	private float	top;
	private float	bottom;
	private int		flags;

	public final float getLeft()
	{
		return left;
	}

	public final int getFlags()
	{
		return flags;
	}

	public final float getBottom()
	{
		return bottom;
	}

	public final float getRight()
	{
		return right;
	}

	public final float getTop()
	{
		return top;
	}

	public final void setTop(float top)
	{
		this.top = top;
	}

	public final void setLeft(float left)
	{
		this.left = left;
	}

	public final void setFlags(int flags)
	{
		this.flags = flags;
	}

	public final void setBottom(float bottom)
	{
		this.bottom = bottom;
	}

	public final void setRight(float right)
	{
		this.right = right;
	}
}

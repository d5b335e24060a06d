/*
 * Extends the wrapped register with a plain X and Y pair that the caller sets; nothing here reads
 * the register's flags.
 */
package app.codec.fields;

/**
 * The EMF+ SetRenderingOrigin record: the origin's X and Y.
 */
public class IntPointRegister extends Register
{
	public IntPointRegister(Register register)
	{
		super(register);
	}

	private int pointX;
	public final int getPointX()
	{
		return pointX;
	}
	public final void setPointX(int value)
	{
		pointX = value;
	}

	private int pointY;
	public final int getPointY()
	{
		return pointY;
	}
	public final void setPointY(int value)
	{
		pointY = value;
	}
}

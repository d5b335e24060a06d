/*
 * Extends a value field with one index that the caller sets and reads back; the register's flags
 * are not read here.
 */
package app.codec.fields;

/**
 * The EMF+ EndContainer record: the index of the container to close.
 */
public class ReleaseHandleRegister extends ValueField
{
	public ReleaseHandleRegister(Register register)
	{
		super(register);
	}

	private int handleIndex;
	public final int getHandleIndex()
	{
		return handleIndex;
	}
	public final void setHandleIndex(int value)
	{
		handleIndex = value;
	}
}

/*
 * NullPointerException subclass that supplies a default message.
 */
package app.convert;

public class NullReferenceException
		extends
			NullPointerException
{
	public NullReferenceException()
	{
		super("Object reference not set to an instance of an object.");
	}

	public NullReferenceException(
			String s)
	{
		super(s);
	}

	/**
	 * NullPointerException has no constructor that takes a cause, so the cause is attached with
	 * initCause.
	 */
	public NullReferenceException(
			String s,
			Throwable e)
	{
		super(s);
		super.initCause(e);
	}
}

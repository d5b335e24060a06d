/*
 * Unchecked base exception that offers an inner-exception accessor, a type descriptor through
 * ValueConverter, and a multi-line toString.
 */
package app.convert;

import app.value.ValueConverter;

public class SystemException2 extends RuntimeException
{
	/**
	 * Set only through setHResult; nothing in this class reads it.
	 */
	private int hResult;

	public SystemException2()
	{
	    super("Exception of type System.Exception was thrown.");
	}

	public SystemException2(String message)
	{
	    super(message);
	}

	public SystemException2(String message, Throwable innerException)
	{
	    super(message, innerException);
	}

	public SystemException2(Throwable innerException)
	{
	    super(innerException);
	}

	public Throwable getInnerException()
	{
		return getCause();
	}

	protected final void setHResult(int value)
	{
	    hResult = value;
	}

	public ClassType getType()
	{
		return ValueConverter.getTypeInfo(getClass());
	}

	/**
	 * Builds "class <name>: message", leaving out the message when it is null or empty. It then
	 * appends the cause with an end-of-inner-trace marker, then one line for each stack frame, and
	 * PlatformInfo.newLine separates the lines.
	 */
	@Override
	public String toString()
	{
		String message = getMessage();
		String result;
		if (message != null && message.length() > 0)
		{
			result = getClass().toString() + ": " + message;
		} 
		else
		{
			result = getClass().toString();
		}

		Throwable inner = getCause();
		if (inner != null)
		{
			result = result + " ---> " + inner.toString() + 
				PlatformInfo.newLine +
				"   --- End of inner exception stack trace ---";
		}

		StackTraceElement  stackTrace[] = getStackTrace();
		if (stackTrace != null && stackTrace.length > 0)
		{
			for (StackTraceElement e : stackTrace)
			{
				result += PlatformInfo.newLine + e.toString();
			}
		}

		return result;
	}
}

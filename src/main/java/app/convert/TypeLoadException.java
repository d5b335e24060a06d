/*
 * Error raised when a type cannot be loaded; ClassType.getType throws it for an unresolved name
 * when its flag is true.
 */
package app.convert;

public class TypeLoadException extends SystemException
{
	public TypeLoadException()
	{
	    super("A type load exception has occurred.");
	}

	public TypeLoadException(String message)
	{
	    super(message);
	}

	@Override
	public String getMessage()
	{
	    String message = super.getMessage();
	    return message;
	}
}

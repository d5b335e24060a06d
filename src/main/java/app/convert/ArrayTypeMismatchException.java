/*
 * Unchecked error for reading an array element as an incompatible type; the no-argument form
 * supplies a default message.
 */
package app.convert;

public class ArrayTypeMismatchException extends SystemException
{
	public ArrayTypeMismatchException()
	{
	    super("Attempted to access an element as a type incompatible with the array.");
	}

	public ArrayTypeMismatchException(String message)
	{
	    super(message);
	}
}

/*
 * Unchecked exception that only carries a message and adds no state.
 */
package app.core.lib.compat.dotnet.system;

/**
 * Thrown before an allocation that the available memory cannot hold.
 */
public class InsufficientMemoryException extends RuntimeException
{
	public InsufficientMemoryException(String message)
	{
		super(message);
	}
}

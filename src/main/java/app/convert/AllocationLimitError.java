/*
 * An OutOfMemoryError subclass that only carries the message passed to its constructor.
 */
package app.convert;

public class AllocationLimitError extends OutOfMemoryError
{
    public AllocationLimitError(String message)
    {
        super(message);
    }
}

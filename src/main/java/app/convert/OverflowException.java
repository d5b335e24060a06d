/*
 * Arithmetic fault for overflow, with a default message or the caller's message.
 */
package app.convert;

public class OverflowException extends ArithmeticFault
{
    public OverflowException()
    {
        super("Arithmetic operation resulted in an overflow.");
    }

    public OverflowException(String message)
    {
        super(message);
    }
}

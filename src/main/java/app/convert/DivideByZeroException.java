/*
 * Arithmetic fault raised for division by zero, with a fixed message.
 */
package app.convert;

public class DivideByZeroException extends ArithmeticFault {
    public DivideByZeroException() {
        super("Attempted to divide by zero.");
    }
}

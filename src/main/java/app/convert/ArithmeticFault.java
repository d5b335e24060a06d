/*
 * Arithmetic exception type that only passes its message on to ArithmeticException.
 */
package app.convert;

public class ArithmeticFault extends ArithmeticException {
	public ArithmeticFault(String msg) {
		super(msg);
	}
}

/*
 * Font exception that carries a message together with the runtime exception that caused it.
 */
package font.table;

final class WrappedParseException extends FontException {
	public WrappedParseException(String s, RuntimeException ex) {
		super(s, ex);
	}
}

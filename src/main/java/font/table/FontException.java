/*
 * Exception subtype of TableException whose constructors pass a message and optional cause
 * straight to the superclass.
 */
package font.table;

 class FontException extends TableException {

	public FontException() {
        super();
    }

    public FontException(String message) {
        super(message);
    }

    public FontException(final String message, RuntimeException innerException) {
        super(message, innerException);
    }
}

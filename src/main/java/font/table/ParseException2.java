/*
 * A FontException whose constructor only passes its message text to the superclass.
 */
package font.table;

final class ParseException2 extends FontException {

	public ParseException2(String text) {
		super(text);
	}
}

/*
 * Table exception that carries only a message string.
 */
package font.table;

public class NamedString extends TableException {
	public NamedString(String s) {
		super(s);
	}
}

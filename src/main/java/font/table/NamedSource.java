/*
 * Parse exception that carries only a message string.
 */
package font.table;

final class NamedSource extends FontParseException {
   
    public NamedSource (String s) {
        super(s);
    }
}

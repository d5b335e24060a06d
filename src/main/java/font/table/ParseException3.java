/*
 * Table exception that carries only a message.
 */
package font.table;

public class ParseException3 extends TableException {
    public ParseException3(String message) {
        super(message);
    }
}

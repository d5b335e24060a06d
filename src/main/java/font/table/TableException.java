/*
 * An IllegalStateException subtype with constructors for no message, a message, or a message with
 * a RuntimeException cause.
 */
package font.table;

public class TableException extends IllegalStateException {
    public TableException() {
    }

    public TableException(String msg) {
        super(msg);
    }

    public TableException(String msg, RuntimeException innerEx) {
        super(msg, innerEx);
    }
}

package font.table;

/**
 * Table exception that wraps a runtime cause with a message.
 */
class WrappedParseException2 extends TableException {
    public WrappedParseException2(String message, RuntimeException cause) {
        super(message, cause);
    }
}

package font.table;

/**
 * Font exception for table format errors, optionally wrapping a runtime cause.
 */
final class TableFormatException extends FontException {
    public TableFormatException(String message) {
        super(message);
    }
    
    public TableFormatException(String message, RuntimeException cause) {
        super(message, cause);
    }
}

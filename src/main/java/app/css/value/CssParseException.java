/*
 * StyleSheetHandler wraps each problem message in one of these and hands it to the formatter's
 * onError.
 */
package app.css.value;

/**
 * A sheet could not be parsed at some point; the builder reports it and goes on with the next rule.
 */
public class CssParseException extends CssError {
    public CssParseException(String message) {
        super(message);
    }

    public CssParseException(String message, Throwable cause) {
        super(message, cause);
    }
}

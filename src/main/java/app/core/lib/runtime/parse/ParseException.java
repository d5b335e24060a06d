/*
 * Carries a failure column alongside the message passed to FormatException; setColumn can change
 * the column after the exception is built.
 */
package app.core.lib.runtime.parse;

import app.convert.FormatException;

/**
 * An expression that could not be parsed, with the column where parsing failed.
 */
public class ParseException extends FormatException {
    private int column;

    public ParseException(String message, int column) {
        super(message);
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}

/*
 * An exception carrying an expression error message; the no-argument form uses Messages.EMPTY.
 */
package xml.schema.model;

import xml.schema.Messages;
import app.convert.SystemException2;

class ExpressionException extends SystemException2 {
    public ExpressionException() {
        this(Messages.EMPTY);
    }

    public ExpressionException(String message) {
        super(message);
    }
}

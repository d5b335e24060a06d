/*
 * Both constructors pass their arguments unchanged to InvalidOperationException, so code that
 * catches that base type also catches refused node changes.
 */
package app.errors.dom;

/**
 * A change to a node that does not allow it.
 */
public class ReadOnlyNodeException extends app.convert.InvalidOperationException {
    public ReadOnlyNodeException(String message) {
        super(message);
    }

    public ReadOnlyNodeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}

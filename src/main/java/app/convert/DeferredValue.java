/*
 * Holds a value and an optional RuntimeException; rethrowIfError throws the stored exception if
 * one was set, otherwise does nothing.
 */
package app.convert;

public abstract class DeferredValue {
    private Object value;
    private RuntimeException exception;

    public final void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    public void setException(RuntimeException e) {
        this.exception = e;
    }

    public void rethrowIfError() {
        if (exception != null) {
            throw exception;
        }
    }
}

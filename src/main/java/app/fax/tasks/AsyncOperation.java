/*
 * A thin layer over DeferredValue: complete stores through setValue and getResult reads through
 * getValue, so both use the same inherited slot.
 */
package app.fax.tasks;

import app.convert.DeferredValue;

/**
 * The state of one asynchronous read or write of a stream: the value it completes with (the
 * result) or the failure it stores.
 */
public abstract class AsyncOperation extends DeferredValue {

    protected AsyncOperation() {
    }

    /** The constructor the generated state classes chain to; the argument carries nothing. */
    protected AsyncOperation(byte unused) {
        this();
    }

    /** Stores the operation's result. */
    public void complete(Object result) {
        setValue(result);
    }

    public Object getResult() {
        return getValue();
    }
}

/*
 * Bundles one unit of work with the DeferredValue it completes, a callback of any type, and a
 * caller state object, all fixed at construction. Runners such as TaskRunner call run and read
 * getContext to record a failure.
 */
package app.util.support.codec.tasks;

import app.convert.DeferredValue;
import app.convert.Dispatcher;

/**
 * One piece of asynchronous work (a delegate's BeginInvoke): the value it completes, the callback
 * to notify when it is done (a Dispatcher or an ActionNode) and the caller's state object. A
 * subclass does its work in run (or in execute, which run calls by default).
 */
public abstract class AsyncOperation {
    private final DeferredValue context;
    private final Object callback;
    private final Object state;

    protected AsyncOperation(DeferredValue context, Object callback, Object state) {
        this.context = context;
        this.callback = callback;
        this.state = state;
    }

    /** The value the work completes; its stored exception, if any, is the work's failure. */
    public DeferredValue getContext() {
        return this.context;
    }

    /** The callback when it is a Dispatcher, else null. */
    public Dispatcher getDispatcher() {
        // Callbacks of any other type, ActionNode included, give null here and are reached only
        // through getCallback.
        return this.callback instanceof Dispatcher ? (Dispatcher) this.callback : null;
    }

    public Object getCallback() {
        return this.callback;
    }

    public Object getState() {
        return this.state;
    }

    /**
     * Subclasses may override run directly or only execute; the default run calls execute.
     */
    public void run() {
        execute();
    }

    /**
     * The default does nothing, so a subclass overriding neither method completes without effect.
     */
    public void execute() {
    }
}

/*
 * Wraps an action in a try block: runtime exceptions that are instances of one of the given types,
 * subclasses included, are swallowed after the optional handler runs, and every other one is
 * rethrown unchanged.
 */
package app.geometry.util;

import app.convert.IOException2;
import app.convert.NotSupportedException;

/**
 * Runs an action and turns the exceptions of the given types into a handler call (and a default
 * result); any other exception goes on to the caller.
 */
public final class ExceptionGuard {

    /** The file-system errors that file and cache work tolerates. */
    public static final Class[] exceptionTypes = {
        IOException2.class, java.io.IOException.class, java.io.UncheckedIOException.class,
        SecurityException.class, NotSupportedException.class };

    private ExceptionGuard() {
    }

    public abstract static class VoidAction {
        public abstract void execute();
    }

    public abstract static class ResultAction<T> {
        public abstract Object execute();
    }

    /**
     * An empty types array handles nothing, so every exception is rethrown.
     */
    private static boolean isHandled(Throwable error, Class[] types) {
        for (Class type : types) {
            if (type.isInstance(error)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the action; a handled exception runs the handler, when there is one. */
    public static void runOrHandle(VoidAction action, Class[] types, VoidAction handler) {
        try {
            action.execute();
        } catch (RuntimeException e) {
            if (!isHandled(e, types)) {
                throw e;
            }
            if (handler != null) {
                handler.execute();
            }
        }
    }

    /** The action's result; after a handled exception the handler runs and the default is returned. */
    @SuppressWarnings("unchecked")
    public static <T> T runOrDefault(ResultAction<T> action, Class[] types, VoidAction handler, T defaultValue) {
        try {
            // The cast to T checks nothing here; a result of the wrong type fails with
            // ClassCastException where the caller uses it as T.
            return (T) action.execute();
        } catch (RuntimeException e) {
            if (!isHandled(e, types)) {
                throw e;
            }
            if (handler != null) {
                handler.execute();
            }
            // Returned as given, which may be null.
            return defaultValue;
        }
    }
}

/*
 * Funnels a RuntimeException into Log2 as "Type: message" before the caller rethrows it; a null
 * exception is ignored and a missing message prints as null.
 */
package app.array;

import app.debug.Log2;

/**
 * Records exceptions that are about to be rethrown, so that they appear in the library's log.
 */
public final class ExceptionHelper {
    private ExceptionHelper() {
    }

    /** Writes the exception's type and message to the log; never throws. */
    public static void report(RuntimeException e) {
        if (e != null) {
            Log2.logLine(e.getClass().getName() + ": " + e.getMessage());
        }
    }
}

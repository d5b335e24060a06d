/*
 * Writes a single log line through Log2: the fixed prefix followed by the input, and a null input
 * appears as the text null through string concatenation.
 */
package app.core.lib.runtime.base.common.array;

import app.debug.Log2;

/**
 * Leaves a trace of the input that was being processed when an error passed through; the error
 * itself is rethrown by the caller.
 */
public final class ErrorTrace {
    private ErrorTrace() {
    }

    public static void record(String input) {
        Log2.logMessage("Error while processing: " + input);
    }
}

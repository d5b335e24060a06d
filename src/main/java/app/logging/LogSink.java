/*
 * Sends all library logging to one java.util.logging logger named "app", either through the static
 * methods or through a Handler instance that forwards to them.
 */
package app.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Where the library's log messages go: the "app" java.util.logging logger.
 */
public final class LogSink {

    /**
     * Created when the class loads; handlers and levels set on the "app" logger decide where
     * output goes.
     */
    private static final Logger LOGGER = Logger.getLogger("app");

    private LogSink() {
    }

    /** Receives log messages; the base handler passes them to the logger. */
    public static class Handler {
        public void write(String message) {
            LogSink.write(message);
        }

        public void writeError(String message, Throwable throwable) {
            LogSink.writeError(message, throwable);
        }
    }

    public static void write(String message) {
        // Plain messages log at INFO, so a logger level above INFO drops them.
        LOGGER.info(message);
    }

    public static void writeError(String message, Throwable throwable) {
        // Errors log at SEVERE with the throwable attached for its stack trace.
        LOGGER.log(Level.SEVERE, message, throwable);
    }
}

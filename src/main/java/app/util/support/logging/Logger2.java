package app.util.support.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The library's log: messages go to the platform logger named after the library.
 */
public final class Logger2 {
    private static final Logger LOG = Logger.getLogger("app.util.support.logging");

    private Logger2() {
    }

    /** True when informational messages are written. */
    public static boolean isEnabled() {
        return LOG.isLoggable(Level.INFO);
    }

    public static void log(String message) {
        LOG.info(message);
    }

    public static void error(String message, Throwable error) {
        LOG.log(Level.SEVERE, message, error);
    }
}

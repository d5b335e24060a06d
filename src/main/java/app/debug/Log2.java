/*
 * Static helpers for logging and assertion-style checks. Every plain message funnels through
 * sendMessage to LogSink.write, while throwables are reported according to a detail level, either
 * as text or through LogSink.writeError. The level field starts at Full and decides how
 * logThrowable reports. The check methods depend on the enabled flag, which starts true.
 */
package app.debug;

import app.logging.LogSink;

public class Log2 {
    private static boolean enabled = true;
    private static Level2 level = Level2.Full;
    private static final LogSink.Handler sink = new NullLevel();

    public enum Level2 {
        None,
        Message,
        Full;

        public static Level2[] copy() {
            return values().clone();
        }
    }

    public static void assertFail(String message) {
        if (!enabled)
            throw new AssertionError(message);
    }

    public static void logThrowable(Throwable throwable) {
        // Uses the class-wide level, so with the initial Full the throwable itself reaches
        // LogSink.writeError.
        logThrowableAt(throwable, level);
    }

    public static void logThrowableAt(Throwable throwable, Level2 level) {
        // None has no case and logs nothing; Message sends only the toString text, and Full also
        // hands the throwable to writeError.
        switch (level) {
            case Message:
                sendMessage(throwable.toString());
                break;
            case Full:
                LogSink.writeError(throwable.toString(), throwable);
                break;
        }

    }

    public static void requireTrue(boolean flag) {
        if (!enabled && !flag) throw new AssertionError();
    }

    /** An error message, sent as any other message. */
    public static void error(String message) {
        sendMessage(message);
    }

    /** An error message and its cause. */
    public static void error(String message, Throwable cause) {
        sendMessage(message);
        // A null cause is skipped, so only the message is sent.
        if (cause != null) {
            logThrowable(cause);
        }
    }

    /** The same check as requireTrueMessage. */
    public static void check(boolean flag, String message) {
        requireTrueMessage(flag, message);
    }

    public static void requireTrueMessage(boolean flag, String message) {
        if (!enabled && !flag) throw new AssertionError(message);
    }

    public static void logObject(Object object) {
        // Throwables go through the level-based path; anything else is sent as its toString text.
        if (object instanceof Throwable)
            logThrowable((Throwable) object);
        else
            sendMessage(object.toString());
    }

    public static void logMessage(String message) {
        sendMessage(message);
    }

    public static void sendMessage(String message) {
        LogSink.write(message);
    }

    public static void logPrefixed(String message, String prefix) {
        // The prefix and the text go out as two separate writes, e.g. prefix "io" and text
        // "closed" send "io: " and then "closed".
        logMessage(prefix + ": ");
        logLine(message);
    }

    public static void logIf(boolean flag, String message) {
        if (flag)
            logLine(message);
    }

    public static void logLine(String message) {
        sendMessage(message);
    }

}

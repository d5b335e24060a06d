/*
 * Exposes one volatile state field that starts at 0 and that no code here changes; getState only
 * reads it.
 */
package pdf.stream.monitor;

/**
 * State of the metered licence. State 1 means a metered licence is active; it is never set in
 * this build, since no metering key exists and the metering client is always refused.
 */
public final class StreamMetrics {

    private static volatile int state = 0;

    private StreamMetrics() {
    }

    public static int getState() {
        return state;
    }
}

/*
 * Fixes the metering level once, when the class is initialised, from the metered-licence state: 1
 * when that state is 1, else 0. getTracker hands out the shared UsageTracker.
 */
package pdf.stream.monitor;

/**
 * Usage record of the metered licence. Level 0 means metering is off: the tracker then records
 * nothing and never flushes. Without a metered licence the level stays 0, and a flush that was
 * started anyway only empties the bucket, since the metering client never sends anything.
 */
final class TypedRecord {

    private static volatile int level = StreamMetrics.getState() == 1 ? 1 : 0;

    private TypedRecord() {
    }

    static int getLevel() {
        return level;
    }

    static UsageTracker getTracker() {
        return UsageTracker.getInstance();
    }
}

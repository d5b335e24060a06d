package pdf.stream.monitor;

import app.threading.ThreadStart;

/**
 * Task started when the accumulated time triggers a flush.
 */
final class TimeFlushTask extends ThreadStart {

    TimeFlushTask(final UsageTracker instance) {

        super();

    }

    /**
     * Runs on a worker thread and takes the tracker's current time bucket, which resets it to
     * zero.
     */
    @Override
    public final void run() {

        TypedRecord.getTracker().takeBucket();
    }
}

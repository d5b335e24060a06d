/*
 * Mutable record pairing a long timestamp and duration with a RangeReaderBase handler, such as one
 * of the IntRangeReader adapters that forward to IndexHost.
 */
package a.a.a.x5.b.a.codec;

public class TimedRecord {

    private long timestamp;
    private long duration;
    private RangeReaderBase handler;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHandler(RangeReaderBase handler) {
        this.handler = handler;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public RangeReaderBase getHandler() {
        return handler;
    }
}

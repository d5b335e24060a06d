package pdf.stream.monitor;

/**
 * Receives flush and close notifications from CountingStream.
 */
public interface StreamListener {

    /** Called after the stream is flushed. */
    public void onThreshold();

    /** Called when the stream is closed. */
    public void onClose();
}

/*
 * Holds one block's state as plain fields behind getters and setters: a long sequence, a payload
 * byte array and six more long values (retries, acked, window, timeout, deadline, checksum). No
 * setter checks its value or relates it to another field, and reset returns the object to its
 * starting state.
 */
package a.a.a.x5.b.a.codec;

public class BlockState {

    private long sequence;
    private byte[] payload;

    public void setSequence(long id) {
        this.sequence = id;
    }

    /**
     * The array is kept by reference, not copied, so later writes by the caller show through
     * getPayload.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getSequence() {
        return sequence;
    }
    private long retries;

    public void setAcked(long acked) {
        this.acked = acked;
    }

    public long getAcked() {
        return acked;
    }

    public void setWindow(long window) {
        this.window = window;
    }

    public long getWindow() {
        return window;
    }

    public void setRetries(long retries) {
        this.retries = retries;
    }

    public long getRetries() {
        return retries;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public long getChecksum() {
        return checksum;
    }

    /**
     * Clears all eight fields, zero for each long and null for the payload, so an instance can be
     * reused without stale values.
     */
    public void reset() {
        sequence = 0;
        payload = null;
        retries = 0;
        timeout = 0;
        checksum = 0;
        deadline = 0;
        acked = 0;
        window = 0;
    }

    private long acked;
    private long window;
    private long timeout;
    private long deadline;
    private long checksum;
}

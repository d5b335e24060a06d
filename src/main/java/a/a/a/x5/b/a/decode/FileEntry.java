/*
 * Holds a timestamp and a label. The label can be set but has no getter here.
 */
package a.a.a.x5.b.a.decode;

public class FileEntry {
    private long timestamp;

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public long getTimestamp() {
        return timestamp;
    }
    private String label;
}

/*
 * Holds one ChunkBuffer reference, which stays null until set; the buffer itself collects the
 * object's bytes.
 */
package app.model;

/**
 * An object whose data is gathered over several records.
 */
public class BufferedObject {
    private ChunkBuffer buffer;

    public BufferedObject() {
    }

    public final ChunkBuffer getBuffer() {
        return this.buffer;
    }

    public final void setBuffer(ChunkBuffer value) {
        this.buffer = value;
    }
}

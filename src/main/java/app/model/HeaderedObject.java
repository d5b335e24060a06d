/*
 * Holds a version, a type and the ChunkBuffer gathering the object's bytes. The fields are
 * independent, and the buffer stays null until set.
 */
package app.model;

/**
 * An object with a version and type whose data is gathered over several records.
 */
public class HeaderedObject {
    private int version;
    private int type;
    /**
     * The buffer is shared with whoever set it, not copied.
     */
    private ChunkBuffer buffer;

    public HeaderedObject() {
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int value) {
        this.version = value;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    public final ChunkBuffer getBuffer() {
        return this.buffer;
    }

    public final void setBuffer(ChunkBuffer value) {
        this.buffer = value;
    }
}

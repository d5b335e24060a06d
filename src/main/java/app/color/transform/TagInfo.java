/*
 * Holds one tag table entry; copyTo overwrites all three fields of an existing target rather than
 * creating one.
 */
package app.color.transform;

/**
 * An entry of the profile's tag table: tag signature, offset and size of its data.
 */
public final class TagInfo {
    public int signature;
    public long offset;
    public long size;

    public void copyTo(TagInfo target) {
        target.signature = this.signature;
        target.offset = this.offset;
        target.size = this.size;
    }
}

/*
 * Holds the entry being read. Each read() returns a new TagInfo, so later changes here do not
 * reach it.
 */
package app.color.transform;

/**
 * The tag table entry being read; read() hands out a copy of it.
 */
final class TagRecord {
    public int signature;
    public long offset;
    public long size;

    public TagInfo read() {
        TagInfo info = new TagInfo();
        info.signature = this.signature;
        info.offset = this.offset;
        info.size = this.size;
        return info;
    }
}

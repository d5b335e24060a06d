/*
 * Pairs a `TagInfo` with a tag object that starts as null and is set later with `setTag`. The
 * constructor fills the table's own `TagInfo` from the argument via `copyTo`.
 */
package app.color.transform;

/**
 * 用于为一个标记签名保存TagInfo和TagType实例的表
 */
final class TagTable {

    private TagInfo entries = new TagInfo();
    private TagType tag;

    public TagTable(TagInfo entries) {
        entries.copyTo(this.entries);
        this.tag = null;
    }

    public final TagInfo getEntries() {
        return entries;
    }

    public final TagType getTag() {
        return tag;
    }

    public final void setTag(TagType tag) {
        this.tag = tag;
    }

}

/*
 * duplicate and copyInto copy all four fields, so an entry can be saved or moved into another slot
 * without the two sharing later changes.
 */
package app.codec.lzw;

/**
 * One LZW string table entry: its last byte, the distance back to the entry of its prefix, its
 * length less one and its first byte.
 */
final class TableEntry
{
    byte suffix;
    int prefix;
    int length;
    byte first;

    TableEntry duplicate()
    {
        TableEntry copy = new TableEntry();
        copyInto(copy);
        return copy;
    }

    void copyInto(TableEntry target)
    {
        target.suffix = suffix;
        target.prefix = prefix;
        target.length = length;
        target.first = first;
    }
}

/*
 * Public-field holder of a position and length next to several int arrays, all null until
 * assigned.
 */
package app.codec.tables;

final class Cursor2 {
    public int position = 0;
    public int length = 0;
    public int[] values;
    public int[] codes;

    public int entryCount = 0;
    public int columnCount = 0;
    public int[] columnDepths;
    public int[] entries;
    public Cursor2() {
    }
}

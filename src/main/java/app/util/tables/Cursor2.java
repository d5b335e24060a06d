/*
 * Declares a positioned cursor over a sized store that supports seeking, skipping, filling runs
 * with a value, and reading or writing arrays tagged with an int type.
 */
package app.util.tables;

public interface Cursor2 {
    boolean isEmpty();

    void skip(int length);

    int position();

    void seek(int position);

    void fill(int value, int count);
    
    void write(byte[] data, int offset, Object array, int type, int[] length);

    void read(Object array, int type, int[] length);

    int size();
}

/*
 * Writer of int values with a seekable int position and a limit.
 */
package font.table;

interface PositionedWriter {

    public void write(int val);

    void seek(int offset);

    int position();

    int limit();
}

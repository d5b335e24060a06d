/*
 * Public ByteHolder array that starts empty rather than null.
 */
package font.table;

final class EntryList {
    public ByteHolder[] items;
    
    public EntryList() {
        items = new ByteHolder[0];
    }
}

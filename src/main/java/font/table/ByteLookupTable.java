/*
 * Maps a byte to an int through a 256-entry table, indexing by the byte's unsigned value, so byte
 * -1 reads entry 255.
 */
package font.table;

abstract class ByteLookupTable {
    protected int[] lookupTable = new int[256];

    public ByteLookupTable () {
    }

    public final int lookup (byte b) {
        return lookupTable[b & 255];
    }
}

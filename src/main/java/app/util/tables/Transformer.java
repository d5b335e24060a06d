/*
 * Declares a resettable byte-array transformer that also reports an int offset array.
 */
package app.util.tables;

public interface Transformer {
    void process(byte[] data, int index, int length, int step);

    byte[] transform(byte[] data, int[] counters);

    void reset();

    int[] getOffsets();
}

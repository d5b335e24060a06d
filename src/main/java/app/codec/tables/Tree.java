/*
 * Holder of int arrays with size and count fields; every array starts null until a caller assigns
 * it.
 */
package app.codec.tables;

final class Tree {
    public int[] nodeKeys;
    public int[] leftIndex;
    public int[] rightIndex;
    public int size = 0;

    public int count = 0;
    public int[] channels;
    public int[] types;
    public int[] associations;
    public Tree() {
    }
}

/*
 * Public-field holder of a depth, a count and several int arrays, all null at first.
 */
package app.codec.tables;

final class Node2 {
    public int depth = 0;
    public int[] children;
    public int[] parents;
    public int[] values;

    public int count = 0;
    public int[] components;
    public int[] mappingTypes;
    public int[] columns;
    public Node2() {
    }
}

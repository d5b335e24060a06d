package app.codec.tables;

/**
 * The arrays stay null until assigned; depth starts at zero.
 */
final class Node2 {
    public int depth = 0;
    public int[] children;
    public int[] parents;
    public int[] values;

    public Node2() {
    }
}

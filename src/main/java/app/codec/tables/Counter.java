/*
 * Mutable holder of a count, a total and a long timestamp.
 */
package app.codec.tables;

final class Counter {
    public int count = 0;
    public int total = 0;
    public long timestamp = 0;

    public Counter() {
    }
}

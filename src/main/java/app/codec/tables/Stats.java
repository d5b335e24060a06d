/*
 * Holder of counts and settings whose two Histogram fields are created with the object, so they
 * never start null.
 */
package app.codec.tables;

final class Stats {
    public int sampleCount = 0;
    public int errorCount = 0;
    public Histogram histogram = new Histogram();

    public int method = 0;
    public int precedence = 0;
    public Histogram space = new Histogram();
    public Stats() {
    }
}

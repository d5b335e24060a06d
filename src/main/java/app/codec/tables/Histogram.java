/*
 * Holder whose two SegmentInfo fields are created with the object, so they never start null.
 */
package app.codec.tables;

final class Histogram {
    public SegmentInfo segment = new SegmentInfo();
    public int binCount = 0;

    public int enumeration = 0;
    public SegmentInfo params = new SegmentInfo();
    public Histogram() {
    }
}

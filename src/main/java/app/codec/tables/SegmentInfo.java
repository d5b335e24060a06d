/*
 * A plain holder with public fields and no logic; callers read and write the Lab parameters
 * directly.
 */
package app.codec.tables;

/**
 * Range, offset and illuminant parameters of a CIE Lab colour specification; all start at zero.
 */
final class SegmentInfo {
    public int rangeL = 0;
    public int offsetL = 0;
    public int rangeA = 0;
    public int offsetA = 0;
    public int rangeB = 0;
    public int offsetB = 0;
    public int illuminant = 0;
    public SegmentInfo() {
    }
}

/*
 * Immutable holder of a segment's type and two coordinate arrays; the arrays are kept as passed,
 * not copied, so later changes by the caller show through.
 */
package a.a.a.x5.b.a.path;

public class SegmentInfo {

    public final SegmentType type;
    public final float[] firstCoords;
    public final float[] secondCoords;

    public SegmentInfo(SegmentType type, float[] firstCoords, float[] secondCoords) {
        this.type = type;
        this.firstCoords = firstCoords;
        this.secondCoords = secondCoords;
    }

}

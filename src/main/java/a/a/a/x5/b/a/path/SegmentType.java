/*
 * Kinds of path segment; copyValues returns a fresh array that a caller may change without
 * affecting others.
 */
package a.a.a.x5.b.a.path;

public enum SegmentType {
	
    LINE, QUAD, CURVE;

    public static SegmentType[] copyValues() {
        return SegmentType.values().clone();
    }
}

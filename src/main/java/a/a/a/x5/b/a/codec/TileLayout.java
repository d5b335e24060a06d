/*
 * Holds one reusable SegmentState, read by the packet decoder as the current tile's bounds on the
 * reference grid.
 */
package a.a.a.x5.b.a.codec;

/** The tile a tile decoder works on: its area on the reference grid and component count. */
public class TileLayout {
    private final SegmentState[] segmentStates = {new SegmentState()};

    /** One entry: the tile being decoded. */
    public SegmentState[] getSegmentStates() {
        return segmentStates;
    }
}

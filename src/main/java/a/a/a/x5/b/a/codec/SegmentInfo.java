/*
 * Segment-table record that FrameUtils.checkCoefficients finds by index, compares by size with a
 * region and expands from its two FrameInfo arrays.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.b.a.inflate.FrameInfo;

public class SegmentInfo {

    private int index;
    private boolean enabled;
    private FrameInfo[] taps;
    private int size;

    /**
     * checkCoefficients reads only the first element of taps and of altTaps: taps must hold the
     * table entry times the size squared, and altTaps the entry times the size.
     */
    private FrameInfo[] altTaps;

    public SegmentInfo() {
        enabled = true;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(final int value) {
        this.index = value;
    }

    public void setEnabled(final boolean value) {
        enabled = value;
    }

    public void setTaps(final FrameInfo[] value) {
        taps = value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(final int value) {
        this.size = value;
    }

    public void setAltTaps(final FrameInfo[] value) {
        altTaps = value;
    }



    public FrameInfo[] getTaps() {
        return taps;
    }

    public FrameInfo[] getAltTaps() {
        return altTaps;
    }


}

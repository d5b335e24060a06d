/*
 * Holds the per-decode state that FrameUtils and the span readers share: the decoder state, the
 * container and segment headers, two regions, a frame index and parameters. Setters store
 * references without checks, so the caller must fill every field a helper reads before calling it.
 * For example, FrameUtils needs the decoder state and the primary header, and it also needs the
 * frame header whenever the decoder state is 16.
 */
package a.a.a.x5.b.a.codec;

import app.imaging.Point2D2;

public class DecodeContext {

    private Region primaryHeader;
    /**
     * FrameUtils uses this as an index into the frame header's segment array, so it must lie
     * within that array's bounds when it is read.
     */
    private int frameIndex;
    private ArrayMarker params;
    private DecoderState decoderState;
    private Region secondaryHeader;
    private QueueState segmentHeader;
    private ContainerState frameHeader;

    public void setFrameIndex(final int value) {
        this.frameIndex = value;
    }

    public void setParams(final ArrayMarker value) {
        this.params = value;
    }

    public void setDecoderState(final DecoderState value) {
        this.decoderState = value;
    }

    public void setPrimaryHeader(final Region value) {
        this.primaryHeader = value;
    }

    public void setSegmentHeader(final QueueState value) {
        this.segmentHeader = value;
    }

    /** The code stream index (the segment header under the name the decoder's start uses). */
    public void setQueueState(final QueueState value) {
        setSegmentHeader(value);
    }

    public void setFrameHeader(final ContainerState value) {
        this.frameHeader = value;
    }

    public void setSecondaryHeader(final Region value) {
        this.secondaryHeader = value;
    }

    public Point2D2 getAuxInfo() {
        return null;
    }

    public DecoderState getDecoderState() {
        return decoderState;
    }

    public Region getPrimaryHeader() {
        return primaryHeader;
    }

    public Region getSecondaryHeader() {
        return secondaryHeader;
    }

    public ContainerState getFrameHeader() {
        return frameHeader;
    }

    public QueueState getSegmentHeader() {
        return segmentHeader;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public ArrayMarker getParams() {
        return params;
    }

    public String[] getStringTable() {
        // Returns null if any link in the chain from decoder state to frame to names is missing,
        // so callers need only one null check.
        if (decoderState == null || decoderState.getFrame() == null || decoderState.getFrame().getNames() == null) {
            return null;
        }
        return decoderState.getFrame().getNames();
    }

}
